/*
 * Callback interface with one method, onOk, for an alert's single action.
 */
package com.nordazo.android.marcador.core.util.popup;

public interface AlertDelegate {
	public void onOk();
}

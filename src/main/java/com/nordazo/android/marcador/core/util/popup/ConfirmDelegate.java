/*
 * Callback interface with separate onYes and onNo methods for a two-choice confirmation.
 */
package com.nordazo.android.marcador.core.util.popup;

public interface ConfirmDelegate {
	public void onNo();
	public void onYes();
}

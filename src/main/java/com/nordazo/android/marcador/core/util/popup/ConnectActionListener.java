/*
 * Callback interface with onRetry and onCancel, so a caller can react to either choice.
 */
package com.nordazo.android.marcador.core.util.popup;

public interface ConnectActionListener {
	void onRetry();
	void onCancel();
}

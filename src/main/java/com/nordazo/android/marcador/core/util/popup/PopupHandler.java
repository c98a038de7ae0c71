package com.nordazo.android.marcador.core.util.popup;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ralnodor.univisionstats.R;

/**
 * Shows the app's modal popups. Each call builds its own dialog and keeps no state here, so two
 * popups shown at once answer their own listeners.
 */
public class PopupHandler {

	private static final PopupHandler INSTANCE = new PopupHandler();

	public static PopupHandler getInstance() {
		return INSTANCE;
	}

	/**
	 * No-connection popup. Its refresh button calls onRetry and Cancel calls onCancel; it cannot
	 * be dismissed any other way, and only its first answer reaches the listener.
	 */
	public void showConnectionPopUp(Context context, final ConnectActionListener listener) {
		final boolean[] answered = new boolean[1];
		new AlertDialog.Builder(context)
				.setTitle(R.string.lo_sentimos)
				.setMessage(R.string.error)
				.setCancelable(false)
				.setPositiveButton(R.string.actualizar, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (!answered[0]) {
							answered[0] = true;
							listener.onRetry();
						}
					}
				})
				.setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (!answered[0]) {
							answered[0] = true;
							listener.onCancel();
						}
					}
				})
				.show();
	}

	/**
	 * Message popup with a single OK button, which calls onOk once.
	 */
	public void showAlertPopUp(String message, Context context, final AlertDelegate delegate) {
		final boolean[] answered = new boolean[1];
		new AlertDialog.Builder(context)
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (!answered[0]) {
							answered[0] = true;
							delegate.onOk();
						}
					}
				})
				.show();
	}
}

/*
 * Guide overlay dialog pinned to the window's top-left corner that closes on any touch.
 */
package com.nordazo.android.marcador.phone.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;

import com.ralnodor.univisionstats.R;

public class PopupGuiaView extends Dialog {
	public PopupGuiaView(Context context) {
		super(context, R.style.CustomDialogTheme);
		setContentView(R.layout.popup_guia);
		getWindow().setGravity(Gravity.TOP | Gravity.LEFT);		
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		dismiss();
		return true;
	}
}

/*
 * Share dialog with email, Twitter, Facebook, SMS and cancel buttons. Each share button calls the
 * matching ShareListener method and then closes the dialog, while cancel only closes it.
 */
package com.nordazo.android.marcador.phone.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralnodor.univisionstats.R;

public class PopupCompartir extends Dialog {

	private ShareListener listener;
	private TextView cancel_button;
	private TextView email_button;
	private TextView twitter_button;
	private TextView face_button;
	private TextView sms_button;

	public PopupCompartir(Context context, ShareListener listener) {
		super(context, R.style.CustomDialogTheme);
		// The content view must be set before findAndInitViews, or the button lookups return null.
		setContentView(R.layout.share_pop_up);
		this.listener = listener;
		findAndInitViews();		
	}

	private void findAndInitViews() {
		email_button = (TextView) findViewById(R.id.email_button);
		twitter_button = (TextView) findViewById(R.id.twitter_button);
		face_button = (TextView) findViewById(R.id.face_button);
		cancel_button = (TextView) findViewById(R.id.cancel_button);
		sms_button = (TextView) findViewById(R.id.sms_button);

		email_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is called before dismiss, so the dialog stays open if the callback
				// throws.
				listener.shareMail();
				dismiss();
			}
		});
		twitter_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.shareTtwitter();
				dismiss();
			}
		});
		face_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.shareFacebook();
				dismiss();
			}
		});
		sms_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.shareSms();
				dismiss();
			}
		});
		cancel_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}

package com.nordazo.android.marcador.phone.ui.activity;

import android.os.Bundle;

import com.ralnodor.univisionstats.R;

/**
 * Static "about this app" screen, opened from the settings.
 */
public class AboutAppActivity extends MarcadorActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_app);
	}

	@Override
	public void findAndInitViews() {

	}
}

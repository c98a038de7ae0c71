/*
 * Lets the user pick Spanish or English. Each button stores the choice under the key "idioma" in a
 * private preferences file and switches both the default locale and the base context's resource
 * configuration. It then shows that language's check mark and hands off to the featured-matches
 * screen, flagged as a first visit, while this selector finishes. The layout must be set before
 * findAndInitViews looks up the buttons. The prefs field must be assigned before any English
 * click.
 */
package com.nordazo.android.marcador.phone.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralnodor.univisionstats.R;

import java.util.Locale;

public class ElegirIdiomaActivity extends MarcadorActivity {

	private RelativeLayout btn_spanish;
	private RelativeLayout btn_english;
	private ImageView tilde_spanish;
	private ImageView tilde_english;
	protected SharedPreferences prefs;
	protected String idioma;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.idioma_selector);
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		// The English handler writes through this field, so it must be assigned before the user
		// can tap that button.
		prefs = getSharedPreferences("idioma", MODE_PRIVATE);
		findAndInitViews();
	}

	@Override
	public void findAndInitViews() {
		btn_spanish = (RelativeLayout) findViewById(R.id.btn_spanish);
		tilde_spanish = (ImageView) findViewById(R.id.tilde_spanish);

		btn_english = (RelativeLayout) findViewById(R.id.btn_english);
		tilde_english = (ImageView) findViewById(R.id.tilde_english);

		btn_spanish.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The Spanish handler opens its own handle to the same "idioma" file, shadowing
				// the field, so both buttons write the same key in the same store.
				SharedPreferences prefs = getSharedPreferences("idioma",
						MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				/* almacenamos el idioma elegido con la clave "idioma" */
				editor.putString("idioma", "español");
				// commit writes synchronously, so the stored choice is in place before the
				// activity is replaced a few lines later.
				editor.commit();
				idioma = "español";
				Locale locale = new Locale("es");
				// Setting the default locale and updating the base resources means strings loaded
				// afterwards resolve in the chosen language, here "es" and below "en".
				Locale.setDefault(locale);
				Configuration config = new Configuration();
				config.locale = locale;
				getBaseContext().getResources().updateConfiguration(config,
						getBaseContext().getResources().getDisplayMetrics());
				tilde_spanish.setVisibility(View.VISIBLE);
				levantarActivityMain();
			}
		});

		btn_english.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("idioma", "ingles");
				editor.commit();
				idioma = "ingles";
				Locale locale = new Locale("en");
				Locale.setDefault(locale);
				Configuration config = new Configuration();
				config.locale = locale;
				getBaseContext().getResources().updateConfiguration(config,
						getBaseContext().getResources().getDisplayMetrics());
				tilde_english.setVisibility(View.VISIBLE);
				levantarActivityMain();
			}
		});
	}

	/**
	 * Opens FeaturedMatchesActivity with primeraVez set to true, which that screen reads to decide
	 * whether to show its guide popup. CLEAR_TOP removes activities above an existing instance,
	 * and finish takes this selector off the back stack so Back does not return here.
	 */
	protected void levantarActivityMain() {
		Intent intent = new Intent(this, FeaturedMatchesActivity.class);
		intent.putExtra("primeraVez", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
}

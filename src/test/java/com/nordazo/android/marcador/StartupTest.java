package com.nordazo.android.marcador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.nordazo.android.marcador.phone.application.MarcadorApplication;
import com.nordazo.android.marcador.phone.ui.activity.ElegirIdiomaActivity;
import com.nordazo.android.marcador.phone.ui.activity.FeaturedMatchesActivity;
import com.nordazo.android.marcador.phone.ui.view.PopupGuiaView;
import com.ralnodor.univisionstats.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Jobs 1 to 3: start-up, the language choice and the featured matches of a day.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

	@Test
	public void firstRunLoadsTheMastersAndEndsOnTheLanguageChoice() throws Exception {
		AppRunner.serveFeeds();
		AppRunner.launch();
		AppRunner.await(ElegirIdiomaActivity.class);
		assertEquals(3, MarcadorApplication.getAppContext().getLeaguesMap().size());
		assertEquals(22, MarcadorApplication.getAppContext().getTeamsNews().size());
	}

	@Test
	public void savedLanguageOpensTheFeaturedMatchesInThatLocale() throws Exception {
		FeaturedMatchesActivity featured = AppRunner.boot("español");
		assertFalse(featured.getIntent().getBooleanExtra("primeraVez", true));
		assertTrue(AppRunner.texts(featured.getWindow().getDecorView()).contains("Partidos destacados"));
	}

	@Test
	public void choosingALanguageSavesItAndShowsTheGuide() throws Exception {
		AppRunner.serveFeeds();
		AppRunner.launch();
		AppRunner.await(ElegirIdiomaActivity.class).findViewById(R.id.btn_english).performClick();
		FeaturedMatchesActivity featured = AppRunner.await(FeaturedMatchesActivity.class);
		assertEquals("ingles", featured.getSharedPreferences("idioma", 0).getString("idioma", null));
		assertEquals("en", featured.getResources().getConfiguration().locale.getLanguage());
		Dialog guide = ShadowDialog.getLatestDialog();
		assertTrue(guide instanceof PopupGuiaView && guide.isShowing());
	}

	@Test
	public void featuredMatchesOfTodayThenPreviousAndNextDay() throws Exception {
		FeaturedMatchesActivity featured = AppRunner.boot("español");
		View screen = featured.findViewById(R.id.top_events_container);
		AppRunner.waitUntil(() -> AppRunner.texts(screen).contains("Liga Ibérica"));
		List<String> today = AppRunner.texts(screen);
		assertTrue(today.contains("Primera División"));
		assertTrue(today.contains("Club Halcones"));
		assertFalse(today.contains("Copa Continental"));

		featured.findViewById(R.id.btn_nav_izq).performClick();
		AppRunner.waitUntil(() -> AppRunner.texts(screen).contains("Copa Continental"));
		assertFalse(AppRunner.texts(screen).contains("Liga Ibérica"));

		featured.findViewById(R.id.btn_nav_der).performClick();
		featured.findViewById(R.id.btn_nav_der).performClick();
		AppRunner.waitUntil(() -> featured.findViewById(R.id.no_matches).getVisibility() == View.VISIBLE);
		assertFalse(AppRunner.texts(screen).contains("Primera División"));
	}

	@Test
	public void offlineStartShowsTheConnectionPopupAndRetryLoadsAgain() throws Exception {
		AppRunner.serveFeeds();
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		AppRunner.launch();
		AppRunner.waitUntil(() -> ShadowDialog.getShownDialogs().size() == 2);
		assertNotNull(MarcadorApplication.getAppContext());

		shadowOf(connectivity).setActiveNetworkInfo(online);
		for (Dialog popup : ShadowDialog.getShownDialogs()) {
			((AlertDialog) popup).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		}
		AppRunner.await(ElegirIdiomaActivity.class);
	}

}

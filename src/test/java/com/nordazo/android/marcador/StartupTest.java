/*
 * Robolectric tests of the app's start. They cover the first run, which loads the masters and ends
 * on the language choice, a start with a saved language, returning from a splash ad, choosing a
 * language, paging featured matches by day, letting old rows go, and the offline popups. Each test
 * either serves the sample feeds and launches from the launcher, or boots straight to featured
 * matches. It then waits through AppRunner.await or waitUntil for activities and views that load
 * in the background.
 */
package com.nordazo.android.marcador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nordazo.android.marcador.phone.application.MarcadorApplication;
import com.nordazo.android.marcador.phone.ui.activity.ElegirIdiomaActivity;
import com.nordazo.android.marcador.phone.ui.activity.FeaturedMatchesActivity;
import com.nordazo.android.marcador.phone.ui.activity.SplashActivity;
import com.nordazo.android.marcador.phone.ui.view.PopupGuiaView;
import com.nordazo.android.marcador.phone.ui.view.SportEventListItemView;
import com.ralnodor.univisionstats.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Start-up, the language choice and the featured matches of a day.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

	@Test
	public void firstRunLoadsTheMastersAndEndsOnTheLanguageChoice() throws Exception {
		AppRunner.serveFeeds();
		AppRunner.launch();
		AppRunner.await(ElegirIdiomaActivity.class);
		// These counts come from the sample masters feed, so they must change with it.
		assertEquals(3, MarcadorApplication.getAppContext().getLeaguesMap().size());
		assertEquals(22, MarcadorApplication.getAppContext().getTeamsNews().size());
	}

	@Test
	public void savedLanguageOpensTheFeaturedMatchesInThatLocale() throws Exception {
		FeaturedMatchesActivity featured = AppRunner.boot("español");
		// The default true in the lookup makes a missing extra fail, so a start with a saved
		// language must pass primeraVez false.
		assertFalse(featured.getIntent().getBooleanExtra("primeraVez", true));
		// The Spanish title shows that the saved language set the screen's texts.
		assertTrue(AppRunner.texts(featured.getWindow().getDecorView()).contains("Partidos destacados"));
	}

	/**
	 * The user taps the splash ad and comes back once the masters and the ad timer are done; the
	 * timer thread ends without an uncaught throwable.
	 */
	@Test
	public void returningFromAnAdClickOpensTheFeaturedMatches() throws Exception {
		// Uncaught throwables from any thread are collected instead of ending the run, so the
		// timer thread can be checked. The previous handler is restored in finally, so later tests
		// keep it.
		List<Throwable> uncaught = Collections.synchronizedList(new ArrayList<Throwable>());
		Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
		try {
			AppRunner.serveFeeds();
			// The saved language sends the splash on to featured matches rather than to the
			// language choice.
			RuntimeEnvironment.getApplication().getSharedPreferences("idioma", Context.MODE_PRIVATE).edit().putString("idioma", "español").commit();
			ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
			// The ad tap takes the user away from the app; pausing and stopping the splash stands
			// for the time spent away.
			splash.get().onClickAd(null, "http://www.example.com/");
			splash.pause().stop();
			// Six seconds of real time, with the main looper idled every 20 ms, lets the masters
			// load and the ad timer run out while the splash is stopped.
			long away = System.currentTimeMillis() + 6000;
			while (System.currentTimeMillis() < away) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
			assertNotNull(MarcadorApplication.getAppContext().getTeamsNews());
			// While stopped, the splash must start no activity.
			assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

			// Restarting and resuming the splash is the return from the ad, which must now move on
			// to featured matches.
			splash.restart().resume();
			AppRunner.await(FeaturedMatchesActivity.class);
			assertEquals(List.of(), uncaught);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(previous);
		}
	}

	@Test
	public void choosingALanguageSavesItAndShowsTheGuide() throws Exception {
		AppRunner.serveFeeds();
		AppRunner.launch();
		AppRunner.await(ElegirIdiomaActivity.class).findViewById(R.id.btn_english).performClick();
		FeaturedMatchesActivity featured = AppRunner.await(FeaturedMatchesActivity.class);
		// The preference stores "ingles" while the locale's language code becomes "en".
		assertEquals("ingles", featured.getSharedPreferences("idioma", Context.MODE_PRIVATE).getString("idioma", null));
		assertEquals("en", featured.getResources().getConfiguration().locale.getLanguage());
		Dialog guide = ShadowDialog.getLatestDialog();
		// The latest dialog must be the guide popup, and it must still be showing.
		assertTrue(guide instanceof PopupGuiaView && guide.isShowing());
	}

	@Test
	public void featuredMatchesOfTodayThenPreviousAndNextDay() throws Exception {
		FeaturedMatchesActivity featured = AppRunner.boot("español");
		View screen = featured.findViewById(R.id.top_events_container);
		// The wait for today's matches ends when Liga Ibérica appears.
		AppRunner.waitUntil(() -> AppRunner.texts(screen).contains("Liga Ibérica"));
		List<String> today = AppRunner.texts(screen);
		assertTrue(today.contains("Primera División"));
		assertTrue(today.contains("Club Halcones"));
		assertFalse(today.contains("Copa Continental"));

		// btn_nav_izq goes back one day, to matches of Copa Continental without Liga Ibérica.
		featured.findViewById(R.id.btn_nav_izq).performClick();
		AppRunner.waitUntil(() -> AppRunner.texts(screen).contains("Copa Continental"));
		assertFalse(AppRunner.texts(screen).contains("Liga Ibérica"));

		// Two taps on btn_nav_der go from the previous day past today to the next day, which has
		// no matches, so no_matches shows.
		featured.findViewById(R.id.btn_nav_der).performClick();
		featured.findViewById(R.id.btn_nav_der).performClick();
		AppRunner.waitUntil(() -> featured.findViewById(R.id.no_matches).getVisibility() == View.VISIBLE);
		assertFalse(AppRunner.texts(screen).contains("Primera División"));
	}

	/**
	 * After a change of day the new rows get their crests and the rows of the day before are let
	 * go.
	 */
	@Test
	public void changingDayLoadsTheNewCrestsAndLetsTheOldRowsGo() throws Exception {
		FeaturedMatchesActivity featured = AppRunner.boot("español");
		ViewGroup screen = (ViewGroup) featured.findViewById(R.id.top_events_container);
		AppRunner.waitUntil(() -> AppRunner.texts(screen).contains("Liga Insular"));
		// Only a weak reference to the first row of today is kept, so the test itself does not
		// keep that row alive.
		WeakReference<View> old = new WeakReference<View>(screen.getChildAt(0));
		featured.findViewById(R.id.btn_nav_izq).performClick();
		// The wait also needs the home crest of a new-day row, so the crest load has finished
		// before memory is checked.
		AppRunner.waitUntil(() -> AppRunner.texts(screen).contains("Copa Continental")
				&& homeCrest(screen, "Club Andino").getDrawable() != null);
		// System.gc is only a request, so it is repeated up to 20 times, 50 ms apart, before the
		// reference must be cleared.
		for (int i = 0; i < 20 && old.get() != null; i++) {
			System.gc();
			Thread.sleep(50);
		}
		assertNull(old.get());
	}

	private static ImageView homeCrest(View screen, String home) {
		ArrayList<View> found = new ArrayList<View>();
		// FIND_VIEWS_WITH_TEXT matches text that contains the string, ignoring case; found.get(0)
		// throws when no view shows it.
		screen.findViewsWithText(found, home, View.FIND_VIEWS_WITH_TEXT);
		View row = found.get(0);
		// Climbs from the text view to the SportEventListItemView row that holds it.
		while (!(row instanceof SportEventListItemView)) {
			row = (View) row.getParent();
		}
		return (ImageView) row.findViewById(R.id.escudo_home);
	}

	@Test
	public void offlineStartShowsTheConnectionPopupAndRetryLoadsAgain() throws Exception {
		AppRunner.serveFeeds();
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		// With no active network the app sees no connection; the original info is kept so that it
		// can be restored.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		AppRunner.launch();
		// An offline start shows two connection popups, and the application object is still
		// created.
		AppRunner.waitUntil(() -> ShadowDialog.getShownDialogs().size() == 2);
		assertNotNull(MarcadorApplication.getAppContext());

		// Back online, pressing the positive button of each shown popup retries, and the load
		// carries on to the language choice.
		shadowOf(connectivity).setActiveNetworkInfo(online);
		for (Dialog popup : ShadowDialog.getShownDialogs()) {
			((AlertDialog) popup).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		}
		AppRunner.await(ElegirIdiomaActivity.class);
	}

}

/*
 * Tests the settings screen and the screens and Intents it leads to under Robolectric.
 * openSettings boots the app in the given language and opens AjustesActivity; click, handedOut and
 * chosen turn a tap into the Intent handed to the system, and share reopens the share popup before
 * each button. Language rows are checked by the drawable resource behind their mark, and
 * assertNoKeepsTheApp checks that Back on a main screen asks before leaving and that No keeps the
 * screen current.
 */
package com.nordazo.android.marcador;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.nordazo.android.marcador.phone.application.Session;
import com.nordazo.android.marcador.phone.ui.activity.AboutAppActivity;
import com.nordazo.android.marcador.phone.ui.activity.AjustesActivity;
import com.nordazo.android.marcador.phone.ui.activity.FeaturedMatchesActivity;
import com.nordazo.android.marcador.phone.ui.activity.InfoAppsActivity;
import com.nordazo.android.marcador.phone.ui.activity.LeagueActivity;
import com.nordazo.android.marcador.phone.ui.activity.MyTeamsEmptyActivity;
import com.nordazo.android.marcador.phone.ui.activity.MyTeamsMainActivity;
import com.nordazo.android.marcador.phone.ui.view.MenuListItemView;
import com.nordazo.android.marcador.phone.ui.view.PopupCompartir;
import com.ralnodor.univisionstats.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings screen with its rows and the share popup, the about and other-apps
 * screens, and the leave dialog on Back.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/** Opens the settings from the side menu of the featured matches. */
	private static AjustesActivity openSettings(String idioma) throws Exception {
		// The settings button is tapped straight on the featured screen that boot returns.
		AppRunner.boot(idioma).findViewById(R.id.ajustes).performClick();
		return AppRunner.await(AjustesActivity.class);
	}

	private static void click(Activity screen, int row) {
		screen.findViewById(row).performClick();
	}

	/** The next Intent handed to the system, before AppRunner starts anything. */
	private static Intent handedOut() {
		// Each call removes one Intent from the queue, so every click is checked against its own
		// Intent, and a leftover one would be read by the next call.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static Intent chosen(Intent chooser) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Unwraps the Intent the chooser offers to the user.
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	private static void languageMark(AjustesActivity settings, int row) {
		settings.findViewById(row).findViewById(R.id.lang_selected).performClick();
	}

	private static int markOf(AjustesActivity settings, int row) {
		View mark = settings.findViewById(row).findViewById(R.id.lang_selected);
		// getCreatedFromResId gives the drawable resource the background came from; the tests
		// expect tilde5 on the language in use and tilde4 on the other.
		return shadowOf(mark.getBackground()).getCreatedFromResId();
	}

	@Test
	public void switchingTheLanguageSavesItAndReloadsInTheOtherLanguage() throws Exception {
		AjustesActivity spanish = openSettings("español");
		List<String> texts = AppRunner.texts(spanish.getWindow().getDecorView());
		assertTrue(texts.contains("Configuración"));
		assertTrue(texts.contains("Comparte la app"));
		assertEquals(R.drawable.p00_idioma_tilde5, markOf(spanish, R.id.espanol));
		assertEquals(R.drawable.p00_idioma_tilde4, markOf(spanish, R.id.english));

		// Choosing the other language finishes this screen, saves the choice and starts a new
		// settings screen in English.
		languageMark(spanish, R.id.english);
		AppRunner.waitUntil(() -> AppRunner.current() != spanish);
		AjustesActivity english = AppRunner.await(AjustesActivity.class);
		assertTrue(spanish.isFinishing());
		// The stored value is "ingles", the same key that openSettings passes to boot.
		assertEquals("ingles", english.getSharedPreferences("idioma", Context.MODE_PRIVATE).getString("idioma", null));
		texts = AppRunner.texts(english.getWindow().getDecorView());
		assertTrue(texts.contains("Settings"));
		assertTrue(texts.contains("Share the app"));
		assertFalse(texts.contains("Configuración"));
		assertEquals(R.drawable.p00_idioma_tilde5, markOf(english, R.id.english));

		// The language already in use: nothing is saved or reloaded.
		languageMark(english, R.id.english);
		AppRunner.step();
		assertSame(english, AppRunner.current());
		assertFalse(english.isFinishing());

		languageMark(english, R.id.espanol);
		AppRunner.waitUntil(() -> AppRunner.current() != english);
		AjustesActivity back = AppRunner.await(AjustesActivity.class);
		assertEquals("español", back.getSharedPreferences("idioma", Context.MODE_PRIVATE).getString("idioma", null));
		assertTrue(AppRunner.texts(back.getWindow().getDecorView()).contains("Configuración"));
	}

	@Test
	public void linkRowsHandTheSystemTheirIntents() throws Exception {
		AjustesActivity settings = openSettings("español");

		click(settings, R.id.privacidad);
		Intent privacy = handedOut();
		assertEquals(Intent.ACTION_VIEW, privacy.getAction());
		// The privacy row opens a web page through ACTION_VIEW.
		assertEquals("https://www.example.com/marcador/privacidad", privacy.getDataString());

		click(settings, R.id.condiciones);
		assertEquals("https://www.example.com/marcador/terminos", handedOut().getDataString());

		click(settings, R.id.comentario);
		Intent rate = handedOut();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		// The rating row opens the store page for the app's own package.
		assertEquals("market://details?id=com.ralnodor.univisionstats", rate.getDataString());

		click(settings, R.id.soporte_mail);
		// Mail goes through a chooser and carries one recipient and a subject.
		Intent mail = chosen(handedOut());
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("message/rfc822", mail.getType());
		assertArrayEquals(new String[] {"soporte@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Soporte de Marcador para Android", mail.getStringExtra(Intent.EXTRA_SUBJECT));

		click(settings, R.id.equipos);
		// The my teams row closes settings and opens MyTeamsMainActivity, where Back must still
		// ask before leaving.
		assertTrue(settings.isFinishing());
		assertNoKeepsTheApp(AppRunner.await(MyTeamsMainActivity.class));
	}

	@Test
	public void sharingTheAppByEmailAndSms() throws Exception {
		AjustesActivity settings = openSettings("español");

		share(settings, R.id.email_button);
		Intent mail = chosen(handedOut());
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("message/rfc822", mail.getType());
		assertEquals("Resultados de fútbol en vivo con Marcador", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// The shared text ends with a space, a line break and the short link.
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith(" \nhttps://example.com/m"));

		share(settings, R.id.sms_button);
		Intent sms = chosen(handedOut());
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		// The SMS body joins the same text and a link the same way.
		assertEquals("Resultados de fútbol en vivo con Marcador \nhttps://www.example.com/marcador/android",
				sms.getStringExtra("sms_body"));
	}

	@Test
	public void sharingTheAppOnFacebookAndTwitterSignsInThenPosts() throws Exception {
		// Session is a singleton whose state can outlast a test, so both sign-ins are reset to
		// force the sign-in path.
		Session.getInstance().setFacebookLogged(false);
		Session.getInstance().setTwitterLogged(false);
		AjustesActivity settings = openSettings("ingles");
		// The baseline count makes each wait count only toasts shown in this test.
		int toasts = ShadowToast.shownToastCount();

		share(settings, R.id.face_button);
		AppRunner.waitUntil(() -> ShadowToast.shownToastCount() == toasts + 1);
		assertEquals("Your message was posted", ShadowToast.getTextOfLatestToast());
		assertTrue(Session.getInstance().isFacebookLogged());
		// Signing in to Facebook leaves Twitter signed out.
		assertFalse(Session.getInstance().isTwitterLogged());

		share(settings, R.id.twitter_button);
		AppRunner.waitUntil(() -> ShadowToast.shownToastCount() == toasts + 2);
		assertTrue(Session.getInstance().isTwitterLogged());

		// Signed in already: the post goes out at once.
		share(settings, R.id.face_button);
		AppRunner.waitUntil(() -> ShadowToast.shownToastCount() == toasts + 3);
		assertEquals("Your message was posted", ShadowToast.getTextOfLatestToast());
	}

	private static void share(AjustesActivity settings, int button) {
		click(settings, R.id.comparte);
		PopupCompartir popup = (PopupCompartir) ShadowDialog.getLatestDialog();
		popup.findViewById(button).performClick();
		// The popup must close after any share button.
		assertFalse(popup.isShowing());
	}

	@Test
	public void aboutAndOtherAppsScreensOpenAndHandOutTheStoreLinks() throws Exception {
		AjustesActivity settings = openSettings("español");

		click(settings, R.id.acerca);
		AboutAppActivity about = AppRunner.await(AboutAppActivity.class);
		assertTrue(AppRunner.texts(about.getWindow().getDecorView()).contains("Acerca de la app"));

		click(settings, R.id.apps_univision);
		InfoAppsActivity apps = AppRunner.await(InfoAppsActivity.class);
		// The touchable views of the content are the app rows; each must hand out a store link.
		List<View> rows = apps.findViewById(android.R.id.content).getTouchables();
		Set<String> links = new HashSet<String>();
		for (View row : rows) {
			row.performClick();
			Intent link = handedOut();
			assertEquals(Intent.ACTION_VIEW, link.getAction());
			assertTrue(link.getDataString().startsWith("https://market.android.com/details?id="));
			links.add(link.getDataString());
		}
		assertEquals(5, rows.size());
		// Five links in a set for five rows means no two rows share a link.
		assertEquals(5, links.size());
	}

	@Test
	public void backOnTheMainScreensAsksToLeaveAndNoKeepsTheApp() throws Exception {
		FeaturedMatchesActivity featured = AppRunner.boot("español");
		assertNoKeepsTheApp(featured);

		featured.onClickMenu(null);
		featured.findViewById(R.id.my_teams).performClick();
		MyTeamsEmptyActivity myTeams = AppRunner.await(MyTeamsEmptyActivity.class);
		assertNoKeepsTheApp(myTeams);

		myTeams.onClickMenu(null);
		ViewGroup leagues = (ViewGroup) myTeams.findViewById(R.id.container_more_sports);
		for (int i = 0; i < leagues.getChildCount(); i++) {
			MenuListItemView row = (MenuListItemView) leagues.getChildAt(i);
			// The Primera row is picked by the league's fixture name, not by its label.
			if (row.getLeague().getFixtureName().equals("primera")) {
				row.findViewById(R.id.relativeMainMenuItem).performClick();
			}
		}
		LeagueActivity league = AppRunner.await(LeagueActivity.class);
		assertNoKeepsTheApp(league);

		// Back on the settings goes to the featured matches instead.
		league.findViewById(R.id.ajustes).performClick();
		AjustesActivity settings = AppRunner.await(AjustesActivity.class);
		// Back on settings finishes it instead of asking.
		settings.onBackPressed();
		assertTrue(settings.isFinishing());
		AppRunner.await(FeaturedMatchesActivity.class);
		// No dialog may be left open, which shows the leave dialog did not appear here.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertFalse(dialog.isShowing());
		}
	}

	private static void assertNoKeepsTheApp(Activity screen) {
		// Back on the screen must show the leave dialog with its Spanish question.
		screen.onBackPressed();
		AlertDialog leave = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(leave.isShowing());
		assertEquals("¿Desea salir de la aplicación?", shadowOf(leave).getMessage());
		leave.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// After the step the dialog must be closed while the screen stays current and unfinished.
		AppRunner.step();
		assertFalse(leave.isShowing());
		assertFalse(screen.isFinishing());
		assertSame(screen, AppRunner.current());
	}

}

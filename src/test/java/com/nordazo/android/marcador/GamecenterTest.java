/*
 * Drives the app from launch as a user would. open() serves the feeds, saves Spanish as the
 * language, launches, waits for the featured matches, taps the row of a given home team and waits
 * until the game centre's flipper holds both sections. Tests then read texts with AppRunner.texts,
 * switch tabs, dispatch touches to the pull-to-refresh list, and move or rewrite served files to
 * make a refresh fail or change. Robolectric shadows capture started intents, dialogs, toasts and
 * calendar provider answers. The fields are set by open(), so plays(), label() and share() work
 * only after it.
 */
package com.nordazo.android.marcador;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.nordazo.android.marcador.phone.application.Session;
import com.nordazo.android.marcador.phone.ui.activity.FeaturedMatchesActivity;
import com.nordazo.android.marcador.phone.ui.activity.GamecenterActivity;
import com.nordazo.android.marcador.phone.ui.view.PullToRefreshListView;
import com.nordazo.android.marcador.phone.ui.view.SportEventListItemView;
import com.ralnodor.univisionstats.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Adding a match to the calendar, the game centre of ev10302 (Club Halcones
 * 2-1 Deportivo Sierra) opened from the featured matches, and sharing that match.
 */
@RunWith(RobolectricTestRunner.class)
public class GamecenterTest {

	/**
	 * Root of this test's copy of the served feeds. Renaming or rewriting files under it changes
	 * what later requests get.
	 */
	private File feeds;
	private GamecenterActivity gamecenter;
	private ViewFlipper flipper;

	@Test
	public void gameCentreShowsTheHeaderTheMatchTabAndThePlaysTab() throws Exception {
		open();
		assertEquals(List.of("Club Halcones", "2", "1", "Segundo tiempo", "Deportivo Sierra"),
				AppRunner.texts(gamecenter.findViewById(R.id.gamecenter_plays_header)));
		List<String> match = AppRunner.texts(flipper);
		// Texts come in layout order, so these fixed positions depend on the layout of the match
		// tab.
		assertEquals(List.of("Ricardo Mendoza", "1", "18", "0"), match.subList(5, 9));
		// Finds the statistic by its label and takes its neighbours: home value, label, away
		// value.
		assertEquals(List.of("1", "Tiros de esquina", "1"), match.subList(match.indexOf("Tiros de esquina") - 1,
				match.indexOf("Tiros de esquina") + 2));
		assertEquals(List.of("60", "Gael Montoya", "Santiago Robles"), match.subList(match.indexOf("60"),
				match.indexOf("60") + 3));
		assertTrue(match.containsAll(List.of("Héctor Salinas", "Estadio del Halcón", "Jornada 3")));

		// One step after the click lets the posted tab switch and list fill run.
		gamecenter.findViewById(R.id.plays).performClick();
		AppRunner.step();
		assertEquals(1, flipper.getDisplayedChild());
		// The 19 rows are the 18 actions plus the pull-to-refresh header, whose label is the first
		// text.
		assertEquals(19, plays().getCount());
		assertEquals(List.of("Toca para actualizar", "66"), AppRunner.texts(plays()).subList(0, 2));
		gamecenter.findViewById(R.id.match).performClick();
		assertEquals(0, flipper.getDisplayedChild());
	}

	@Test
	public void pullingThePlaysDownLoadsTheDetailAgainAndEndsTheRefresh() throws Exception {
		open();
		gamecenter.findViewById(R.id.plays).performClick();
		AppRunner.step();
		PullToRefreshListView list = plays();
		// The wrapped adapter is kept to prove the refresh installs a new one instead of updating
		// this one.
		ListAdapter before = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// A press, a small move and then a long drag pull the header far enough for the label to
		// change to release.
		touch(list, MotionEvent.ACTION_DOWN, 10);
		touch(list, MotionEvent.ACTION_MOVE, 40);
		touch(list, MotionEvent.ACTION_MOVE, 400);
		assertEquals("Suelta para actualizar", label().getText().toString());
		// Releasing starts the refresh. waitUntil then idles until the label returns to its tap
		// state.
		touch(list, MotionEvent.ACTION_UP, 400);
		assertEquals("Actualizando…", label().getText().toString());
		AppRunner.waitUntil(() -> label().getText().toString().equals("Toca para actualizar"));
		assertNotSame(before, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter());
		assertEquals(View.VISIBLE, list.findViewById(R.id.pull_to_refresh_updated_at).getVisibility());
	}

	/**
	 * A refresh whose feed fails shows the connection popup; Retry refreshes the views shown.
	 */
	@Test
	public void aFailedRefreshEndsOnceRetryGetsTheDetail() throws Exception {
		open();
		PullToRefreshListView list = plays();
		// Moving the event feed out of the served folder makes the next request for it fail. It is
		// moved back before Retry is pressed.
		File event = new File(feeds, "feeds/primera/events/ev10302.xml");
		File aside = new File(feeds, "ev10302.xml");
		assertTrue(event.renameTo(aside));
		// Clicking the header item starts a refresh just as a pull does.
		list.performItemClick(list.findViewById(R.id.pull_to_refresh_header), 0, 0);
		// Idles until the latest alert is no longer the progress dialog, meaning the error popup
		// has taken its place.
		AppRunner.waitUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		assertTrue(aside.renameTo(event));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppRunner.waitUntil(() -> label().getText().toString().equals("Toca para actualizar"));
		assertEquals(2, flipper.getChildCount());
	}

	/**
	 * Not begun: the feed gives no score yet, so the goals read 0, and its start time has seconds,
	 * which the app doesn't read, so no time shows.
	 */
	@Test
	public void aNotBegunMatchWithoutScoresOpens() throws Exception {
		open("Racing Altamira");
		assertEquals(List.of("Racing Altamira", "No ha comenzado", "Club Tormenta"),
				AppRunner.texts(gamecenter.findViewById(R.id.gamecenter_plays_header)));
		assertEquals("0", ((TextView) flipper.findViewById(R.id.team_home_match_statistics_goals)).getText().toString());
		assertEquals("", ((TextView) flipper.findViewById(R.id.text_hour)).getText().toString());
	}

	/**
	 * Óscar Lira's name has no full form: both his substitutions list the other player, on the
	 * home side and, once the feed swaps the sides, on the away side.
	 */
	@Test
	public void substitutionsOfAPlayerWithoutAFullNameShowTheOtherPlayer() throws Exception {
		open("Real Valle");
		ViewGroup rows = (ViewGroup) flipper.findViewById(R.id.body_sustitutes);
		assertEquals(List.of("Emilio Cruz", "Pablo Ríos"), AppRunner.texts(rows));
		// The sides are swapped through a temporary "x" so that home and away trade places without
		// one replacement undoing the other. The refresh then reads the rewritten file.
		Path event = new File(feeds, "feeds/primera/events/ev10303.xml").toPath();
		Files.write(event, new String(Files.readAllBytes(event), UTF_8).replace("\"home\"", "\"x\"")
				.replace("\"away\"", "\"home\"").replace("\"x\"", "\"away\"").getBytes(UTF_8));
		plays().performItemClick(plays().findViewById(R.id.pull_to_refresh_header), 0, 0);
		AppRunner.waitUntil(() -> label().getText().toString().equals("Toca para actualizar"));
		// After the swap, the second substitution row shows the other player in the away column.
		assertEquals("Pablo Ríos", ((TextView) rows.getChildAt(1).findViewById(R.id.player_original_away)).getText().toString());
		assertEquals(List.of("Emilio Cruz", "Pablo Ríos"), AppRunner.texts(rows));
	}

	@Test
	public void shareByEmailAndSmsAndOnFacebookAfterSigningIn() throws Exception {
		open();
		String text = "Club Halcones 2 - Deportivo Sierra 1\n2026-12-17 16:00\n\n"
				+ "Sigue los resultados de tus ligas favoritas en www.example.com";
		// Email carries the text in EXTRA_TEXT and SMS in sms_body, and both texts must be
		// identical.
		assertEquals(text, share(R.id.email_button).getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(text, share(R.id.sms_button).getStringExtra("sms_body"));

		// Starting logged out makes the Facebook option sign in first. The toast is awaited
		// because the post finishes asynchronously.
		Session.getInstance().setFacebookLogged(false);
		share(R.id.face_button);
		AppRunner.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(Session.getInstance().isFacebookLogged());
		assertEquals("Tu mensaje se publicó", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * The rows give the start time as "h:mm aa": 7:30 PM must not become 07:30.
	 */
	@Test
	public void alarmOnANotBegunMatchAddsItToTheCalendarUnlessItIsThere() throws Exception {
		FeaturedMatchesActivity featured = AppRunner.boot("español");
		View screen = featured.findViewById(R.id.top_events_container);
		AppRunner.waitUntil(() -> row(screen, "Racing Altamira") != null);
		row(screen, "Racing Altamira").findViewById(R.id.alarm).performClick();
		// The calendar intent is read straight from the shadow, with no step in between.
		Intent calendar = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_EDIT, calendar.getAction());
		assertEquals("Racing Altamira vs Club Tormenta", calendar.getStringExtra("title"));
		// The row's 7:30 PM must become 19:30 UTC. The end is two hours later: 2 × 60 × 60 × 1000
		// = 7,200,000 ms.
		long begin = Instant.parse("2026-12-17T19:30:00Z").toEpochMilli();
		assertEquals(begin, calendar.getLongExtra("beginTime", 0));
		assertEquals(begin + 2 * 60 * 60 * 1000, calendar.getLongExtra("endTime", 0));

		// An event with no title is no match.
		shadowOf(featured.getContentResolver()).setCursor(Uri.parse("content://com.android.calendar/calendars"), cursor("1"));
		shadowOf(featured.getContentResolver()).setCursor(Uri.parse("content://com.android.calendar/events"), cursor(null));
		row(screen, "Racing Altamira").findViewById(R.id.alarm).performClick();
		assertEquals(Intent.ACTION_EDIT, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

		// With a stored event titled exactly like the match, no editor starts and the
		// already-scheduled notice shows instead.
		shadowOf(featured.getContentResolver()).setCursor(Uri.parse("content://com.android.calendar/calendars"), cursor("1"));
		shadowOf(featured.getContentResolver()).setCursor(Uri.parse("content://com.android.calendar/events"),
				cursor("Racing Altamira vs Club Tormenta"));
		row(screen, "Racing Altamira").findViewById(R.id.alarm).performClick();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		Dialog notice = ShadowDialog.getLatestDialog();
		assertTrue(notice.isShowing());
		assertTrue(AppRunner.texts(notice.getWindow().getDecorView()).contains("Usted ya ha agendado este evento en su calendario"));
	}

	/**
	 * Starts from the featured matches and taps the row of ev10302, or of the match of the given
	 * home team, as the app does, then waits for both sections of the game centre.
	 */
	private void open() throws Exception {
		open("Club Halcones");
	}

	private void open(String home) throws Exception {
		// The returned root is kept so the tests can edit the served files.
		feeds = AppRunner.serveFeeds();
		RuntimeEnvironment.getApplication().getSharedPreferences("idioma", Context.MODE_PRIVATE).edit().putString("idioma", "español").commit();
		AppRunner.launch();
		View screen = AppRunner.await(FeaturedMatchesActivity.class).findViewById(R.id.top_events_container);
		// Rows load asynchronously, so the search is repeated until a row with the home name
		// exists.
		AppRunner.waitUntil(() -> row(screen, home) != null);
		row(screen, home).findViewById(R.id.event).performClick();
		gamecenter = AppRunner.await(GamecenterActivity.class);
		flipper = (ViewFlipper) gamecenter.findViewById(R.id.sectionsFlipper);
		// The flipper gains its second section only once the detail has loaded.
		AppRunner.waitUntil(() -> flipper.getChildCount() == 2);
	}

	private PullToRefreshListView plays() {
		// The plays list lives in the flipper's second child, so this needs open() to have
		// finished.
		return (PullToRefreshListView) flipper.getChildAt(1).findViewById(R.id.list);
	}

	private TextView label() {
		return (TextView) plays().findViewById(R.id.pull_to_refresh_text);
	}

	/**
	 * Taps a share option and returns the Intent handed to the chooser, read before a step
	 * consumes it.
	 */
	private Intent share(int option) {
		gamecenter.findViewById(R.id.btn_share).performClick();
		ShadowDialog.getLatestDialog().findViewById(option).performClick();
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Returns null when the option starts no activity. Otherwise it unwraps the chooser's
		// EXTRA_INTENT to reach the share intent itself.
		return chooser == null ? null : chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
	}

	private static void touch(View view, int action, float y) {
		// Down time and event time are the same uptime and x is fixed at 100. The event is
		// recycled once dispatched.
		MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 100, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/**
	 * A calendar provider answer of one row holding the value.
	 */
	private static BaseCursor cursor(final String value) {
		// position starts at -1, so the first moveToNext gives 0 < 1, true, and the second gives 1
		// < 1, false: exactly one row. getString ignores the column, so every column reads the
		// value.
		return new BaseCursor() {
			private int position = -1;

			@Override
			public boolean moveToNext() {
				return ++position < 1;
			}

			@Override
			public String getString(int column) {
				return value;
			}

			// Does nothing, so the app can close the cursor after reading it.
			@Override
			public void close() {
			}
		};
	}

	/**
	 * Depth-first search returning the first match row whose visible texts contain the home name.
	 * A hidden row yields no texts and never matches.
	 */
	private static SportEventListItemView row(View view, String home) {
		if (view instanceof SportEventListItemView && AppRunner.texts(view).contains(home)) {
			return (SportEventListItemView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				SportEventListItemView found = row(((ViewGroup) view).getChildAt(i), home);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

}

/*
 * Exercises the favourite teams flow under Robolectric: booting in Spanish, opening my teams from
 * the side menu, picking a league and checking teams, then unfolding a favourite row and opening
 * its team screen. openMyTeams and favouriteHalcones set up that state, pickLeague and check drive
 * the picker, and myTeamsTable reads the myTeams database table through DataHelper so the screen
 * can be compared with what was stored. Expected matches come from the HALCONES table filtered by
 * the current day in lastAndNextFromToday, so the assertions follow whatever day the tests run on.
 */
package com.nordazo.android.marcador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordazo.android.marcador.core.db.DataHelper;
import com.nordazo.android.marcador.core.domain.Team;
import com.nordazo.android.marcador.phone.application.MarcadorApplication;
import com.nordazo.android.marcador.phone.ui.activity.FeaturedMatchesActivity;
import com.nordazo.android.marcador.phone.ui.activity.MyTeamsAddTeamsActivity;
import com.nordazo.android.marcador.phone.ui.activity.MyTeamsEmptyActivity;
import com.nordazo.android.marcador.phone.ui.activity.MyTeamsInTeamActivity;
import com.nordazo.android.marcador.phone.ui.activity.MyTeamsMainActivity;
import com.nordazo.android.marcador.phone.ui.activity.MyTeamsSelectLeagueActivity;
import com.nordazo.android.marcador.phone.ui.view.MyTeamsInLeagueListItem;
import com.nordazo.android.marcador.phone.ui.view.SportEventListItemView;
import com.ralnodor.univisionstats.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * My teams from the side menu, and the team screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MyTeamsTest {

	/** Club Halcones' schedule in the sample feed: date, game state, home - away. */
	private static final String[][] HALCONES = { { "20261129", "2", "Club Halcones - Atlético Puerto" },
			{ "20261206", "2", "Real Valle - Club Halcones" }, { "20261217", "6", "Club Halcones - Deportivo Sierra" },
			{ "20261220", "0", "Atlético Puerto - Club Halcones" }, { "20270110", "0", "Club Halcones - Real Valle" },
			{ "20270117", "0", "Deportivo Sierra - Club Halcones" } };

	@Test
	public void addingTwoTeamsThenUncheckingOneKeepsTheOtherInTable() throws Exception {
		openMyTeams();
		// No favourites were added, so my teams opens on its empty screen.
		MyTeamsEmptyActivity empty = AppRunner.await(MyTeamsEmptyActivity.class);
		empty.findViewById(R.id.myTeams_addTeam_button).performClick();
		ViewGroup checklist = pickLeague("Primera División");
		check(checklist, "Club Halcones");
		check(checklist, "Club Tormenta");
		AppRunner.current().findViewById(R.id.myTeams_inLeague_teams_okButton).performClick();
		MyTeamsMainActivity main = AppRunner.await(MyTeamsMainActivity.class);
		View rows = main.findViewById(R.id.myTeams_favorites_container);
		assertEquals(Arrays.asList("Club Halcones", "Club Tormenta"), AppRunner.texts(rows));
		// Each stored row reads name, teamKey and league, in cursor order.
		assertEquals(Arrays.asList("Club Halcones|1001|primera", "Club Tormenta|1006|primera"), myTeamsTable());

		// Reopening the picker for the same league must show the saved teams already checked.
		main.findViewById(R.id.myTeams_main_add).performClick();
		checklist = pickLeague("Primera División");
		List<String> checked = new ArrayList<String>();
		for (int i = 0; i < checklist.getChildCount(); i++) {
			MyTeamsInLeagueListItem item = (MyTeamsInLeagueListItem) checklist.getChildAt(i);
			checked.addAll(item.getImChecked() ? AppRunner.texts(item) : Collections.<String>emptyList());
		}
		assertEquals(Arrays.asList("Club Halcones", "Club Tormenta"), checked);
		// A tap on a checked box unchecks it, so this removes Club Tormenta while Club Halcones
		// stays.
		check(checklist, "Club Tormenta");
		AppRunner.current().findViewById(R.id.myTeams_inLeague_teams_okButton).performClick();
		assertEquals(Arrays.asList("Club Halcones"), AppRunner.texts(AppRunner.await(MyTeamsMainActivity.class)
				.findViewById(R.id.myTeams_favorites_container)));
		assertEquals(Arrays.asList("Club Halcones|1001|primera"), myTeamsTable());
	}

	@Test
	public void leaguePickerPutsInternationalLastAndAFeedErrorShowsThePopup() throws Exception {
		openMyTeams();
		AppRunner.await(MyTeamsEmptyActivity.class).addTeams();
		MyTeamsSelectLeagueActivity picker = AppRunner.await(MyTeamsSelectLeagueActivity.class);
		// Regions come first with their leagues, each league followed by its type text, and the
		// international group is last.
		assertEquals(Arrays.asList("Europa", "Liga Ibérica", "league", "Liga Insular", "league", "Norteamérica",
				"Liga Costera", "league", "Primera División", "league", "Torneos Internacionales",
				"Copa Continental", "cup"), AppRunner.texts(picker.findViewById(R.id.myteams_leagues_scroll)));

		ViewGroup checklist = pickLeague("Liga Costera");
		MyTeamsAddTeamsActivity add = (MyTeamsAddTeamsActivity) AppRunner.current();
		// This league's feed fails and the error popup appears; pickLeague came back because
		// loading stopped, not because rows arrived.
		AppRunner.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		assertFalse(add.loading.isShowing());
		assertEquals(0, checklist.getChildCount());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// The negative button must close the team picker.
		AppRunner.waitUntil(add::isFinishing);
	}

	@Test
	public void unfoldingARowShowsTheLastAndNextMatchAndVerMasOpensTheTeam() throws Exception {
		MyTeamsMainActivity main = favouriteHalcones();
		View row = ((ViewGroup) main.findViewById(R.id.myTeams_favorites_container)).getChildAt(0);
		// Tapping the league text unfolds the row and loads its matches.
		row.findViewById(R.id.league_text).performClick();
		AppRunner.waitUntil(() -> !matches(row).isEmpty());
		// Which matches count as last and next depends on today, worked out in
		// lastAndNextFromToday.
		assertEquals(lastAndNextFromToday(), matches(row));
		assertFalse(main.loading.isShowing());

		row.findViewById(R.id.barra_ir_a).performClick();
		MyTeamsInTeamActivity team = AppRunner.await(MyTeamsInTeamActivity.class);
		assertEquals("Club Halcones", ((TextView) team.findViewById(R.id.titulo_superior)).getText().toString());
	}

	@Test
	public void offlineTapDismissesTheLoadingDialogCancelLetsATapAskAgainAndRetryLoads() throws Exception {
		MyTeamsMainActivity main = favouriteHalcones();
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network is kept so it can be put back before Retry.
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		// With no active network the tap must not leave the loading dialog up.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		View row = ((ViewGroup) main.findViewById(R.id.myTeams_favorites_container)).getChildAt(0);
		row.findViewById(R.id.league_text).performClick();
		AppRunner.step();
		assertFalse(main.loading.isShowing());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		AppRunner.step();

		// After Cancel a new tap must show the popup again.
		row.findViewById(R.id.league_text).performClick();
		AppRunner.step();
		AlertDialog popup = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(popup.isShowing());
		// The network is restored before Retry so the reload succeeds.
		shadowOf(connectivity).setActiveNetworkInfo(online);
		popup.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppRunner.waitUntil(() -> !matches(row).isEmpty());
		assertEquals(lastAndNextFromToday(), matches(row));
	}

	@Test
	public void teamScreenShowsRankMonthCalendarAndRoster() throws Exception {
		MyTeamsMainActivity main = favouriteHalcones();
		((ViewGroup) main.findViewById(R.id.myTeams_favorites_container)).getChildAt(0)
				.findViewById(R.id.barra_ir_a).performClick();
		MyTeamsInTeamActivity team = AppRunner.await(MyTeamsInTeamActivity.class);
		TextView position = (TextView) team.findViewById(R.id.myTeams_posicion);
		// The position text is filled once the team's data loads.
		AppRunner.waitUntil(() -> position.length() > 0);
		assertEquals("Posición 1", position.getText().toString());

		// Moves to January 2027 from the current month; one reload follows the last tap.
		Calendar now = Calendar.getInstance();
		// Calendar.MONTH counts from 0, so the target month counts as its year times 12 plus 0,
		// and ahead is the number of months to it: three months before it, ahead is 3 and the
		// right arrow is tapped three times; a negative value taps the left arrow instead.
		int ahead = 2027 * 12 - (now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH));
		for (int i = 0; i < Math.abs(ahead); i++) {
			team.findViewById(ahead > 0 ? R.id.btn_nav_der : R.id.btn_nav_izq).performClick();
		}
		ViewGroup games = (ViewGroup) team.findViewById(R.id.games_Container);
		// The fifth and sixth entries of HALCONES, the team's two matches in the target month.
		List<String> january = Arrays.asList(HALCONES[4][2], HALCONES[5][2]);
		AppRunner.waitUntil(() -> matches(games).equals(january));
		View months = (View) team.findViewById(R.id.fecha_actual).getParent();
		// The month strip shows the previous, current and next month names.
		assertEquals(Arrays.asList("DIC", "ENE", "FEB"), AppRunner.texts(months));
		// One month further the team has no match, so the list must empty and the no-matches view
		// appear.
		team.findViewById(R.id.btn_nav_der).performClick();
		AppRunner.waitUntil(() -> team.findViewById(R.id.no_Hay_Partidos).getVisibility() == View.VISIBLE);
		assertEquals(0, games.getChildCount());

		team.findViewById(R.id.myTeams_plantilla).performClick();
		ViewGroup roster = (ViewGroup) team.findViewById(R.id.myTeams_player_container);
		AppRunner.waitUntil(() -> roster.getChildCount() > 0);
		assertEquals(Arrays.asList("Tomás Ibarra", "P"), AppRunner.texts(roster.getChildAt(0)));
		List<String> positions = new ArrayList<String>();
		for (int i = 0; i < roster.getChildCount(); i++) {
			positions.add(AppRunner.texts(roster.getChildAt(i)).get(1));
		}
		List<Integer> counts = new ArrayList<Integer>();
		// Roster positions are counted per abbreviation, 18 players in all.
		for (String abbreviation : new String[] { "P", "DF", "M", "DT" }) {
			counts.add(Collections.frequency(positions, abbreviation));
		}
		assertEquals(Arrays.asList(2, 6, 6, 4), counts);
	}

	/** Boots in Spanish, adds the favourites and taps "my teams" in the opened side menu. */
	private static void openMyTeams(Team... favourites) throws Exception {
		FeaturedMatchesActivity featured = AppRunner.boot("español");
		// Favourites are stored through the application context before my teams opens, so it
		// starts with them.
		for (Team team : favourites) {
			MarcadorApplication.getAppContext().addTeam(team);
		}
		featured.onClickMenu(null);
		featured.findViewById(R.id.my_teams).performClick();
	}

	private static MyTeamsMainActivity favouriteHalcones() throws Exception {
		// Only name, key and league are set; they match the Club Halcones row in the sample feed.
		openMyTeams(new Team("Club Halcones", "1001", null, null, null, "primera", null));
		return AppRunner.await(MyTeamsMainActivity.class);
	}

	/** Taps the league's row in the picker and waits for its team checklist. */
	private static ViewGroup pickLeague(String name) {
		// Every league row whose texts contain the name is clicked.
		ViewGroup leagues = (ViewGroup) AppRunner.await(MyTeamsSelectLeagueActivity.class)
				.findViewById(R.id.myteams_leagues_scroll);
		for (int i = 0; i < leagues.getChildCount(); i++) {
			if (AppRunner.texts(leagues.getChildAt(i)).contains(name)) {
				leagues.getChildAt(i).performClick();
			}
		}
		MyTeamsAddTeamsActivity add = AppRunner.await(MyTeamsAddTeamsActivity.class);
		ViewGroup checklist = (ViewGroup) add.findViewById(R.id.myTeams_teams_List);
		// Waits for rows or for loading to end, so a failed feed returns here too, with an empty
		// checklist.
		AppRunner.waitUntil(() -> checklist.getChildCount() > 0 || !add.loading.isShowing());
		return checklist;
	}

	/**
	 * Clicks the checkbox of each row containing the team; on a checked row that unchecks it.
	 */
	private static void check(ViewGroup checklist, String team) {
		for (int i = 0; i < checklist.getChildCount(); i++) {
			if (AppRunner.texts(checklist.getChildAt(i)).contains(team)) {
				checklist.getChildAt(i).findViewById(R.id.myTeams_inLeague_teamCheckbox).performClick();
			}
		}
	}

	private static List<String> myTeamsTable() {
		DataHelper helper = new DataHelper(RuntimeEnvironment.getApplication());
		List<String> rows = new ArrayList<String>();
		// The cursor is closed by try-with-resources, and the helper right after.
		try (Cursor cursor = helper.selectAll("myTeams", null, null)) {
			while (cursor.moveToNext()) {
				rows.add(cursor.getString(cursor.getColumnIndex("name")) + "|"
						+ cursor.getString(cursor.getColumnIndex("teamKey")) + "|"
						+ cursor.getString(cursor.getColumnIndex("league")));
			}
		}
		helper.close();
		return rows;
	}

	/** "Home - Away" of each match row under the view. */
	private static List<String> matches(View view) {
		List<String> matches = new ArrayList<String>();
		// A match row counts itself and is not searched further; other groups are searched
		// recursively in child order.
		if (view instanceof SportEventListItemView) {
			matches.add(((TextView) view.findViewById(R.id.home)).getText() + " - "
					+ ((TextView) view.findViewById(R.id.away)).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				matches.addAll(matches(((ViewGroup) view).getChildAt(i)));
			}
		}
		return matches;
	}

	/**
	 * The latest match before today (or today's, once begun), then the first one after today (or
	 * today's, not yet begun: states 0, 3, 4).
	 */
	private static List<String> lastAndNextFromToday() {
		// Dates are compared as yyyyMMdd strings, whose character order is the date order.
		String today = new SimpleDateFormat("yyyyMMdd").format(Calendar.getInstance().getTime());
		List<String> expected = new ArrayList<String>();
		for (String[] match : HALCONES) {
			// Each match before today, or today with a state other than 0, 3 and 4, replaces the
			// list; the first other match is added and ends the loop. Example: a state 6 match
			// today counts as played, so the list becomes that match followed by the next table
			// row. If all matches are past, only the last is returned.
			if (match[0].compareTo(today) < 0 || match[0].equals(today) && !"034".contains(match[1])) {
				expected.clear();
				expected.add(match[2]);
			} else {
				expected.add(match[2]);
				break;
			}
		}
		return expected;
	}

}

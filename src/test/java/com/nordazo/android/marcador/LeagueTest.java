/*
 * Drives the league screen end to end under Robolectric against feed files served by AppRunner.
 * Each test first calls open, which rewrites or deletes feeds in the served directory, stores
 * Spanish as the language, launches the app and taps through to LeagueActivity. The static root
 * field carries that directory to retry and to the empty-standings test, which later restore or
 * overwrite a feed, so those steps work only after open has run. Tests then switch tabs, read rows
 * as space-joined texts through rows and standings, and check the Intents started and the dialogs
 * shown.
 */
package com.nordazo.android.marcador;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;

import com.nordazo.android.marcador.core.domain.Team;
import com.nordazo.android.marcador.phone.ui.activity.FeaturedMatchesActivity;
import com.nordazo.android.marcador.phone.ui.activity.GamecenterActivity;
import com.nordazo.android.marcador.phone.ui.activity.LeagueActivity;
import com.nordazo.android.marcador.phone.ui.activity.MyTeamsInTeamActivity;
import com.nordazo.android.marcador.phone.ui.view.GroupListItem;
import com.nordazo.android.marcador.phone.ui.view.MenuListItemView;
import com.nordazo.android.marcador.phone.ui.view.TopEventListItemView;
import com.ralnodor.univisionstats.R;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The league screen, opened with "ir a" on the featured matches or from the side menu, and
 * its four tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class LeagueTest {

	@Test
	public void resultsStartTodayArrowsMoveBetweenDatesAndAMatchOpensTheGameCentre() throws Exception {
		// The schedule is shifted so the sample's match day falls on today, which is the day the
		// results tab must start on.
		LeagueActivity league = open(LocalDate.now(), null, false);
		View results = league.findViewById(R.id.resutls_league_results_container);
		AppRunner.waitUntil(() -> AppRunner.texts(results).contains("Club Halcones"));
		assertTrue(AppRunner.texts(results).containsAll(Arrays.asList("Real Valle", "Racing Altamira")));

		// Right after the tap the old rows are still shown, so the earlier day's matches arrive
		// later and have to be waited for before the old ones are gone.
		league.findViewById(R.id.btn_nav_izq_league).performClick();
		assertTrue(AppRunner.texts(results).contains("Club Halcones"));
		AppRunner.waitUntil(() -> AppRunner.texts(results).contains("Deportivo Laguna"));
		assertFalse(AppRunner.texts(results).contains("Club Halcones"));

		// The right arrow and then the current-date button lead back to the day shown at start,
		// and the next assertion reads it without waiting.
		league.findViewById(R.id.btn_nav_der_league).performClick();
		league.findViewById(R.id.fecha_actual_container).performClick();
		assertTrue(AppRunner.texts(results).contains("Club Halcones"));

		((ViewGroup) results).getChildAt(0).findViewById(R.id.event).performClick();
		// getNextStartedActivity takes the Intent off the shadow application's queue, so this is
		// the one started by the tap on the first match row.
		Intent gamecenter = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(GamecenterActivity.class.getName(), gamecenter.getComponent().getClassName());
		assertEquals("ev10302", gamecenter.getStringExtra("sportEventId"));
		assertEquals("primera", gamecenter.getStringExtra("leagueId"));
	}

	@Test
	public void fromTheMenuResultsStartOnTheNearestEarlierDateWithMatches() throws Exception {
		// The sample's match day is moved to yesterday and the screen is reached from the side
		// menu; the rows must still show that day's matches rather than an empty today.
		LeagueActivity league = open(LocalDate.now().minusDays(1), null, true);
		View results = league.findViewById(R.id.resutls_league_results_container);
		AppRunner.waitUntil(() -> AppRunner.texts(results).containsAll(Arrays.asList("Club Halcones", "Racing Altamira")));
	}

	@Test
	public void standingsOverallAwayAndHomeByGroup() throws Exception {
		LeagueActivity league = open(LocalDate.now(), null, false);
		league.findViewById(R.id.positions_opt_bar).performClick();
		// Two entries are expected because standings maps each group header to the rows under it.
		AppRunner.waitUntil(() -> standings(league).size() == 2);
		assertEquals(Arrays.asList("Club Halcones 2 2 0 0 4 1 6", "Deportivo Sierra 2 0 2 0 1 1 2",
				"Real Valle 2 0 1 1 2 3 1", "Atlético Puerto 2 0 1 1 0 2 1"), standings(league).get("Grupo A"));
		assertEquals(Arrays.asList("Racing Altamira 2 2 0 0 3 0 6", "Unión Central 3 2 0 1 5 3 6",
				"Club Tormenta 1 0 0 1 1 3 0", "Deportivo Laguna 2 0 0 2 1 4 0"), standings(league).get("Grupo B"));

		Spinner spinner = (Spinner) league.findViewById(R.id.position_league_spinner);
		// Index 2 is the home table and index 1 below is the away table, following the overall,
		// away, home order of the test's name.
		spinner.setSelection(2);
		// The condition holds at once; the assertions below read the tables as they stand when
		// this call returns.
		AppRunner.waitUntil(() -> true);
		assertEquals(Arrays.asList("Club Halcones 1 1 0 0 2 0 3", "Deportivo Sierra 1 0 1 0 1 1 1",
				"Atlético Puerto 1 0 1 0 0 0 1", "Real Valle 1 0 0 1 1 2 0"), standings(league).get("Grupo A"));
		assertEquals(Arrays.asList("Unión Central 2 2 0 0 5 2 6", "Racing Altamira 1 1 0 0 1 0 3",
				"Club Tormenta 0 0 0 0 0 0 0", "Deportivo Laguna 1 0 0 1 0 2 0"), standings(league).get("Grupo B"));

		// Each table sorts the one shown before in place, so teams level on away points keep
		// their home order.
		spinner.setSelection(1);
		AppRunner.waitUntil(() -> true);
		// Example from Grupo B: Unión Central, Club Tormenta and Deportivo Laguna all have 0 in
		// the last column here and stay in the order the home table gave them, and in Grupo A
		// Deportivo Sierra stays ahead of Real Valle on equal values.
		assertEquals(Arrays.asList("Club Halcones 1 1 0 0 2 1 3", "Deportivo Sierra 1 0 1 0 0 0 1",
				"Real Valle 1 0 1 0 1 1 1", "Atlético Puerto 1 0 0 1 0 2 0"), standings(league).get("Grupo A"));
		assertEquals(Arrays.asList("Racing Altamira 1 1 0 0 2 0 3", "Unión Central 1 0 0 1 0 1 0",
				"Club Tormenta 1 0 0 1 1 3 0", "Deportivo Laguna 1 0 0 1 1 2 0"), standings(league).get("Grupo B"));
	}

	@Test
	public void scorersShowRankPlayerTeamAndGoals() throws Exception {
		LeagueActivity league = open(LocalDate.now(), null, false);
		league.findViewById(R.id.scorers_opt_bar).performClick();
		// Eleven scorer rows are expected; the first and the last carry ranks 1 and 11.
		AppRunner.waitUntil(() -> rows(league, R.id.goleadores_container).size() == 11);
		assertEquals("1 R. Mendoza Club Halcones 3", rows(league, R.id.goleadores_container).get(0));
		assertEquals("11 M. Pineda Deportivo Laguna 1", rows(league, R.id.goleadores_container).get(10));
	}

	@Test
	public void teamsByNameWithCrestsAndATapOpensTheTeam() throws Exception {
		LeagueActivity league = open(LocalDate.now(), null, false);
		league.findViewById(R.id.teams_opt_bar).performClick();
		// The team list holds the eight teams of both groups, sorted by name.
		AppRunner.waitUntil(() -> rows(league, R.id.league_team_container).size() == 8);
		assertEquals(Arrays.asList("Atlético Puerto", "Club Halcones", "Club Tormenta", "Deportivo Laguna",
				"Deportivo Sierra", "Racing Altamira", "Real Valle", "Unión Central"),
				rows(league, R.id.league_team_container));
		ViewGroup teams = (ViewGroup) league.findViewById(R.id.league_team_container);
		View last = teams.getChildAt(7);
		// The crest arrives after the row is built; once it has, the placeholder view must be
		// gone.
		AppRunner.waitUntil(() -> ((ImageView) last.findViewById(R.id.escudo_team)).getDrawable() != null);
		assertEquals(View.GONE, last.findViewById(R.id.no_escudo_team).getVisibility());

		// Child 1 is Club Halcones in the name order above; its Team object travels as a
		// Serializable extra keyed by the team string resource.
		teams.getChildAt(1).performClick();
		Intent team = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MyTeamsInTeamActivity.class.getName(), team.getComponent().getClassName());
		assertEquals("Club Halcones", ((Team) team.getSerializableExtra(league.getString(R.string.team))).getName());
	}

	@Test
	public void retryAfterAFailedLoadLoadsTheScorersAndTheTeams() throws Exception {
		// Both scorers.xml and standings.xml are deleted before launch, so the first load of each
		// tab fails and shows the connection popup.
		LeagueActivity league = open(LocalDate.now(), "scorers.xml standings.xml", false);
		league.findViewById(R.id.scorers_opt_bar).performClick();
		retry("scorers.xml");
		AppRunner.waitUntil(() -> rows(league, R.id.goleadores_container).size() == 11);

		league.findViewById(R.id.teams_opt_bar).performClick();
		// The teams tab fails on standings.xml, so its team list is read from the standings feed,
		// not from a feed of its own.
		retry("standings.xml");
		AppRunner.waitUntil(() -> rows(league, R.id.league_team_container).size() == 8);
	}

	/**
	 * A league with no match dates and no standings yet.
	 */
	@Test
	public void anEmptyScheduleShowsNoMatchesAndEmptyStandingsCloseTheLoadingDialog() throws Exception {
		// A null day replaces the whole schedule with an empty sports-content element.
		LeagueActivity league = open(null, null, false);
		View none = league.findViewById(R.id.no_partidos_en_fecha);
		AppRunner.waitUntil(() -> none.getVisibility() == View.VISIBLE);
		// With no dates to move to, the arrows must leave the no-matches view visible.
		league.findViewById(R.id.btn_nav_izq_league).performClick();
		league.findViewById(R.id.btn_nav_der_league).performClick();
		assertEquals(View.VISIBLE, none.getVisibility());

		// An empty standings document must still end the load: the loading dialog shows right
		// after the tap and has to close without any rows arriving.
		Files.write(root.toPath().resolve("feeds/primera/standings.xml"), "<sports-content/>".getBytes(UTF_8));
		league.findViewById(R.id.positions_opt_bar).performClick();
		assertTrue(league.loading.isShowing());
		AppRunner.waitUntil(() -> !league.loading.isShowing());
	}

	/**
	 * Served feed directory of the latest open call, used by retry and by tests that overwrite a
	 * feed.
	 */
	private static File root;

	/**
	 * Opens "Primera División" from "ir a" on the featured matches or from the side menu, its
	 * schedule moved so that the sample's 2026-12-17 falls on the given day (with no matches when
	 * null), and without the given feeds.
	 */
	private static LeagueActivity open(LocalDate scheduleToday, String missing, boolean fromMenu) throws IOException {
		// Each call replaces root with the directory returned by AppRunner.serveFeeds, and its
		// files are then edited in place.
		root = AppRunner.serveFeeds();
		Path schedule = root.toPath().resolve("feeds/primera/schedule.xml");
		// Days from the sample's match day to the given day, for example 1 when scheduleToday is
		// the day after it; a null day gives 0, since nothing is shifted then.
		long days = scheduleToday == null ? 0 : ChronoUnit.DAYS.between(LocalDate.of(2026, 12, 17), scheduleToday);
		// With a null day the matcher runs over an empty sports-content element instead of the
		// file, so the schedule is overwritten with no dates at all.
		Matcher date = Pattern.compile("\\d{4}-\\d\\d-\\d\\d").matcher(
				scheduleToday == null ? "<sports-content/>" : new String(Files.readAllBytes(schedule), UTF_8));
		StringBuffer moved = new StringBuffer();
		// appendReplacement copies the text between matches plus the shifted date, and appendTail
		// adds what follows the last match, so every yyyy-mm-dd in the file moves by the same
		// number of days.
		while (date.find()) {
			date.appendReplacement(moved, LocalDate.parse(date.group()).plusDays(days).toString());
		}
		Files.write(schedule, date.appendTail(moved).toString().getBytes(UTF_8));
		// missing is a space-separated list of feed names; each is deleted so its first request
		// fails.
		for (String feed : missing == null ? new String[0] : missing.split(" ")) {
			Files.delete(root.toPath().resolve("feeds/primera/" + feed));
		}
		// Spanish is stored before launch because the helpers look for Spanish texts such as
		// "Primera División".
		RuntimeEnvironment.getApplication().getSharedPreferences("idioma", Context.MODE_PRIVATE).edit().putString("idioma", "español").commit();
		AppRunner.launch();
		FeaturedMatchesActivity featured = AppRunner.await(FeaturedMatchesActivity.class);
		View screen = featured.getWindow().getDecorView();
		// From the menu the league is a MenuListItemView shown after the menu button; otherwise it
		// is a TopEventListItemView row whose "ir a" bar is tapped.
		Class<?> row = fromMenu ? MenuListItemView.class : TopEventListItemView.class;
		if (fromMenu) {
			featured.findViewById(R.id.btn_menu).performClick();
		}
		// The wait covers the featured list or the menu filling in after launch.
		AppRunner.waitUntil(() -> primera(screen, row) != null);
		primera(screen, row).findViewById(fromMenu ? R.id.relativeMainMenuItem : R.id.barra_ir_a).performClick();
		return AppRunner.await(LeagueActivity.class);
	}

	/** The first view of the given class that shows "Primera División". */
	private static View primera(View view, Class<?> row) {
		// A view of the wanted class is either the answer or a dead end; its children are not
		// searched.
		if (row.isInstance(view)) {
			return AppRunner.texts(view).contains("Primera División") ? view : null;
		}
		// Other groups are searched depth first in child order, so the first match in layout order
		// wins; a view that is not a group yields null.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = primera(((ViewGroup) view).getChildAt(i), row);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Waits for the connection popup, puts the feed back in place and presses Retry.
	 */
	private static void retry(String feed) throws IOException {
		AppRunner.waitUntil(() -> {
			Dialog popup = ShadowDialog.getLatestDialog();
			// ProgressDialog is a subclass of AlertDialog, so it is excluded to skip the loading
			// dialog and wait for the error popup itself.
			return popup instanceof AlertDialog && !(popup instanceof ProgressDialog) && popup.isShowing();
		});
		// Files.copy without a replace option fails when the target exists, so the feed must have
		// been deleted through open's missing list; it goes back before Retry so the next request
		// finds it.
		Files.copy(new File("stubs/feed-server/data/feeds/primera/" + feed).toPath(),
				root.toPath().resolve("feeds/primera/" + feed));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** The rows of a container, each as its texts joined by spaces. */
	private static List<String> rows(LeagueActivity league, int container) {
		List<String> rows = new ArrayList<String>();
		ViewGroup rowsView = (ViewGroup) league.findViewById(container);
		for (int i = 0; i < rowsView.getChildCount(); i++) {
			// Each child becomes one string, such as "1 R. Mendoza Club Halcones 3" for the first
			// scorer row.
			rows.add(String.join(" ", AppRunner.texts(rowsView.getChildAt(i))));
		}
		return rows;
	}

	/** The standings rows by group. */
	private static Map<String, List<String>> standings(LeagueActivity league) {
		Map<String, List<String>> groups = new HashMap<String, List<String>>();
		ViewGroup container = (ViewGroup) league.findViewById(R.id.postions_container);
		List<String> rows = null;
		for (int i = 0; i < container.getChildCount(); i++) {
			View row = container.getChildAt(i);
			// A GroupListItem starts a new list keyed by its first text, and every other row is
			// added to the list of the header above it.
			if (row instanceof GroupListItem) {
				rows = new ArrayList<String>();
				// Being a HashMap, a group name seen twice keeps only the rows after its last
				// header.
				groups.put(AppRunner.texts(row).get(0), rows);
			} else {
				rows.add(String.join(" ", AppRunner.texts(row)));
			}
		}
		return groups;
	}

}

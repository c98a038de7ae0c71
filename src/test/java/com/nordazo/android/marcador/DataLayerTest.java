/*
 * Tests the data layer in four ways. Each service is fetched from the ApplicationContainer the
 * application fills, called with a listener, and its outcome awaited by idling the main looper
 * through AppRunner, with the sample feeds served again before every test. The listener replaces
 * any callback that runs off the main looper with a marker string, so the casts and instanceof
 * checks that follow fail. Further tests feed hand-built XML straight into the SAX handlers to
 * check filtering, ordering and per-element resets. One test checks that favourites come back in a
 * fresh MarcadorApplication built on the same base context.
 */
package com.nordazo.android.marcador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import com.nordazo.android.commons.core.application.container.ApplicationContainer;
import com.nordazo.android.commons.core.application.core.Configuration;
import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.commons.core.web.provider.WebserviceProvider;
import com.nordazo.android.marcador.core.dao.impl.SportEventActionsDaoImpl;
import com.nordazo.android.marcador.core.dao.impl.handler.MasterLeaguesHandler;
import com.nordazo.android.marcador.core.dao.impl.handler.PlayersHandler;
import com.nordazo.android.marcador.core.dao.impl.handler.ScheduleHandler;
import com.nordazo.android.marcador.core.dao.impl.handler.ScorersHandler;
import com.nordazo.android.marcador.core.dao.impl.handler.TopEventsHandler;
import com.nordazo.android.marcador.core.dao.impl.handler.TopEventsLiveHandler;
import com.nordazo.android.marcador.core.domain.EventAction;
import com.nordazo.android.marcador.core.domain.League;
import com.nordazo.android.marcador.core.domain.Mapa;
import com.nordazo.android.marcador.core.domain.MapaListSportEventForLeague;
import com.nordazo.android.marcador.core.domain.Player;
import com.nordazo.android.marcador.core.domain.ResultsResponse;
import com.nordazo.android.marcador.core.domain.Scorer;
import com.nordazo.android.marcador.core.domain.SportEvent;
import com.nordazo.android.marcador.core.domain.SportEventDetail;
import com.nordazo.android.marcador.core.domain.Team;
import com.nordazo.android.marcador.core.domain.TeamMaster;
import com.nordazo.android.marcador.core.domain.TeamStats;
import com.nordazo.android.marcador.core.service.LeaguesMasterService;
import com.nordazo.android.marcador.core.service.ScheduleService;
import com.nordazo.android.marcador.core.service.ScorersSrvice;
import com.nordazo.android.marcador.core.service.SportEventActionsService;
import com.nordazo.android.marcador.core.service.SportEventByDayService;
import com.nordazo.android.marcador.core.service.StandingsService;
import com.nordazo.android.marcador.core.service.TeamRoasterService;
import com.nordazo.android.marcador.core.service.TeamsMasterService;
import com.nordazo.android.marcador.core.service.TeamsService;
import com.nordazo.android.marcador.core.service.TopEventsService;
import com.nordazo.android.marcador.phone.application.MarcadorApplication;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The services as MarcadorApplication registers them, on the feeds the
 * feed stand-in serves.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

	/**
	 * Holds the outcomes of call(). JUnit builds a new instance for each test, so the list starts
	 * empty in every test, but a second call within one test must clear it first.
	 */
	private final List<Object> outcome = new ArrayList<Object>();

	/**
	 * Runs before each test so the feed copy, with today's and yesterday's MM-dd files, exists and
	 * is served before any service asks for it. Failing to start a server on an already used port
	 * is swallowed inside serveFeeds.
	 */
	@Before
	public void serve() throws Exception {
		AppRunner.serveFeeds();
	}

	/**
	 * The instance is whatever the container registered for the type, so the tests exercise the
	 * wiring the application sets up rather than objects built here.
	 */
	private <T> T service(Class<T> type) {
		return type.cast(ApplicationContainer.getInstance().getComponent(type));
	}

	/**
	 * Makes the call and waits on the main looper for its outcome: the result, or the ServiceError.
	 */
	private Object call(Consumer<ServiceExecutionListener> call) {
		// Each callback records the value only when it runs on the main looper and records a
		// marker string otherwise. A wrongly threaded delivery then surfaces as a
		// ClassCastException or a failed instanceof in the test.
		call.accept(new ServiceExecutionListener() {
			@Override
			public void onCallComplete(Object result) {
				outcome.add(Looper.myLooper() == Looper.getMainLooper() ? result : "off the main looper");
			}

			@Override
			public void onError(ServiceError error) {
				outcome.add(Looper.myLooper() == Looper.getMainLooper() ? error : "off the main looper");
			}
		});
		// Checked right after the call returns: a service that answers before returning fails
		// here, and so does an outcome left over from an earlier call.
		assertTrue("answered synchronously", outcome.isEmpty());
		// waitUntil idles the main looper in 20 ms rounds for up to 20 seconds, letting callbacks
		// posted from worker threads run. Only the first recorded outcome is returned.
		AppRunner.waitUntil(() -> !outcome.isEmpty());
		return outcome.get(0);
	}

	@Test
	public void leaguesMasterGroupedByZone() {
		Map<String, List<League>> zones = (Map<String, List<League>>) call(l -> service(LeaguesMasterService.class).getLeagues(l));
		// The key set is copied into a list and compared in order, so the map must iterate its
		// zones in exactly this order, not merely contain them.
		assertEquals(Arrays.asList("Europa", "Internacional", "Norteamérica"), new ArrayList<String>(zones.keySet()));
		assertEquals("Liga Ibérica", zones.get("Europa").get(0).getTournamentName());
		assertEquals("primera", zones.get("Norteamérica").get(1).getFixtureName());
	}

	@Test
	public void teamsMaster() {
		List<TeamMaster> teams = (List<TeamMaster>) call(l -> service(TeamsMasterService.class).getTeams(l));
		assertEquals(22, teams.size());
		TeamMaster first = teams.get(0);
		assertTrue(first.getTeamKey().startsWith("l.feed.example.com-team-"));
		assertTrue(first.getImageUrl().contains("/70x70/"));
	}

	@Test
	public void liveTopEventsKeepLiveMatchesMergedByLeague() {
		List<Mapa> live = (List<Mapa>) call(l -> service(TopEventsService.class).getTopEvents(l));
		// The three league groups hold four live matches between them. The league whose key ends
		// in -101 holds two, which shows matches of one league are merged into a single Mapa.
		assertEquals(3, live.size());
		int matches = 0;
		for (Mapa mapa : live) {
			matches += mapa.sportEvent.size();
			if (mapa.league.getTournamentKey().endsWith("-101")) {
				assertEquals(2, mapa.sportEvent.size());
			}
		}
		assertEquals(4, matches);
	}

	@Test
	public void matchesOfADay() {
		// The day key must match the MM-dd copy of today.xml that serveFeeds made for the current
		// date.
		String today = new SimpleDateFormat("MM-dd").format(new Date());
		List<MapaListSportEventForLeague> day = (List<MapaListSportEventForLeague>) call(
				l -> service(SportEventByDayService.class).getSportEventForDay(l, today));
		assertEquals(4, day.size());
		assertEquals("Primera División", day.get(0).league.getTournamentName());
		SportEvent first = day.get(0).sportEvent.get(0);
		assertEquals("Club Halcones", first.getHomeName());
		assertEquals("2", first.getHomeScore());
		assertEquals("1", first.getAwayScore());
	}

	@Test
	public void leagueScheduleByDateAndTeamSchedule() {
		ResultsResponse league = (ResultsResponse) call(l -> service(ScheduleService.class).getscheduleByLeague(l, "primera"));
		assertEquals(12, league.getSportsEvents().size());
		// Needed because call asserts an empty list before waiting and would otherwise return the
		// first outcome again.
		outcome.clear();
		ResultsResponse team = (ResultsResponse) call(
				l -> service(ScheduleService.class).getscheduleByLeagueAndTeam(l, "primera", "1001"));
		int matches = 0;
		// The team schedule keeps the by-date map. Every match under every date must involve the
		// requested team, six in total.
		for (List<SportEvent> date : team.getSportsEvents().values()) {
			for (SportEvent event : date) {
				assertTrue(event.getHomeName().equals("Club Halcones") || event.getAwayName().equals("Club Halcones"));
				matches++;
			}
		}
		assertEquals(6, matches);
	}

	@Test
	public void standingsByGroup() {
		Map<String, List<TeamStats>> groups = (Map<String, List<TeamStats>>) call(
				l -> service(StandingsService.class).getLeagueStandings(l, "primera"));
		// The standings come split into two groups, each keyed by its group name with its own
		// ordered list.
		assertEquals(2, groups.size());
		TeamStats leader = groups.get("Grupo A").get(0);
		assertEquals("Club Halcones", leader.getName());
		assertEquals("6", leader.getPoints());
		assertEquals(4, groups.get("Grupo B").size());
	}

	@Test
	public void teamsWithTheirRank() {
		List<Team> teams = (List<Team>) call(l -> service(TeamsService.class).getTeams(l, "primera"));
		assertEquals(8, teams.size());
		for (Team team : teams) {
			if (team.getName().equals("Club Halcones")) {
				assertEquals("1", team.getRank());
				assertEquals("1001", team.getTeamKey());
			}
		}
	}

	@Test
	public void scorers() {
		List<Scorer> scorers = (List<Scorer>) call(l -> service(ScorersSrvice.class).getScorers(l, "primera"));
		assertEquals(11, scorers.size());
		assertEquals("R. Mendoza", scorers.get(0).getNamePart());
		assertEquals("3", scorers.get(0).getGoals());
	}

	@Test
	public void roster() {
		List<Player> players = (List<Player>) call(l -> service(TeamRoasterService.class).getTeamRoaster(l, "primera", "1001"));
		assertEquals(18, players.size());
		assertEquals("Tomás Ibarra", players.get(0).getFull());
	}

	@Test
	public void eventDetailActionsNewestFirstWithRunningScore() {
		SportEventDetail detail = (SportEventDetail) call(
				l -> service(SportEventActionsService.class).getSportActions(l, "primera", "ev10302"));
		assertEquals("Club Halcones", detail.getHome().getName());
		assertEquals("2", detail.getHome().getScore());
		List<EventAction> actions = detail.getActions();
		assertEquals(18, actions.size());
		EventAction newest = actions.get(0);
		// Actions run newest first, each carrying the score at that moment: the first reads 2-1
		// like the final score, and the last sums to 0.
		assertEquals(2, newest.getHomeScore());
		assertEquals(1, newest.getAwayScore());
		EventAction oldest = actions.get(actions.size() - 1);
		assertEquals(0, oldest.getHomeScore() + oldest.getAwayScore());
	}

	@Test
	public void missingFeedReachesOnErrorOnTheMainLooper() {
		// The scorers feed for this league fails, so the service must report a ServiceError, and
		// call checks that the error also arrives on the main looper.
		assertTrue(call(l -> service(ScorersSrvice.class).getScorers(l, "costera")) instanceof ServiceError);
	}

	@Test
	public void favouritesAreKeptInTheDatabase() {
		// Favourites are written through the running application. Fresh instances attached to the
		// same base context must then read them back, so they have to be persisted rather than
		// held in memory.
		MarcadorApplication app = MarcadorApplication.getAppContext();
		// The apostrophe in the league name must come back unchanged after the reload.
		League league = new League("l.feed.example.com-tournament-102", "Liga O'Costera", null, null, null, null, null,
				null, null, "Estados Unidos", null, null, null, "costera", null, null, null, null, null, null, "0", null);
		Team kept = new Team("Marea FC", "2001", null, null, null, "costera", null);
		Team removed = new Team("Bahía United", "2002", null, null, null, "costera", null);
		app.addLeague(league);
		app.addTeam(kept);
		app.addTeam(removed);
		app.deleteTeam(removed);

		MarcadorApplication restarted = new MarcadorApplication();
		// attach is called reflectively to give the new instance its base context before onCreate,
		// in the order the system uses when it starts an application.
		ReflectionHelpers.callInstanceMethod(restarted, "attach",
				ClassParameter.from(Context.class, RuntimeEnvironment.getApplication().getBaseContext()));
		restarted.onCreate();
		assertEquals(1, restarted.getFavoriteLeagues().size());
		assertEquals("Liga O'Costera", restarted.getFavoriteLeagues().get(0).getTournamentName());
		assertTrue(restarted.isFavoriteLeague(league));
		assertTrue(restarted.isFavoriteTeam(kept));
		assertFalse(restarted.isFavoriteTeam(removed));

		// Deleting through the restarted instance and reloading once more checks that the removal
		// is persisted too.
		restarted.deleteLeague(league);
		MarcadorApplication again = new MarcadorApplication();
		ReflectionHelpers.callInstanceMethod(again, "attach",
				ClassParameter.from(Context.class, RuntimeEnvironment.getApplication().getBaseContext()));
		again.onCreate();
		assertTrue(again.getFavoriteLeagues().isEmpty());
	}


	/**
	 * Parses the feed text with the handler, as the SAX DAOs do.
	 */
	private static <T extends DefaultHandler> T parse(T handler, String xml) throws Exception {
		// The text is encoded as UTF-8 bytes so accented names reach the parser intact. The
		// handler keeps the parsed state and is returned so its getters can be read.
		SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")), handler);
		return handler;
	}

	/**
	 * Builds one tournament whose sub-region is always Sur. Extra properties come as name, value
	 * pairs, so ("a", "Zeta", start, "active-league", "1") adds one property, and an odd count
	 * throws at properties[i + 1].
	 */
	private static String tournament(String key, String country, String start, String... properties) {
		StringBuilder xml = new StringBuilder("<tournament><tournament-metadata tournament-key=\"" + key + "\" start-date-time=\"" + start
				+ "\"><sports-property formal-name=\"sub-region\" value=\"Sur\"/><sports-property formal-name=\"country\" value=\"" + country + "\"/>");
		for (int i = 0; i < properties.length; i += 2) {
			xml.append("<sports-property formal-name=\"" + properties[i] + "\" value=\"" + properties[i + 1] + "\"/>");
		}
		return xml.append("</tournament-metadata></tournament>").toString();
	}

	@Test
	public void masterLeaguesStoreActiveTournamentsWithTheirOwnValuesFlaggedLast() throws Exception {
		// x has no active-league and i has it at 0, so only a, b and c remain under Sur.
		List<League> sur = parse(new MasterLeaguesHandler(), "<sports-content>"
				+ tournament("a", "Zeta", "2026-09-01", "active-league", "1", "tournament-flag", "1")
				+ tournament("x", "Equis", "2026-08-01", "league-image", "x.png")
				+ tournament("i", "Iota", "2026-08-01", "active-league", "0", "league-image", "i.png")
				+ tournament("b", "Alfa", "2026-10-01", "active-league", "1", "tournament-flag", "1")
				+ tournament("c", "Eme", "2026-07-01", "active-league", "1", "tournament-flag", "0", "league-image", "c.png")
				+ "</sports-content>").getLeagues().get("Sur");
		assertEquals(3, sur.size());
		// c, the only one with tournament-flag 0, comes first and the flagged a and b follow it. a
		// precedes b although b's country sorts first, so the order is not by country.
		assertEquals("c", sur.get(0).getTournamentKey());
		assertEquals("a", sur.get(1).getTournamentKey());
		assertEquals("b", sur.get(2).getTournamentKey());
		// b sets only active-league and tournament-flag, so its null flag URL shows it kept
		// nothing from the tournaments parsed before it, some of which carried images.
		assertNull(sur.get(2).getFlagUrl());
	}

	@Test
	public void matchesWithoutKeyStateOrReadableTimeAreKept() throws Exception {
		// e1 has a status and a home score. e2 has only a start time with seconds. Both matches go
		// into one tournament without a key and one with a key.
		String events = "<sports-event><event-metadata event-key=\"e1\" start-date-time=\"2026-12-17T16:00Z\"><sports-property id=\"6\" value=\"Segundo tiempo\"/></event-metadata>"
				+ "<team><team-metadata alignment=\"home\" team-key=\"h\"/><team-stats score=\"2\"/></team></sports-event>"
				+ "<sports-event><event-metadata event-key=\"e2\" start-date-time=\"2026-12-17T20:00:00Z\"/></sports-event>";
		List<Mapa> live = parse(new TopEventsLiveHandler(), "<sports-content><tournament><tournament-metadata tournament-name=\"Sin clave\"/><live>"
				+ events + "</live></tournament><tournament><tournament-metadata tournament-key=\"k\"/><live>" + events
				+ "</live></tournament></sports-content>").getSportEvents();
		// The keyless tournament still forms its own group, giving two. e2 is kept with its key
		// and an empty start time instead of being dropped.
		assertEquals(2, live.size());
		SportEvent unread = live.get(1).sportEvent.get(1);
		assertEquals("e2", unread.getEventKey());
		assertEquals("", unread.getStartTime());

		// This handler reads sport-event elements and tournament attributes, so the same matches
		// are renamed and the names and keys are moved onto the tournament element.
		List<MapaListSportEventForLeague> day = parse(new TopEventsHandler(), "<sports-content><tournament tournament-name=\"Sin clave\">"
				+ events.replace("sports-event", "sport-event") + "</tournament><tournament tournament-key=\"k\">"
				+ events.replace("sports-event", "sport-event") + "</tournament></sports-content>").getSportEvents();
		assertEquals(2, day.size());
		assertEquals("", day.get(1).sportEvent.get(1).getStartTime());
		// e2 comes right after e1, which had a score of 2, so a null home score shows the value
		// was reset for each match.
		assertNull(day.get(1).sportEvent.get(1).getHomeScore());
	}

	@Test
	public void eachMatchScorerAndPlayerKeepsOnlyItsOwnValues() throws Exception {
		ResultsResponse schedule = parse(new ScheduleHandler(), "<sports-content>"
				+ "<sports-event><event-metadata event-key=\"e1\" start-date-time=\"2026-12-10T16:00Z\"/><team><team-metadata alignment=\"home\"/><team-stats score=\"2\"/></team></sports-event>"
				+ "<sports-event><event-metadata event-key=\"e2\" start-date-time=\"2026-12-10T16:00Z\"/><team><team-metadata alignment=\"home\"/></team></sports-event>"
				+ "</sports-content>").getSportsEvents();
		// Both matches share one start, so they fall under the same date and get(1) is e2, which
		// must not inherit e1's score.
		SportEvent upcoming = schedule.getSportsEvents().values().iterator().next().get(1);
		assertEquals("e2", upcoming.getEventKey());
		assertNull(upcoming.getHomeScore());

		List<Scorer> scorers = parse(new ScorersHandler(), "<sports-content>"
				+ "<player id=\"1\"><sports-property formal-name=\"penalty\" value=\"2\"/></player><player id=\"2\"/></sports-content>").getScorers();
		// The second scorer sets no penalty, so it must read null rather than the first scorer's
		// 2.
		assertNull(scorers.get(1).getPenalty());

		List<Player> players = parse(new PlayersHandler(), "<sports-content>"
				+ "<player><player-metadata age=\"30\" position=\"Arquero\"/></player><player><player-metadata player-key=\"p2\"/></player></sports-content>").getPlayers();
		// The second player has only a key: age stays null while position reads empty, as this
		// handler leaves them.
		assertNull(players.get(1).getAge());
		assertEquals("", players.get(1).getPosition());
	}

	@Test
	public void eventDetailFromTheDocumentDaoKeepsMarkupEntities() {
		// The DAO is built by hand from the container's configuration and provider, so the detail
		// is fetched on this thread with no listener. The comment must read with plain quote
		// marks.
		SportEventActionsDaoImpl dao = new SportEventActionsDaoImpl();
		dao.setConfiguration(service(Configuration.class));
		dao.setWebserviceProvider(service(WebserviceProvider.class));
		List<String> comments = new ArrayList<String>();
		for (EventAction action : dao.getSportEventAction("primera", "ev10302").getActions()) {
			comments.add(action.getDetailedComment());
		}
		assertTrue(comments.contains("Tarjeta roja directa para Cristian Pardo: \"juego brusco\"."));
	}

}

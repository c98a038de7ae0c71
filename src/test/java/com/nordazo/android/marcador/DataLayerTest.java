package com.nordazo.android.marcador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import com.nordazo.android.commons.core.application.container.ApplicationContainer;
import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The data jobs through the services as MarcadorApplication registers them, on the feeds the
 * feed stand-in serves.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

	private final List<Object> outcome = new ArrayList<Object>();

	@Before
	public void serve() throws Exception {
		AppRunner.serveFeeds();
	}

	private <T> T service(Class<T> type) {
		return type.cast(ApplicationContainer.getInstance().getComponent(type));
	}

	/**
	 * Makes the call and waits on the main looper for its outcome: the result, or the ServiceError.
	 */
	private Object call(Consumer<ServiceExecutionListener> call) {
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
		assertTrue("answered synchronously", outcome.isEmpty());
		AppRunner.waitUntil(() -> !outcome.isEmpty());
		return outcome.get(0);
	}

	@Test
	public void leaguesMasterGroupedByZone() {
		Map<String, List<League>> zones = (Map<String, List<League>>) call(l -> service(LeaguesMasterService.class).getLeagues(l));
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
		outcome.clear();
		ResultsResponse team = (ResultsResponse) call(
				l -> service(ScheduleService.class).getscheduleByLeagueAndTeam(l, "primera", "1001"));
		int matches = 0;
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
		assertEquals(2, newest.getHomeScore());
		assertEquals(1, newest.getAwayScore());
		EventAction oldest = actions.get(actions.size() - 1);
		assertEquals(0, oldest.getHomeScore() + oldest.getAwayScore());
	}

	@Test
	public void missingFeedReachesOnErrorOnTheMainLooper() {
		assertTrue(call(l -> service(ScorersSrvice.class).getScorers(l, "costera")) instanceof ServiceError);
	}

	@Test
	public void favouritesAreKeptInTheDatabase() {
		MarcadorApplication app = MarcadorApplication.getAppContext();
		League league = new League("l.feed.example.com-tournament-102", "Liga O'Costera", null, null, null, null, null,
				null, null, "Estados Unidos", null, null, null, "costera", null, null, null, null, null, null, "0", null);
		Team kept = new Team("Marea FC", "2001", null, null, null, "costera", null);
		Team removed = new Team("Bahía United", "2002", null, null, null, "costera", null);
		app.addLeague(league);
		app.addTeam(kept);
		app.addTeam(removed);
		app.deleteTeam(removed);

		MarcadorApplication restarted = new MarcadorApplication();
		ReflectionHelpers.callInstanceMethod(restarted, "attach",
				ClassParameter.from(Context.class, RuntimeEnvironment.getApplication().getBaseContext()));
		restarted.onCreate();
		assertEquals(1, restarted.getFavoriteLeagues().size());
		assertEquals("Liga O'Costera", restarted.getFavoriteLeagues().get(0).getTournamentName());
		assertTrue(restarted.isFavoriteLeague(league));
		assertTrue(restarted.isFavoriteTeam(kept));
		assertFalse(restarted.isFavoriteTeam(removed));

		restarted.deleteLeague(league);
		MarcadorApplication again = new MarcadorApplication();
		ReflectionHelpers.callInstanceMethod(again, "attach",
				ClassParameter.from(Context.class, RuntimeEnvironment.getApplication().getBaseContext()));
		again.onCreate();
		assertTrue(again.getFavoriteLeagues().isEmpty());
	}

}

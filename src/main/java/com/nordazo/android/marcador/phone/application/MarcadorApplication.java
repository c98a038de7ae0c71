/*
 * Application subclass that registers the SAX DAO and service classes with a container and keeps
 * the user's favorite leagues and teams. Favorites live in memory lists that mirror the "mySports"
 * and "myTeams" database tables. onCreate stores the application context in a static field, then
 * loads both lists. The add and delete methods write to the table first and then update the list.
 * A league map and a team master list are also held here, but only callers set them, through
 * setters. The lookups that read these two fields need the setters to have run first.
 */
package com.nordazo.android.marcador.phone.application;

import android.content.Context;
import android.database.Cursor;

import com.nordazo.android.commons.core.application.container.Container;
import com.nordazo.android.marcador.core.application.AndroidApplication;
import com.nordazo.android.marcador.core.dao.impl.LeaguesMasterSaxDaoImpl;
import com.nordazo.android.marcador.core.dao.impl.ScheduleSaxDaoImpl;
import com.nordazo.android.marcador.core.dao.impl.ScorersSaxDaoImpl;
import com.nordazo.android.marcador.core.dao.impl.SportEventActionsSaxDaoImpl;
import com.nordazo.android.marcador.core.dao.impl.SportEventByDaySaxDaoImpl;
import com.nordazo.android.marcador.core.dao.impl.StandingsSaxDaoImpl;
import com.nordazo.android.marcador.core.dao.impl.TeamMasterSaxDaoImpl;
import com.nordazo.android.marcador.core.dao.impl.TeamRoasterSaxDaoImpl;
import com.nordazo.android.marcador.core.dao.impl.TeamsSaxDaoImpl;
import com.nordazo.android.marcador.core.dao.impl.TopEventsSaxDaoImpl;
import com.nordazo.android.marcador.core.db.DataHelper;
import com.nordazo.android.marcador.core.domain.League;
import com.nordazo.android.marcador.core.domain.Team;
import com.nordazo.android.marcador.core.domain.TeamMaster;
import com.nordazo.android.marcador.core.service.impl.LeaguesMasterServiceImpl;
import com.nordazo.android.marcador.core.service.impl.ScheduleServiceImpl;
import com.nordazo.android.marcador.core.service.impl.ScorersServiceImpl;
import com.nordazo.android.marcador.core.service.impl.SportEventActionsServiceImpl;
import com.nordazo.android.marcador.core.service.impl.SportEventByDayServiceImpl;
import com.nordazo.android.marcador.core.service.impl.StandingsServiceImpl;
import com.nordazo.android.marcador.core.service.impl.TeamRoasterServiceImpl;
import com.nordazo.android.marcador.core.service.impl.TeamsMasterServiceImpl;
import com.nordazo.android.marcador.core.service.impl.TeamsServiceImpl;
import com.nordazo.android.marcador.core.service.impl.TopEventsServiceImpl;
import com.ralnodor.univisionstats.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;

import twitter4j.auth.AccessToken;

public class MarcadorApplication extends AndroidApplication {

	/**
	 * Static so getAppContext can reach it without an instance. The cast back to
	 * MarcadorApplication relies on getApplicationContext returning this application object.
	 */
	private static Context appContext;
	/**
	 * Held only in memory; stays null until storeToken is called.
	 */
	private AccessToken token = null;

	private List<League> favoriteLeagues;
	private List<Team> favoriteTeams;
	/**
	 * Filled only through setLeaguesMap and null until then, so getLeaguesList, getThisLeague and
	 * getThisFlag throw NullPointerException if they are called earlier.
	 */
	protected Map<String, List<League>> leaguesMap;
	/**
	 * Set only through setTeamsNews; getFlag searches this list by team key.
	 */
	private List<TeamMaster> teamNews;

	@Override
	public void onCreate() {
		// Assigned before the load calls below, because each of them builds a DataHelper from
		// appContext.
		appContext = getApplicationContext();
		super.onCreate();
		this.loadFavoritesLeagues();
		this.loadFavoriteTeams();
	}

	@Override
	protected void setUp(Container container) {
		container.addComponent(LeaguesMasterSaxDaoImpl.class);
		container.addComponent(ScheduleSaxDaoImpl.class);
		container.addComponent(StandingsSaxDaoImpl.class);
		container.addComponent(SportEventByDaySaxDaoImpl.class);
		container.addComponent(SportEventActionsSaxDaoImpl.class);
		container.addComponent(TeamsSaxDaoImpl.class);
		container.addComponent(TeamMasterSaxDaoImpl.class);
		container.addComponent(TeamRoasterSaxDaoImpl.class);
		container.addComponent(TopEventsSaxDaoImpl.class);
		container.addComponent(ScorersSaxDaoImpl.class);
		container.addComponent(SportEventByDayServiceImpl.class);
		container.addComponent(LeaguesMasterServiceImpl.class);
		container.addComponent(SportEventActionsServiceImpl.class);
		container.addComponent(TeamsServiceImpl.class);
		container.addComponent(TeamsMasterServiceImpl.class);
		container.addComponent(ScheduleServiceImpl.class);
		container.addComponent(StandingsServiceImpl.class);
		container.addComponent(TeamRoasterServiceImpl.class);
		container.addComponent(TopEventsServiceImpl.class);
		container.addComponent(ScorersServiceImpl.class);
		container.addSingletonComponent(
				getResources().getDrawable(R.drawable.default_img));

	}

	public static MarcadorApplication  getAppContext() {
		return (MarcadorApplication) appContext;
	}


	public void storeToken(AccessToken tk) {
		token = tk;
	}

	public AccessToken getToken() {
		return token;
	}

	// Escapes single quotes so the value can sit inside a quoted SQL literal
	private static String sqlText(Object value) {
		// Example: O'Higgins becomes O''Higgins. A null value becomes the four-letter text null,
		// because String.valueOf is used.
		return String.valueOf(value).replace("'", "''");
	}

	private void loadFavoritesLeagues(){
		DataHelper helper = new DataHelper(appContext);
		// An empty table makes moveToFirst return false, which leaves favoriteLeagues as an empty
		// list rather than null.
		Cursor favCursor = helper.selectAll("mySports", null, null);
		favoriteLeagues = new ArrayList<League>();
		if (favCursor.moveToFirst()) {
			do {
				// The flag column is read as an int and turned back into a decimal string, so a
				// stored 1 becomes "1".
				String tournamentFlag = Integer.toString(favCursor.getInt(favCursor.getColumnIndex("tournamentFlag")));
				String tournamentName = favCursor.getString(favCursor.getColumnIndex("tournamentName"));
				String startDateTime = favCursor.getString(favCursor.getColumnIndex("startDateTime"));
				String endDateTime = favCursor.getString(favCursor.getColumnIndex("endDateTime"));
				String tournamentKey = favCursor.getString(favCursor.getColumnIndex("tournamentKey"));
				String fixtureName = favCursor.getString(favCursor.getColumnIndex("fixtureName"));
				String country = favCursor.getString(favCursor.getColumnIndex("country"));
				// Only the seven stored columns are filled; every other League field is null for
				// favorites loaded from the database.
				League liga = new League(tournamentKey, tournamentName, startDateTime, endDateTime, 
						null, null, null, null, null, country, null, 
						null, null, fixtureName, null, null, null, null, 
						null, null, tournamentFlag, null);
				favoriteLeagues.add(liga);
			} while (favCursor.moveToNext());
		}
		// Cursor and helper are both closed here, so each load opens and releases its own
		// connection.
		if (favCursor != null && !favCursor.isClosed()) {
			favCursor.close();
		}
		helper.close();
	}

	public void addLeague(League league){
		DataHelper helper = new DataHelper(appContext);
		String columns = "tournamentFlag,tournamentName,startDateTime,endDateTime,tournamentKey,fixtureName,country";
		// tournamentFlag is inserted unquoted as a number, while the other six values are quoted
		// and escaped. For example, flag 1 and name Liga give 1,'Liga',... in that column order.
		String values = league.getTournamentFlag()+",'"+sqlText(league.getTournamentName())+"','"+
				sqlText(league.getStartDateTime())+"','"+sqlText(league.getEndDateTime())+"','"+sqlText(league.getTournamentKey())+"','"+
				sqlText(league.getFixtureName())+"','"+sqlText(league.getCountry())+"'";
		helper.insert("mySports", columns, values);
		helper.close();
		// Nothing checks for duplicates, so adding the same league twice gives two rows and two
		// list entries.
		favoriteLeagues.add(league);
	}

	public void deleteLeague(final League league){
		DataHelper helper = new DataHelper(appContext);
		// Rows are matched only by tournamentKey; the key is escaped and quoted the same way as on
		// insert.
		helper.deleteItem("mySports", "tournamentKey", "'"+sqlText(league.getTournamentKey())+"'");
		helper.close();
		// find returns the first league with the same tournamentKey, or null if none matches.
		// remove(null) then takes nothing out of a list that holds no null entries.
		League toRemove = (League) CollectionUtils.find(favoriteLeagues, new Predicate() {

			@Override
			public boolean evaluate(Object object) {
				League fav = (League) object;
				return fav.getTournamentKey().equals(league.getTournamentKey());
			}
		});
		favoriteLeagues.remove(toRemove);
	}

	public List<League> getFavoriteLeagues(){
		// Returns the live list, so callers see later adds and deletes and can change it directly.
		return favoriteLeagues;
	}

	private void loadFavoriteTeams(){
		DataHelper helper = new DataHelper(appContext);
		Cursor favCursor = helper.selectAll("myTeams", null, null);
		// Same pattern as loadFavoritesLeagues: an empty table gives an empty list, and each Team
		// keeps only name, teamKey and league.
		favoriteTeams = new ArrayList<Team>();
		if (favCursor.moveToFirst()) {
			do {
				String name = favCursor.getString(favCursor.getColumnIndex("name"));
				String teamKey = favCursor.getString(favCursor.getColumnIndex("teamKey"));
				String league = favCursor.getString(favCursor.getColumnIndex("league"));
				Team team = new Team(name, teamKey, null, 
						null, null, league, null);
				favoriteTeams.add(team);
			} while (favCursor.moveToNext());
		}
		if (favCursor != null && !favCursor.isClosed()) {
			favCursor.close();
		}
		helper.close();
	}

	public void addTeam(Team team){
		DataHelper helper = new DataHelper(appContext);
		String columns = "name,teamKey,league";
		// All three values are quoted and escaped, so the insert looks like 'name','key','league'.
		String values = "'"+sqlText(team.getName())+"','"+sqlText(team.getTeamKey())+"','"+sqlText(team.getLeague())+"'";
		helper.insert("myTeams", columns, values);
		helper.close();
		favoriteTeams.add(team);
	}

	public void deleteTeam(final Team team){
		DataHelper helper = new DataHelper(appContext);
		// Deletes by teamKey alone, while isFavoriteTeam matches on both teamKey and league.
		helper.deleteItem("myTeams", "teamKey", "'"+sqlText(team.getTeamKey())+"'");
		helper.close();
		// Only the first list entry with a matching teamKey is removed.
		Team toRemove = (Team) CollectionUtils.find(favoriteTeams, new Predicate() {

			@Override
			public boolean evaluate(Object object) {
				Team fav = (Team) object;
				return fav.getTeamKey().equals(team.getTeamKey());
			}
		});
		favoriteTeams.remove(toRemove);
	}

	public List<Team> getTeams(){
		return favoriteTeams;
	}

	public Map<String, List<League>> getLeaguesMap() {
		return leaguesMap;
	}

	public List<League> getLeaguesList(){
		// Concatenates every grouped list into a new list, in the order the map's keySet iterates.
		List<League> fullLeagueList = new ArrayList<League>();
		for (String cont : leaguesMap.keySet()) {
			fullLeagueList.addAll(leaguesMap.get(cont));
		}
		return fullLeagueList;
	}

	/**
	 * Matches the argument against each league's fixtureName, not its tournamentKey. It returns
	 * the first hit across all groups, or null.
	 */
	public League getThisLeague(String leagueKey) {
		for (String cont : leaguesMap.keySet()) {
			for (League league : leaguesMap.get(cont)) {
				if(league.getFixtureName().equals(leagueKey)){
					return league;
				}
			}
		}
		return null;
	}

	public void setLeaguesMap(Map<String, List<League>> leaguesMap) {
		this.leaguesMap = leaguesMap;
	}

	public void setTeamsNews(List<TeamMaster> teamNews) {
		this.teamNews = teamNews;
	}

	public List<TeamMaster> getTeamsNews() {
		return teamNews;
	}

	public String getFlag(final String teamKey){
		// Returns the imageUrl of the first TeamMaster whose teamKey equals the argument, or null
		// when none matches.
		TeamMaster teamMaster = (TeamMaster) CollectionUtils.find(teamNews, new Predicate() {

			@Override
			public boolean evaluate(Object object) {
				TeamMaster master = (TeamMaster) object;
				return master.getTeamKey().equals(teamKey);
			}
		});
		return teamMaster == null ? null : teamMaster.getImageUrl();
	}

	public String getThisFlag(String leagueKey){

		// Unlike getThisLeague, this matches on tournamentKey and returns that league's flagUrl,
		// or null if no league matches.
		for (String country : leaguesMap.keySet()) {
			for (League league : leaguesMap.get(country)) {
				if(league.getTournamentKey().equals(leagueKey)){
					return league.getFlagUrl();
				}
			}
		}
		return null;
	}

	public boolean isFavoriteLeague(final League league){
		// A league counts as a favorite when any stored favorite has the same tournamentKey; the
		// other fields are ignored.
		League favorite = (League) CollectionUtils.find(favoriteLeagues, new Predicate() {

			@Override
			public boolean evaluate(Object object) {
				League fav = (League) object;
				return fav.getTournamentKey().equals(league.getTournamentKey());
			}
		});

		return favorite != null;
	}

	public boolean isFavoriteTeam(final Team team){
		// Both teamKey and league must match. For example, a favorite (key 10, league A) tested
		// against (key 10, league B) gives zero matches and false.
		int matches = CollectionUtils.countMatches(favoriteTeams, new Predicate() {

			@Override
			public boolean evaluate(Object object) {
				Team fav = (Team) object;
				return fav.getTeamKey().equals(team.getTeamKey()) && fav.getLeague().equals(team.getLeague());
			}
		});
		return matches != 0;
	}
}

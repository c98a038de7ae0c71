/*
 * Fills one inflated match screen from a single SportEventDetail: the score and a list of selected
 * events, per-team statistic counts, starting lineups, bench players, substitutions, coaches, and
 * round, date, time, stadium and referee. The constructor inflates the layout, caches its child
 * views, then calls loadData, which runs one loader per section in a fixed order, each reading the
 * passed game and writing into the cached views. Statistics are counts of the game's actions,
 * filtered by action id and by the action's team reference matching the home or away team key.
 * Every list section clears its container before adding rows, so loadData can be called again on
 * the same view with fresh data. The class is also an ad listener, and its only non-empty callback
 * logs failed ad requests.
 */
package com.nordazo.android.marcador.phone.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.admarvel.android.ads.AdMarvelUtils;
import com.admarvel.android.ads.AdMarvelView;
import com.nordazo.android.marcador.core.domain.EventAction;
import com.nordazo.android.marcador.core.domain.Player;
import com.nordazo.android.marcador.core.domain.SportEventDetail;
import com.nordazo.android.marcador.core.domain.Sustitucion;
import com.ralnodor.univisionstats.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;

/**
 * A LinearLayout whose children come from R.layout.gamecenter_match_view; all content is pushed in
 * by loadData, and the view keeps no game state beyond the text and rows it has set.
 */
public class GamecenterMatchView extends LinearLayout implements AdMarvelView.AdMarvelViewListener {

	/**
	 * Kept so the loaders can build row views (summary, player and substitution items) after
	 * construction.
	 */
	private Context context;
	private TextView team_home_match_summary, team_visit_match_summary;
	private TextView scor_home_match_summary, scor_visit_match_summary;
	private LinearLayout body_match_summary;
	private RelativeLayout match_summary;

	private TextView team_home_match_statistics, team_visit_match_statistics;
	private TextView team_home_match_statistics_goals, team_away_match_statistics_goals;
	private TextView team_home_match_statistics_shots_on_goal, team_away_match_statistics_shots_on_goal;
	private TextView team_home_match_statistics_asists_on_goal, team_away_match_statistics_asists_on_goal;
	private TextView team_home_match_statistics_foul, team_away_match_statistics_foul;
	private TextView team_home_match_statistics_corner, team_away_match_statistics_corner;
	private TextView team_home_match_statistics_fouls, team_away_match_statistics_fouls;
	private TextView team_home_match_statistics_yellow_cards, team_away_match_statistics_yellow_cards;
	private TextView team_home_match_statistics_red_cards, team_away_match_statistics_red_cards;
	private LinearLayout match_statistics;

	private TextView team_home_match_template, team_visit_match_template;
	private LinearLayout body_match_template;

	private TextView team_home_match_alternate, team_visit_match_alternate;
	private LinearLayout body_match_alternate;

	private TextView team_home_coach_template, team_visit_coach_template;
	private TextView body_match_team_home, body_match_team_visit;
	private RelativeLayout body_coach_template;

	private TextView team_home_sustitutes, team_visit_sustitutes;
	private LinearLayout body_sustitutes;

	private TextView text_round, text_date, text_hour, text_stadium, text_referee;

	/**
	 * The game must be non-null and must have non-null home and away teams, because loadData
	 * dereferences both immediately.
	 */
	public GamecenterMatchView(Context context, SportEventDetail actualGame) {
		super(context);

		this.context = context;

		// attachToRoot is true, so the layout's views become children of this view; that is what
		// lets findAndInitViews call findViewById on this directly.
		LayoutInflater.from(context).inflate(R.layout.gamecenter_match_view, this, true);
		// Must run before loadData, because every loader writes through the fields this lookup
		// assigns.
		findAndInitViews();
		loadData(actualGame);

	}

	/**
	 * Public so the same view can be refreshed with another game; the sections are independent, so
	 * the order only decides which section is filled first if a later one throws.
	 */
	@SuppressWarnings("unchecked")
	public void loadData(SportEventDetail actualGame) {
		loadSumary(actualGame);
		loadStats(actualGame);
		loadPlayers(actualGame);
		loadSustitutes(actualGame);
		loadScrubs(actualGame);
		loadCoachs(actualGame);
		loadGameInfo(actualGame);
	}

	/**
	 * Sets the two scores and team names, then lists the game's actions whose id is in a fixed
	 * set, one GamecenterSummaryListItem per action.
	 */
	private void loadSumary(SportEventDetail actualGame) {

		// Scores are shown for every game state id except "0" and "3"; for those two the score
		// fields are blanked rather than left with older text.
		if (!actualGame.getGameStateId().equals("0") && !actualGame.getGameStateId().equals("3")) {
			scor_home_match_summary.setText(actualGame.getHome().getScore());
			scor_visit_match_summary.setText(actualGame.getAway().getScore());
		} else {
			scor_home_match_summary.setText("");
			scor_visit_match_summary.setText("");
		}

		team_home_match_summary.setText(actualGame.getHome().getName());
		team_visit_match_summary.setText(actualGame.getAway().getName());

		// Looked up again inside match_summary; it resolves to the same container that
		// findAndInitViews cached.
		body_match_summary = (LinearLayout) match_summary.findViewById(R.id.body_match_summary);
		// Keeps only actions whose id is one of the ten listed strings; any other id, including
		// ids used only by the statistics, is left out of the summary.
		List<EventAction> sumary = (List<EventAction>) CollectionUtils.select(actualGame.getActions(), new Predicate() {

			@Override
			public boolean evaluate(Object obj) {
				EventAction action = (EventAction) obj;
				return action.getId().equals("3") || action.getId().equals("4") || action.getId().equals("5")
						|| action.getId().equals("9") || action.getId().equals("10") || action.getId().equals("11")
						|| action.getId().equals("12") || action.getId().equals("13") || action.getId().equals("55")
						|| action.getId().equals("60");
			}
		});
		// CollectionUtils.select builds a new list, so reversing it flips the display order
		// without reordering the game's own action list; actions at the end of the feed appear
		// first.
		Collections.reverse(sumary);
		// Clearing first keeps a repeated loadData from stacking a second copy of the rows.
		body_match_summary.removeAllViews();

		for (EventAction action : sumary) {
			body_match_summary.addView(new GamecenterSummaryListItem(context, action, actualGame));
		}

	}

	/**
	 * Each count walks the whole action list once with its own predicate, so the section costs
	 * sixteen passes over the actions plus the two score parses.
	 */
	@SuppressWarnings("unchecked")
	private void loadStats(final SportEventDetail actualGame) {

		// Goal totals come from the score strings, not from counting actions, so they match the
		// summary score. An empty or missing score, as before kick-off, counts as 0.
		int homeGoals = TextUtils.isEmpty(actualGame.getHome().getScore()) ? 0
				: Integer.parseInt(actualGame.getHome().getScore());

		// Integer.parseInt throws NumberFormatException on a score that is non-empty but not a
		// plain integer, which stops loadData before the later sections are filled.
		int awayGoals = TextUtils.isEmpty(actualGame.getAway().getScore()) ? 0
				: Integer.parseInt(actualGame.getAway().getScore());

		// Counts home actions with id "34" or "35"; the home and away versions of each statistic
		// differ only in which team key they compare against.
		int homeShots = CollectionUtils.countMatches(actualGame.getActions(),
				new Predicate() {

					@Override
					public boolean evaluate(Object obj) {
						EventAction action = (EventAction) obj;
						// Actions with no team reference never count toward either team, which
						// also keeps equals from being called on null.
						if (action.getTeamIdref() == null)
							return false;
						else
							return action.getTeamIdref().equals(actualGame.getHome().getTeamKey())
									&& (action.getId().equals("34") || action.getId().equals("35"));

					}
				});

		int awayShots = CollectionUtils.countMatches(actualGame.getActions(),
				new Predicate() {

					@Override
					public boolean evaluate(Object obj) {
						EventAction action = (EventAction) obj;
						if (action.getTeamIdref() == null)
							return false;
						else
							return action.getTeamIdref().equals(actualGame.getAway().getTeamKey())
									&& (action.getId().equals("34") || action.getId().equals("35"));

					}
				});

		int homePases = CollectionUtils.countMatches(actualGame.getActions(),
				new Predicate() {

					@Override
					public boolean evaluate(Object obj) {
						EventAction action = (EventAction) obj;
						if (action.getTeamIdref() == null)
							return false;
						else
							return action.getTeamIdref().equals(actualGame.getHome().getTeamKey())
									&& action.getId().equals("39");

					}
				});

		int awayPases = CollectionUtils.countMatches(actualGame.getActions(),
				new Predicate() {

					@Override
					public boolean evaluate(Object obj) {
						EventAction action = (EventAction) obj;
						if (action.getTeamIdref() == null)
							return false;
						else
							return action.getTeamIdref().equals(actualGame.getAway().getTeamKey())
									&& action.getId().equals("39");

					}
				});

		// Id "35" is counted here as well as in the shot totals, so one such action adds 1 to both
		// numbers for its team.
		int homeStops = CollectionUtils.countMatches(actualGame.getActions(), new Predicate() {

			@Override
			public boolean evaluate(Object obj) {
				EventAction action = (EventAction) obj;
				if (action.getTeamIdref() == null)
					return false;
				else
					return action.getTeamIdref().equals(actualGame.getHome().getTeamKey())
							&& (action.getId().equals("35") || action.getId().equals("38") || action.getId().equals("24") || action
									.getId().equals("43"));

			}
		});

		int awayStops = CollectionUtils.countMatches(actualGame.getActions(), new Predicate() {

			@Override
			public boolean evaluate(Object obj) {
				EventAction action = (EventAction) obj;
				if (action.getTeamIdref() == null)
					return false;
				else
					return action.getTeamIdref().equals(actualGame.getAway().getTeamKey())
							&& (action.getId().equals("35") || action.getId().equals("38") || action.getId().equals("24") || action
									.getId().equals("43"));

			}
		});

		int homeCorner = CollectionUtils.countMatches(actualGame.getActions(), new Predicate() {

			@Override
			public boolean evaluate(Object obj) {
				EventAction action = (EventAction) obj;
				if (action.getTeamIdref() == null)
					return false;
				else
					return action.getTeamIdref().equals(actualGame.getHome().getTeamKey())
							&& action.getId().equals("28");

			}
		});

		int awayCorner = CollectionUtils.countMatches(actualGame.getActions(), new Predicate() {

			@Override
			public boolean evaluate(Object obj) {
				EventAction action = (EventAction) obj;
				if (action.getTeamIdref() == null)
					return false;
				else
					return action.getTeamIdref().equals(actualGame.getAway().getTeamKey())
							&& action.getId().equals("28");

			}
		});

		// Counts ids "36" and "37"; this total goes to the *_fouls view, while the four-id count
		// above goes to the *_foul view.
		int homeFoult = CollectionUtils.countMatches(actualGame.getActions(), new Predicate() {
			@Override
			public boolean evaluate(Object obj) {
				EventAction action = (EventAction) obj;
				if (action.getTeamIdref() == null)
					return false;
				else
					return action.getTeamIdref().equals(actualGame.getHome().getTeamKey())
							&& (action.getId().equals("37") || action.getId().equals("36"));

			}
		});

		int awayFoult = CollectionUtils.countMatches(actualGame.getActions(), new Predicate() {

			@Override
			public boolean evaluate(Object obj) {
				EventAction action = (EventAction) obj;
				if (action.getTeamIdref() == null)
					return false;
				else
					return action.getTeamIdref().equals(actualGame.getAway().getTeamKey())
							&& (action.getId().equals("37") || action.getId().equals("36"));

			}
		});

		// Ids "3" and "4" count here and ids "4" and "5" count in the next pair, so an id "4"
		// action adds to both; for example home actions with ids 3, 4 and 5 give 2 yellow and 2
		// red.
		int homeYellow = CollectionUtils.countMatches(actualGame.getActions(), new Predicate() {

			@Override
			public boolean evaluate(Object obj) {
				EventAction action = (EventAction) obj;
				if (action.getTeamIdref() == null)
					return false;
				else
					return action.getTeamIdref().equals(actualGame.getHome().getTeamKey())
							&& (action.getId().equals("3") || action.getId().equals("4"));

			}
		});

		int awayYellow = CollectionUtils.countMatches(actualGame.getActions(), new Predicate() {

			@Override
			public boolean evaluate(Object obj) {
				EventAction action = (EventAction) obj;
				if (action.getTeamIdref() == null)
					return false;
				else
					return action.getTeamIdref().equals(actualGame.getAway().getTeamKey())
							&& (action.getId().equals("3") || action.getId().equals("4"));

			}
		});

		int homeRed = CollectionUtils.countMatches(actualGame.getActions(), new Predicate() {

			@Override
			public boolean evaluate(Object obj) {
				EventAction action = (EventAction) obj;
				if (action.getTeamIdref() == null)
					return false;
				else
					return action.getTeamIdref().equals(actualGame.getHome().getTeamKey())
							&& (action.getId().equals("4") || action.getId().equals("5"));

			}
		});

		int awayRed = CollectionUtils.countMatches(actualGame.getActions(), new Predicate() {

			@Override
			public boolean evaluate(Object obj) {
				EventAction action = (EventAction) obj;
				if (action.getTeamIdref() == null)
					return false;
				else
					return action.getTeamIdref().equals(actualGame.getAway().getTeamKey())
							&& (action.getId().equals("4") || action.getId().equals("5"));

			}
		});

		// All views are written only after all counts are done, so a parse failure above leaves
		// the whole statistics block unchanged.
		team_home_match_statistics.setText(actualGame.getHome().getName());
		team_visit_match_statistics.setText(actualGame.getAway().getName());

		team_home_match_statistics_goals.setText(String.valueOf(homeGoals));
		team_home_match_statistics_shots_on_goal.setText(String.valueOf(homeShots));
		team_home_match_statistics_asists_on_goal.setText(String.valueOf(homePases));
		// homeStops is shown in the *_foul view and homeFoult in the *_fouls view; the away side
		// below follows the same mapping.
		team_home_match_statistics_foul.setText(String.valueOf(homeStops));
		team_home_match_statistics_corner.setText(String.valueOf(homeCorner));
		team_home_match_statistics_fouls.setText(String.valueOf(homeFoult));
		team_home_match_statistics_yellow_cards.setText(String.valueOf(homeYellow));
		team_home_match_statistics_red_cards.setText(String.valueOf(homeRed));

		team_away_match_statistics_goals.setText(String.valueOf(awayGoals));
		team_away_match_statistics_shots_on_goal.setText(String.valueOf(awayShots));
		team_away_match_statistics_asists_on_goal.setText(String.valueOf(awayPases));
		team_away_match_statistics_foul.setText(String.valueOf(awayStops));
		team_away_match_statistics_corner.setText(String.valueOf(awayCorner));
		team_away_match_statistics_fouls.setText(String.valueOf(awayFoult));
		team_away_match_statistics_yellow_cards.setText(String.valueOf(awayYellow));
		team_away_match_statistics_red_cards.setText(String.valueOf(awayRed));

	}

	/**
	 * Lays out starters side by side, one GamecenterPlayerListItem row holding the home and away
	 * player at the same index.
	 */
	@SuppressWarnings("unchecked")
	private void loadPlayers(SportEventDetail actualGame) {
		team_home_match_template.setText(actualGame.getHome().getName());
		team_visit_match_template.setText(actualGame.getAway().getName());
		body_match_template = (LinearLayout) findViewById(R.id.body_match_template);

		// A starter is a player whose substitute flag equals "No"; players with any other value,
		// such as "Yes", land only in the bench section.
		final Predicate titular = new Predicate() {
			@Override
			public boolean evaluate(Object object) {
				Player player = (Player) object;
				return player.getSubstitute().equals("No");

			}
		};

		// Each list keeps the team's player order, so row i pairs the i-th home starter with the
		// i-th away starter.
		List<Player> playersInHome = (List<Player>) CollectionUtils.select(actualGame.getHome().getPlayers(), titular);
		List<Player> playersInAway = (List<Player>) CollectionUtils.select(actualGame.getAway().getPlayers(), titular);
		body_match_template.removeAllViews();
		// Row count is the larger side; with 11 home and 10 away starters there are 11 rows, and
		// the last row gets a null away player.
		int amount = Math.max(playersInHome.size(), playersInAway.size());
		// Seeded with blackAlpha only so the toggle below flips it before the first row, giving
		// clear_color on rows 0, 2, 4 and blackAlpha on rows 1, 3, 5.
		int background = R.color.blackAlpha;

		for (int i = 0; i < amount; i++) {
			Player plHome = null;
			Player plAway = null;

			if (background == R.color.clear_color)
				background = R.color.blackAlpha;
			else
				background = R.color.clear_color;

			// Index i exists when size - 1 >= i; otherwise that side of the row stays null and the
			// list item receives null for it.
			if (playersInHome.size() - 1 >= i) {
				plHome = playersInHome.get(i);
			}
			if (playersInAway.size() - 1 >= i) {
				plAway = playersInAway.get(i);
			}

			body_match_template.addView(new GamecenterPlayerListItem(context, plHome, plAway, background));
		}

	}

	/**
	 * Turns substitution actions into Sustitucion records per team, then shows them as rows
	 * pairing the i-th home and i-th away substitution, followed by the leftover rows of the
	 * longer side.
	 */
	private void loadSustitutes(SportEventDetail actualGame) {

		team_home_sustitutes.setText(actualGame.getHome().getName());
		team_visit_sustitutes.setText(actualGame.getAway().getName());

		String nameHomeOriginal, nameAwayOriginal, nameHomeReplacing, nameAwayReplacing, min;
		List<EventAction> listEventAction = new ArrayList<EventAction>();

		listEventAction = actualGame.getActions();

		List<Sustitucion> listSustHome = new ArrayList<Sustitucion>();
		List<Sustitucion> listSustAway = new ArrayList<Sustitucion>();
		Sustitucion sust;

		List<Player> listPlayerHome = actualGame.getHome().getPlayers();
		List<Player> listPlayerAway = actualGame.getAway().getPlayers();

		// Actions are taken in feed order, so each team's substitutions keep the order they had in
		// the action list.
		for (EventAction ea : listEventAction) {
			// Only id "7" actions are handled, and the else binds to the inner if: any id "7"
			// action whose team reference is not the home key, a null reference included, is
			// treated as an away substitution.
			if (ea.getId().equals("7"))
				if (actualGame.getHome().getTeamKey().equals(ea.getTeamIdref())) {
					// Names come from the same team's roster; an id with no match gives an empty
					// string, which the display filter below uses to skip the row.
					nameHomeOriginal = dameNombrePlayer(listPlayerHome, ea.getPersonOriginal());
					nameHomeReplacing = dameNombrePlayer(listPlayerHome, ea.getPersonReplacing());
					min = ea.getMinutesElapsed();
					sust = new Sustitucion(min, nameHomeOriginal, nameHomeReplacing);
					listSustHome.add(sust);
				} else {
					nameAwayOriginal = dameNombrePlayer(listPlayerAway, ea.getPersonOriginal());
					nameAwayReplacing = dameNombrePlayer(listPlayerAway, ea.getPersonReplacing());
					min = ea.getMinutesElapsed();
					sust = new Sustitucion(min, nameAwayOriginal, nameAwayReplacing);
					listSustAway.add(sust);
				}
		}

		body_sustitutes.removeAllViews();

		// Mostrar
		Sustitucion sustH, sustA;
		// The first loop only pairs while both sides still have an entry; with 3 home and 1 away
		// substitution, row 0 holds both, and home entries 1 and 2 are added alone by the loop
		// after it.
		int amount = Math.min(listSustHome.size(), listSustAway.size());

		int lastIndex = 0;
		// After this loop lastIndex equals amount, the first index not yet shown on either side,
		// and both leftover loops start from it.
		for (lastIndex = 0; lastIndex < amount; lastIndex++) {
			sustH = null;
			sustA = null;
			if (listSustHome.size() - 1 >= lastIndex)
				sustH = listSustHome.get(lastIndex);
			if (listSustAway.size() - 1 >= lastIndex)
				sustA = listSustAway.get(lastIndex);

			// A paired row is shown if any of its four names is non-empty, so a row where only one
			// side resolved still appears.
			if (!TextUtils.isEmpty(sustH.getNameORiginal()) || !TextUtils.isEmpty(sustH.getNameReplacing())
					|| !TextUtils.isEmpty(sustA.getNameORiginal()) || !TextUtils.isEmpty(sustA.getNameReplacing()))
				body_sustitutes.addView(new GamecenterSustitutesListItem(context, sustH, sustA));
		}

		// Adds the home entries beyond the paired count, each with a null away side; when home is
		// not the longer list this loop runs zero times.
		amount = listSustHome.size();
		for (int i = lastIndex; i < amount; i++) {
			sustH = listSustHome.get(i);
			if (!TextUtils.isEmpty(sustH.getNameORiginal()) || !TextUtils.isEmpty(sustH.getNameReplacing()))
				body_sustitutes.addView(new GamecenterSustitutesListItem(context, sustH, null));
		}

		// Mirror of the home loop for away entries beyond the paired count; at most one of the two
		// leftover loops adds rows.
		amount = listSustAway.size();
		for (int i = lastIndex; i < amount; i++) {
			sustA = listSustAway.get(i);
			if (!TextUtils.isEmpty(sustA.getNameORiginal()) || !TextUtils.isEmpty(sustA.getNameReplacing()))
				body_sustitutes.addView(new GamecenterSustitutesListItem(context, null, sustA));

		}
	}

	/**
	 * Returns the full name of the first roster player whose key matches idPlayer, or "" when none
	 * does, including for an empty roster.
	 */
	private String dameNombrePlayer(List<Player> listPlayer, String idPlayer) {
		for (Player p : listPlayer) {
			// Roster keys shorter than 26 characters are compared with idPlayer minus its first 26
			// characters, longer keys with the whole id; idPlayer must then have at least 26
			// characters or substring throws.
			if (p.getPlayerKey().length() < 26) {

				if (p.getPlayerKey().equals(idPlayer.substring(26)))
					return p.getFull();
			} else {
				if (p.getPlayerKey().equals(idPlayer))
					return p.getFull();
			}
		}
		return "";
	}

	/**
	 * Same row building as loadPlayers, applied to bench players; the team headers are set after
	 * the rows, which changes nothing visible.
	 */
	@SuppressWarnings("unchecked")
	private void loadScrubs(SportEventDetail actualGame) {
		body_match_alternate = (LinearLayout) findViewById(R.id.body_match_alternate);

		final Predicate suplente = new Predicate() {
			@Override
			public boolean evaluate(Object object) {
				Player player = (Player) object;
				// A bench player is one whose flag equals "Yes"; together with the "No" filter in
				// loadPlayers this splits the roster, leaving out any other value.
				return player.getSubstitute().equals("Yes");

			}
		};

		List<Player> playersInHome = (List<Player>) CollectionUtils.select(actualGame.getHome().getPlayers(), suplente);
		List<Player> playersInAway = (List<Player>) CollectionUtils.select(actualGame.getAway().getPlayers(), suplente);
		// As with starters, the row count is the larger bench, and the shorter side gets null in
		// its extra rows.
		int amount = Math.max(playersInHome.size(), playersInAway.size());

		// Same starting colour and toggle as loadPlayers, so both lists begin with a clear_color
		// row.
		int background = R.color.blackAlpha;

		body_match_alternate.removeAllViews();
		for (int i = 0; i < amount; i++) {
			Player playerH = null;
			Player playerA = null;

			if (background == R.color.clear_color)
				background = R.color.blackAlpha;
			else
				background = R.color.clear_color;

			if (playersInHome.size() - 1 >= i) {
				playerH = playersInHome.get(i);
			}
			if (playersInAway.size() - 1 >= i) {
				playerA = playersInAway.get(i);
			}
			body_match_alternate.addView(new GamecenterPlayerListItem(context, playerH, playerA, background));
		}
		team_home_match_alternate.setText(actualGame.getHome().getName());
		team_visit_match_alternate.setText(actualGame.getAway().getName());
	}

	/**
	 * Shows each team's coach name, and hides the whole coach block only when neither team has
	 * one.
	 */
	private void loadCoachs(SportEventDetail actualGame) {

		boolean hasCoachHome = false;
		boolean hasCoachAway = false;

		team_home_coach_template.setText(actualGame.getHome().getName());
		team_visit_coach_template.setText(actualGame.getAway().getName());

		// When only one side has a coach, the other side's text view is left as it was, keeping
		// the layout's text or a name from an earlier loadData.
		if (actualGame.getHome().getDt() != null) {
			body_match_team_home.setText(actualGame.getHome().getDt().getFull());
			hasCoachHome = true;

		}

		if (actualGame.getAway().getDt() != null) {
			body_match_team_visit.setText(actualGame.getAway().getDt().getFull());
			hasCoachAway = true;

		}

		// The explicit VISIBLE branch matters on reload: a block hidden for a game without coaches
		// becomes visible again for a game that has one.
		if (!hasCoachHome && !hasCoachAway) {
			body_coach_template.setVisibility(View.GONE);
		} else
			body_coach_template.setVisibility(View.VISIBLE);

	}

	/**
	 * Round, stadium and referee are copied as given; date and time are both derived from the same
	 * start string by the two helpers below.
	 */
	private void loadGameInfo(SportEventDetail actualGame) {

		text_round.setText(actualGame.getRound());
		// The date is formatted in Spanish; a start string that fails to parse shows an empty date
		// and time.
		text_date.setText(getDate(actualGame.getStartDateTime()));
		text_hour.setText(getTime(actualGame.getStartDateTime()));
		text_stadium.setText(actualGame.getSiteName());
		text_referee.setText(actualGame.getOfficial());

	}

	/**
	 * Looks up every cached view once; summary and statistics views are searched inside their own
	 * containers, the rest from this view's root.
	 */
	private void findAndInitViews() {
		team_home_sustitutes = (TextView) findViewById(R.id.team_home_sustitutes);
		team_visit_sustitutes = (TextView) findViewById(R.id.team_visit_sustitutes);
		body_sustitutes = (LinearLayout) findViewById(R.id.body_sustitutes);

		// SUMARIO
		match_summary = (RelativeLayout) findViewById(R.id.match_summary);
		// match_summary must be found first, because these lookups are made through it.
		scor_home_match_summary = (TextView) match_summary.findViewById(R.id.scor_home_match_summary);
		scor_visit_match_summary = (TextView) match_summary.findViewById(R.id.scor_visit_match_summary);
		team_home_match_summary = (TextView) match_summary.findViewById(R.id.team_home_match_summary);
		team_visit_match_summary = (TextView) match_summary.findViewById(R.id.team_visit_match_summary);
		body_match_summary = (LinearLayout) match_summary.findViewById(R.id.body_match_summary);

		// ESTADISTICAS
		match_statistics = (LinearLayout) findViewById(R.id.match_statistics);

		// Same pattern as the summary: the statistics container is found first, then each counter
		// view inside it.
		team_home_match_statistics = (TextView) match_statistics.findViewById(R.id.team_home_match_statistics);
		team_visit_match_statistics = (TextView) match_statistics.findViewById(R.id.team_visit_match_statistics);

		team_home_match_statistics_goals = (TextView) match_statistics.findViewById(R.id.team_home_match_statistics_goals);
		team_away_match_statistics_goals = (TextView) match_statistics.findViewById(R.id.team_away_match_statistics_goals);
		team_home_match_statistics_shots_on_goal = (TextView) match_statistics
				.findViewById(R.id.team_home_match_statistics_shots_on_goal);
		team_away_match_statistics_shots_on_goal = (TextView) match_statistics
				.findViewById(R.id.team_away_match_statistics_shots_on_goal);
		team_home_match_statistics_asists_on_goal = (TextView) match_statistics
				.findViewById(R.id.team_home_match_statistics_asists_on_goal);
		team_away_match_statistics_asists_on_goal = (TextView) match_statistics
				.findViewById(R.id.team_away_match_statistics_asists_on_goal);
		team_home_match_statistics_foul = (TextView) match_statistics.findViewById(R.id.team_home_match_statistics_foul);
		team_away_match_statistics_foul = (TextView) match_statistics.findViewById(R.id.team_away_match_statistics_foul);
		team_home_match_statistics_corner = (TextView) match_statistics.findViewById(R.id.team_home_match_statistics_corner);
		team_away_match_statistics_corner = (TextView) match_statistics.findViewById(R.id.team_away_match_statistics_corner);
		team_home_match_statistics_fouls = (TextView) match_statistics.findViewById(R.id.team_home_match_statistics_fouls);
		team_away_match_statistics_fouls = (TextView) match_statistics.findViewById(R.id.team_away_match_statistics_fouls);
		team_home_match_statistics_yellow_cards = (TextView) match_statistics
				.findViewById(R.id.team_home_match_statistics_yellow_cards);
		team_away_match_statistics_yellow_cards = (TextView) match_statistics
				.findViewById(R.id.team_away_match_statistics_yellow_cards);
		team_home_match_statistics_red_cards = (TextView) match_statistics.findViewById(R.id.team_home_match_statistics_red_cards);
		team_away_match_statistics_red_cards = (TextView) match_statistics.findViewById(R.id.team_away_match_statistics_red_cards);

		// ALINEACIONES
		team_home_match_template = (TextView) findViewById(R.id.team_home_match_template);
		team_visit_match_template = (TextView) findViewById(R.id.team_visit_match_template);
		body_match_template = (LinearLayout) findViewById(R.id.body_match_template);

		// ALTERNATIVOS
		team_home_match_alternate = (TextView) findViewById(R.id.team_home_match_alternate);
		team_visit_match_alternate = (TextView) findViewById(R.id.team_visit_match_alternate);
		body_match_alternate = (LinearLayout) findViewById(R.id.body_match_alternate);

		// DT
		team_home_coach_template = (TextView) findViewById(R.id.team_home_coach_template);
		team_visit_coach_template = (TextView) findViewById(R.id.team_visit_coach_template);
		body_coach_template = (RelativeLayout) findViewById(R.id.body_coach_template);
		body_match_team_home = (TextView) findViewById(R.id.body_match_team_home);
		body_match_team_visit = (TextView) findViewById(R.id.body_match_team_visit);

		// INFO
		text_round = (TextView) findViewById(R.id.text_round);
		text_date = (TextView) findViewById(R.id.text_date);
		text_hour = (TextView) findViewById(R.id.text_hour);
		text_stadium = (TextView) findViewById(R.id.text_stadium);
		text_referee = (TextView) findViewById(R.id.text_referee);
	}

	/**
	 * Re-parses the start string and keeps only the clock part, followed by a literal "hs"; for a
	 * start string whose time is 17:00 this returns "17:00 hs".
	 */
	private String getTime(String fecha) {
		// Input must be year-month-day, a space, then 24-hour hours and minutes; parsing uses the
		// device's default locale and time zone, and so does the output below, so the clock time
		// is not shifted.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// The quotes make "hs" literal text instead of format letters.
		SimpleDateFormat unf = new SimpleDateFormat("HH:mm 'hs'");

		Date date = null;
		try {
			date = sdf.parse(fecha);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// A start time the feed handler couldn't read arrives empty and shows as none.
		return date == null ? "" : unf.format(date);
	}

	/**
	 * Builds a Spanish long date of the form weekday, two-digit day, the word "de", month name.
	 */
	private String getDate(String fecha) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// Four or more E letters give the full weekday name and four or more M letters the full
		// month name; the Spanish Locale makes both Spanish whatever the device language.
		SimpleDateFormat unf = new SimpleDateFormat("EEEEEEEE dd 'de' MMMMMMM", new Locale("es"));

		Date date = null;
		try {
			date = sdf.parse(fecha);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// A start time the feed handler couldn't read arrives empty and shows as none.
		return date == null ? "" : unf.format(date);
	}

	/**
	 * Ad callbacks other than the failure handler do nothing here.
	 */
	@Override
	public void onReceiveAd(AdMarvelView adMarvelView) {

	}

	@Override
	public void onClickAd(AdMarvelView adMarvelView, String destination) {

	}

	/**
	 * Joins the numeric SDK error and the reason into one line and logs it; nothing is retried or
	 * shown to the user.
	 */
	@Override
	public void onFailedToReceiveAd(AdMarvelView adMarvelView, int sdkError, AdMarvelUtils.ErrorReason errorReason) {

		String msgError = "ErrorCode: ";

		msgError += Integer.toString(sdkError);
		msgError += " Message: ";
		msgError += errorReason.toString();

		// Logged at info level under the tag "adMarvelError", so failures surface only in the log.
		Log.i("adMarvelError", msgError);

	}

	@Override
	public void onRequestAd(AdMarvelView adMarvelView) {

	}

	@Override
	public void onExpand() {

	}

	@Override
	public void onClose() {

	}

}

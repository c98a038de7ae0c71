/*
 * Builds one tappable row for a league: the label texts come from the given league, and a tap
 * anywhere on the row hands that same league back to the hosting activity.
 */
package com.nordazo.android.marcador.phone.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordazo.android.marcador.core.domain.League;
import com.nordazo.android.marcador.phone.ui.activity.MyTeamsSelectLeagueActivity;
import com.ralnodor.univisionstats.R;

public class MyTeamsLeaguesListItem extends LinearLayout {
	private TextView leagueName;
	private TextView leagueCategory;
	private RelativeLayout selectLeague;
	private Context context;
	private League league;

	public MyTeamsLeaguesListItem(Context context, League league) {
		super(context);
		// Inflating with attach set to true puts the layout inside this view, which is what lets
		// initiViews find the labels with findViewById.
		LayoutInflater.from(context).inflate(
				R.layout.myteams_leagueslist_leagueitem, this, true);
		this.context = context;
		this.league = league;
		initiViews();
		listeningLeague();
	}

	private void initiViews() {
		leagueName = (TextView) findViewById(R.id.myTeams_leagues_leagueName);
		leagueCategory = (TextView) findViewById(R.id.myTeams_leagues_leagueDivision);
		selectLeague = (RelativeLayout) findViewById(R.id.myTeams_leagues_continueArrow);
		leagueName.setText(league.getTournamentName());
		leagueCategory.setText(league.getTournamentType());
	}

	public void listeningLeague() {
		// The listener is on the whole row, not on the arrow layout, and the cast needs the
		// context to be the league selection activity or the tap throws ClassCastException.
		setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				((MyTeamsSelectLeagueActivity) context).selectLeague(league);
			}
		});
	}

}

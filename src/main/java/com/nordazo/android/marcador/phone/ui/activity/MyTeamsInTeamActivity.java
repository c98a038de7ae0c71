/*
 * Shows one team's detail. onCreate reads the Team sent by MyTeamsMainActivity.goToTeam, builds a
 * MyTeamsInTeamMainView for it and fills the header labels. Tapping a game opens the game center
 * and closes this screen.
 */
package com.nordazo.android.marcador.phone.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordazo.android.marcador.core.domain.League;
import com.nordazo.android.marcador.core.domain.Team;
import com.nordazo.android.marcador.phone.ui.util.OnClickGameCenter;
import com.nordazo.android.marcador.phone.ui.view.MyTeamsInTeamMainView;
import com.ralnodor.univisionstats.R;

public class MyTeamsInTeamActivity extends MainMenuMarcadorActivity implements
		OnClickGameCenter {

	private TextView textMatchImportant;
	private TextView textMyTeams;
	private TextView separador1;
	private TextView separador2;
	private RelativeLayout firstTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();
		// The key is the R.string.team text, matching the key goToTeam writes; if the activity
		// starts without extras, getExtras returns null and this line throws.
		Team team = (Team) extras.getSerializable(getString(R.string.team));

		app.addView(new MyTeamsInTeamMainView(this, team));
		setContinuosOnCreate(app, this);
		startFavLeagues();
		findAndInitView();

	}

	@Override
	public void onClikGamecenter(League league, String eventKey) {
		Intent intent = new Intent(this, GamecenterActivity.class);
		intent.putExtra("sportEventId", eventKey);
		intent.putExtra("leagueId", league.getFixtureName());
		startActivity(intent);
		// Finishing removes this screen from the back stack, so back from the game center skips
		// it.
		finish();

	}

	/**
	 * Same header setup as the other My Teams screens; the looked-up ids must already be in the
	 * hierarchy built in onCreate.
	 */
	public void findAndInitView() {
		textMatchImportant = (TextView) findViewById(R.id.text_match_important);
		textMatchImportant.setText(getResources().getString(
				R.string.featured_games));
		textMyTeams = (TextView) findViewById(R.id.text_my_teams);
		textMyTeams.setText(getResources().getString(R.string.my_teams));
		separador1 = (TextView) findViewById(R.id.separador1);
		separador1.setText(getResources().getString(R.string.favorite_sports));
		firstTime = (RelativeLayout) findViewById(R.id.first_time);
		separador2 = (TextView) findViewById(R.id.separador2);
		separador2.setText(getResources().getString(R.string.more_sports));

	}
}

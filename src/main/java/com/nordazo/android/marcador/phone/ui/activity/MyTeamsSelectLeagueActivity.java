/*
 * Lets the user pick a league to add teams from. onCreate adds a MyTeamsLeaguesListGroup and fills
 * the header labels. selectLeague hands the chosen league to MyTeamsAddTeamsActivity and closes
 * this list.
 */
package com.nordazo.android.marcador.phone.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordazo.android.marcador.core.domain.League;
import com.nordazo.android.marcador.phone.ui.view.MyTeamsLeaguesListGroup;
import com.ralnodor.univisionstats.R;

public class MyTeamsSelectLeagueActivity extends MainMenuMarcadorActivity {
	private TextView textMatchImportant;
	private TextView textMyTeams;
	private TextView separador1;
	private TextView separador2;
	private RelativeLayout firstTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app.addView(new MyTeamsLeaguesListGroup(this));
		setContinuosOnCreate(app, this);
		startFavLeagues();
		findAndInitView();
	}

	public void selectLeague(League league) {
		Intent intent = new Intent(this, MyTeamsAddTeamsActivity.class);
		// The tournament name and fixture name go under the R.string.name and R.string.key texts
		// as keys, so the receiving screen must read the same keys.
		intent.putExtra(getString(R.string.name), league.getTournamentName());
		intent.putExtra(getString(R.string.key), league.getFixtureName());
		startActivity(intent);
		// Finishing means back from the add-teams screen does not return to this league list.
		finish();
	}

	/**
	 * The ids looked up here must already be in the hierarchy built in onCreate, or setText
	 * throws.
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

/*
 * Lists the user's favourite teams. onCreate takes the team list from MarcadorApplication, passes
 * it to a MyTeamsMainView and fills the header labels. addTeams opens league selection and
 * goToTeam opens a team's detail. Game taps open the game center while this screen stays on the
 * back stack. The favorites field holds the same list reference given to the view, so
 * addFrominLeague changes the list the view received. Back asks for confirmation before logging
 * out and ending the process.
 */
package com.nordazo.android.marcador.phone.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordazo.android.marcador.core.domain.League;
import com.nordazo.android.marcador.core.domain.Team;
import com.nordazo.android.marcador.phone.application.MarcadorApplication;
import com.nordazo.android.marcador.phone.ui.util.GigyaUtils;
import com.nordazo.android.marcador.phone.ui.util.OnClickGameCenter;
import com.nordazo.android.marcador.phone.ui.view.MyTeamsMainView;
import com.ralnodor.univisionstats.R;

import java.util.List;

public class MyTeamsMainActivity extends MainMenuMarcadorActivity implements
		OnClickGameCenter {
	private List<Team> favorites;
	private TextView textMatchImportant;
	private TextView textMyTeams;
	private TextView separador1;
	private TextView separador2;
	private RelativeLayout firstTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before the view is built, because the view is constructed with the
		// favorites field.
		setFavorites(MarcadorApplication.getAppContext().getTeams());
		app.addView(new MyTeamsMainView(this, favorites));
		setContinuosOnCreate(app, this);
		startFavLeagues();
		findAndInitView();

	}

	public void addTeams() {
		Intent intent = new Intent(this, MyTeamsSelectLeagueActivity.class);
		startActivity(intent);
	}

	public void setFavorites(List<Team> favorites) {
		this.favorites = favorites;
	}

	/**
	 * Appends in place to the stored list. It throws if favorites is still null, as before
	 * onCreate, and keeps duplicates because List.addAll does no check.
	 */
	public void addFrominLeague(List<Team> newTeams) {
		favorites.addAll(newTeams);
	}

	public List<Team> getFavorites() {
		return favorites;
	}

	public void goToTeam(Team team) {
		Intent intent = new Intent(this, MyTeamsInTeamActivity.class);
		// The extra key is the R.string.team text that MyTeamsInTeamActivity reads back with
		// getSerializable.
		intent.putExtra(getString(R.string.team), team);
		startActivity(intent);
	}

	@Override
	public void onClikGamecenter(League league, String eventKey) {
		Intent intent = new Intent(this, GamecenterActivity.class);
		intent.putExtra("sportEventId", eventKey);
		intent.putExtra("leagueId", league.getFixtureName());
		// Unlike the team detail screen, this screen does not finish, so back returns to this
		// list.
		startActivity(intent);

	}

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

	@Override
	public void onBackPressed() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("¿Desea salir de la aplicación?");
		// Cancelable false forces a choice: NO only closes the dialog, and SI logs out and exits.
		builder.setCancelable(false).setNegativeButton("NO",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

					}

				});
		builder.setCancelable(false).setPositiveButton("SI",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						GigyaUtils.logout();
						System.exit(0);
						Intent intent = new Intent();
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					}
				});

		AlertDialog alert = builder.create();
		alert.show();
	}

	public void ble(View v) {
	}

}

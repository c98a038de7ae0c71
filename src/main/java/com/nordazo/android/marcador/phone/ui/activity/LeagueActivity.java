/*
 * Shows one league. onCreate reads a serialized League from the "league" extra, hosts a LeagueView
 * for it in the inherited container and runs the shared setup. It then labels the side-menu
 * headings and loads favourite leagues. The view calls back into onClikGamecenter to open
 * GamecenterActivity for a match, and into goToTeam to open a team screen. loadInterstitial lets
 * callers request a full interstitial. Back uses the same exit confirmation as the featured
 * screen.
 */
package com.nordazo.android.marcador.phone.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordazo.android.marcador.core.domain.League;
import com.nordazo.android.marcador.core.domain.Team;
import com.nordazo.android.marcador.phone.ui.util.AdMarvelUtils;
import com.nordazo.android.marcador.phone.ui.util.GigyaUtils;
import com.nordazo.android.marcador.phone.ui.util.OnClickGameCenter;
import com.nordazo.android.marcador.phone.ui.view.LeagueView;
import com.ralnodor.univisionstats.R;

public class LeagueActivity extends AdMarvelBaseActivity implements OnClickGameCenter{
	private League league;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Null if the extra is missing. The cast requires that the sender stored a League.
		league  = (League) getIntent().getSerializableExtra("league");
		app.addView(new LeagueView(this,league));
		setContinuosOnCreate(app, this);
		findAndInitViews();
		startFavLeagues();
	}
	
	/**
	 * Forwards subchannel, section and content with SIZE_INT and the tag "interstitial", so every
	 * interstitial requested through here has that size.
	 */
	public void loadInterstitial(String subchannel,String section,String content,String channel) {
		requestAdInterstitial(this, subchannel, section, content, AdMarvelUtils.SIZE_INT, "interstitial");
	}
	
	/**
	 * Nothing runs when an interstitial closes on this screen.
	 */
	@Override
	protected void interstitialClosed() {
	}

	private RelativeLayout firstTime;
	@Override
	public void findAndInitViews() {
		textMatchImportant = (TextView) findViewById(R.id.text_match_important);
		textMatchImportant.setText(getResources().getString(R.string.featured_games));
		textMyTeams = (TextView) findViewById(R.id.text_my_teams);
		textMyTeams.setText(getResources().getString(R.string.my_teams));
		separador1 = (TextView) findViewById(R.id.separador1);
		separador1.setText(getResources().getString(R.string.favorite_sports));
		firstTime = (RelativeLayout) findViewById(R.id.first_time);
		
		separador2 = (TextView) findViewById(R.id.separador2);
		separador2.setText(getResources().getString(R.string.more_sports));
	}

	@Override
	public void onClikGamecenter(League league, String eventKey) {
		Intent intent = new Intent(this, GamecenterActivity.class);
		intent.putExtra("sportEventId", eventKey);
		intent.putExtra("leagueId",league.getFixtureName());
		startActivity(intent);
	}
	
	private TextView textMatchImportant;
	private TextView textMyTeams;
	private TextView separador1;
	private TextView separador2;

	/**
	 * The extra key is the text of R.string.team, so the receiving screen must read it with the
	 * same resource.
	 */
	public void goToTeam(Team team){
		Intent intent = new Intent(this,MyTeamsInTeamActivity.class);
		intent.putExtra(getString(R.string.team), team);
		startActivity(intent);
	}
	
	/**
	 * The dialog is not cancellable. SI logs out and calls System.exit(0), which ends the process
	 * instead of returning to an earlier screen.
	 */
	@Override
	public void onBackPressed() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("\u00bfDesea salir de la aplicaci\u00f3n?");
		builder.setCancelable(false).setNegativeButton("NO",
				new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) {
					}
				});
		builder.setCancelable(false).setPositiveButton("SI",
				new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) {
						GigyaUtils.logout();
						System.exit(0);
						new Intent().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					}
				});
		final AlertDialog alert = builder.create();
		alert.show();
	}
}

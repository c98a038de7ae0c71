/*
 * Match-detail screen. onCreate reads "sportEventId" and "leagueId" from the launching intent,
 * which FeaturedMatchesActivity and LeagueActivity fill. It builds a GamencenterView for them
 * inside the inherited container and runs the shared setup. It then creates empty league lists,
 * labels the side-menu headings and loads favourite leagues. The ad listener callbacks at the end
 * do nothing.
 */
package com.nordazo.android.marcador.phone.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.admarvel.android.ads.AdMarvelUtils;
import com.admarvel.android.ads.AdMarvelView;
import com.nordazo.android.marcador.core.domain.League;
import com.nordazo.android.marcador.phone.ui.view.GamencenterView;
import com.ralnodor.univisionstats.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GamecenterActivity extends MainMenuMarcadorActivity implements AdMarvelView.AdMarvelViewListener {
	boolean menuOut = true;
	Handler handler = new Handler();
	private RelativeLayout firstTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Either extra is null if the launcher omitted it. Both are passed unchanged to the view.
		sportEventId = getIntent().getStringExtra("sportEventId");
		league = getIntent().getStringExtra("leagueId");
		Log.d("Marcador","league (GamecenterActivity) :" + league);
		app.addView(new GamencenterView(this,league,sportEventId));
		setContinuosOnCreate(app, this);
		// All three lists start empty, and this class never adds to them.
		ListLeaguesDb= new ArrayList<League>();
		listLeagues = new ArrayList<League>();
		listLeaguesAux = new ArrayList<League>();
		findAndInitViews();
		startFavLeagues();
	}
	int btnWidth;

	private TextView textMatchImportant;
	private TextView textMyTeams;
	private TextView separador1;
	private TextView separador2;
	private String sportEventId;
	private String league;
	private List<League> ListLeaguesDb;
	private List<League> listLeaguesAux;
	private List<League> listLeagues;
	private Map<String, List<League>> leagues;
	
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

	/**
	 * The ad listener methods are empty, so ad events have no effect here.
	 */
	@Override
	public void onClickAd(AdMarvelView adView, String openUrl) {
		
	}

	@Override
	public void onClose() {
		
	}

	@Override
	public void onExpand() {
		
	}

	@Override
	public void onFailedToReceiveAd(AdMarvelView adView, int errorCode, AdMarvelUtils.ErrorReason errorReason) {
		
	}

	@Override
	public void onReceiveAd(AdMarvelView adView) {
		
	}

	@Override
	public void onRequestAd(AdMarvelView adView) {
		
	}
}

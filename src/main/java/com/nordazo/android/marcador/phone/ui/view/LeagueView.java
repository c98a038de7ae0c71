/*
 * Hosts one league's four tabs in a view flipper: results at child 0, then teams, positions and
 * scorers at 1, 2 and 3, in the order initViewsToFlipper adds them. The constructor inflates the
 * layout, binds the views, sets the title, wires the tab labels and starts the results call. Each
 * tab click refreshes both ad banners, swaps the options-bar background, colors its own label
 * green and the others with the inactive color, flips to its child and asks that tab to start
 * loading. loadBanners stores the ad targeting that every later refresh reuses.
 */
package com.nordazo.android.marcador.phone.ui.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.admarvel.android.ads.AdMarvelView;
import com.nordazo.android.marcador.core.domain.League;
import com.nordazo.android.marcador.phone.ui.activity.LeagueActivity;
import com.nordazo.android.marcador.phone.ui.activity.MarcadorActivity;
import com.nordazo.android.marcador.phone.ui.util.AdMarvelUtils;
import com.ralnodor.univisionstats.R;

public class LeagueView extends RelativeLayout implements AdMarvelView.AdMarvelViewListener {

	private Context context;
	
	private ViewFlipper viewFlipper;
	
	private LeagueTeamsView teamsView;
	private LeagueResultsView resultsView;
	private LeaguePositionsView positionsView;
	private LeagueScorersView scorersView;
	
	private League league;

	private TextView titleLeague, btnTeams, btnResults, btnPositions, btnScorers;

	private LinearLayout buttons;

	private AdMarvelView adBanner;

	private AdMarvelView headerAd;

	/**
	 * Ad targeting strings set by loadBanners; until it is called they stay null and are passed to
	 * the ad requests as null.
	 */
	private String content;

	private String section;

	private String subchannel;

	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			
			// Only what == 0 is acted on, by calling startService; other message values are
			// ignored.
			switch (msg.what) {
			case 0:		
				startService();
				break;
			}
			
		}
		
	};
	
	public LeagueView(Context context, League league) {
		super(context);
		this.league = league;
		
		LayoutInflater.from(context).inflate(R.layout.results_league,this,true);

		this.context = context;
		
		findAndInitViews();
	}

	private void findAndInitViews() {
		// Must come first, because the title, the button listeners and the flipper setup below all
		// use the views it binds.
		atachChildren();
		
		titleLeague.setText(league.getTournamentName());
		
		initButtons();
		
		// Must come before startServiceCall, which is made on the resultsView created here.
		initViewsToFlipper();
		
		// Only the results tab loads at construction; the other tabs wait for their first click.
		resultsView.startServiceCall();
	}

	
	private void atachChildren(){
		titleLeague = (TextView)findViewById(R.id.titulo_superior);
		headerAd = (AdMarvelView)findViewById(R.id.league_headerAd);
		viewFlipper = (ViewFlipper)findViewById(R.id.leagueSectionsFlipper);
		adBanner = (AdMarvelView)findViewById(R.id.league_adBanner);
		buttons = (LinearLayout)findViewById(R.id.options_bar);
		// The bar starts with the results-tab background and a green results label, matching child
		// 0, which the flipper shows first.
		buttons.setBackgroundResource(R.drawable.p07_scorecenter_jugadas_filtroa);
		btnTeams = (TextView)findViewById(R.id.teams_opt_bar);
		btnPositions = (TextView)findViewById(R.id.positions_opt_bar);
		btnScorers = (TextView)findViewById(R.id.scorers_opt_bar);
		btnResults = (TextView)findViewById(R.id.results_opt_bar);
		btnResults.setTextColor(getResources().getColor(R.color.green));
	}
	
	private void initButtons(){
		btnTeams.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				refreshBanners();
				buttons.setBackgroundResource(R.drawable.p07_scorecenter_jugadas_filtrod);
				btnTeams.setTextColor(getResources().getColor(R.color.green));
				btnResults.setTextColor(getResources().getColor(R.color.gamecenter_plays_background));
				btnScorers.setTextColor(getResources().getColor(R.color.gamecenter_plays_background));
				btnPositions.setTextColor(getResources().getColor(R.color.gamecenter_plays_background));
				// Index 1 is teamsView only because initViewsToFlipper adds it second; reordering
				// those addView calls would break this mapping.
				viewFlipper.setDisplayedChild(1);
				teamsView.startService();
			}
		});
		
		btnPositions.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				refreshBanners();
				buttons.setBackgroundResource(R.drawable.p07_scorecenter_jugadas_filtrob);
				btnPositions.setTextColor(getResources().getColor(R.color.green));
				btnTeams.setTextColor(getResources().getColor(R.color.gamecenter_plays_background));
				btnResults.setTextColor(getResources().getColor(R.color.gamecenter_plays_background));
				btnScorers.setTextColor(getResources().getColor(R.color.gamecenter_plays_background));
				// startService on the teams and scorers tabs is guarded, so switching back to them
				// later does not fetch or append rows again.
				viewFlipper.setDisplayedChild(2);
				positionsView.startService();
			}
		});
		
		btnScorers.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				refreshBanners();
				buttons.setBackgroundResource(R.drawable.p07_scorecenter_jugadas_filtroc);
				btnScorers.setTextColor(getResources().getColor(R.color.green));
                btnTeams.setTextColor(getResources().getColor(R.color.gamecenter_plays_background));
                btnResults.setTextColor(getResources().getColor(R.color.gamecenter_plays_background));
                btnPositions.setTextColor(getResources().getColor(R.color.gamecenter_plays_background));
				viewFlipper.setDisplayedChild(3);
				scorersView.startService();
			}
		});
		
		btnResults.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				refreshBanners();
				buttons.setBackgroundResource(R.drawable.p07_scorecenter_jugadas_filtroa);
				btnResults.setTextColor(getResources().getColor(R.color.green));
                btnTeams.setTextColor(getResources().getColor(R.color.gamecenter_plays_background));
                btnScorers.setTextColor(getResources().getColor(R.color.gamecenter_plays_background));
                btnPositions.setTextColor(getResources().getColor(R.color.gamecenter_plays_background));
				viewFlipper.setDisplayedChild(0);
				resultsView.startServiceCall();
			}
		});
	}
	

	private void initViewsToFlipper() {
		// The positions and scorers views need a MarcadorActivity, so this view's context must be
		// one; the results view also gets this view.
		resultsView = new LeagueResultsView((Activity) context,league,this);
		teamsView = new LeagueTeamsView((Activity) context,league);
		positionsView = new LeaguePositionsView((MarcadorActivity) context,league);
		scorersView = new LeagueScorersView((MarcadorActivity) context,league);
		
		viewFlipper.addView(resultsView);
		viewFlipper.addView(teamsView);
		viewFlipper.addView(positionsView);
		viewFlipper.addView(scorersView);
	}

	protected void startService() {
		
	}

	@Override
	public void onReceiveAd(AdMarvelView arg0) {
	}

	@Override
	public void onFailedToReceiveAd(
			AdMarvelView arg0
			, int arg1
			, com.admarvel.android.ads.AdMarvelUtils.ErrorReason arg2) {
	}

	@Override
	public void onRequestAd(AdMarvelView arg0) {
	}

	@Override
	public void onClickAd(AdMarvelView arg0, String arg1) {
	}

	@Override
	public void onExpand() {
	}

	@Override
	public void onClose() {
	}
	
	/**
	 * The channel goes only to the activity's interstitial and is not kept, and the context must
	 * be a LeagueActivity for that call.
	 */
	public void loadBanners(String subchannel, String section, String content, String channel){
		this.subchannel = subchannel;
		this.section = section;
		this.content = content;
		refreshBanners();
		((LeagueActivity)context).loadInterstitial(subchannel, section, content, channel);
	}
	
	private void refreshBanners(){
		// Both ads use the stored targeting: the bottom banner at SIZE_BOT and the header at
		// SIZE_LOGOSMALL, each with an empty last argument.
		AdMarvelUtils.requestAd(adBanner
				, this, subchannel, section, content, AdMarvelUtils.SIZE_BOT
				, "");
		AdMarvelUtils.requestAd(headerAd
				, this, subchannel, section, content, AdMarvelUtils.SIZE_LOGOSMALL
				, "");
	}
	
}

/*
 * Lists a league's teams alphabetically with their crests. startService fetches the teams by
 * fixture name, with the same loading indicator and the same retry-or-finish popup as the scorers
 * tab. loadData sorts the teams, adds one row each and records the rows in items. Crests then load
 * one at a time: loadImages requests the row at imageIndex, and that row's completion callback
 * posts a message to h, which calls loadImages for the next row until the index reaches the list
 * size.
 */
package com.nordazo.android.marcador.phone.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.nordazo.android.commons.core.application.container.ApplicationContainer;
import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.commons.core.ui.view.AsyncImageListener;
import com.nordazo.android.marcador.core.domain.League;
import com.nordazo.android.marcador.core.domain.Team;
import com.nordazo.android.marcador.core.service.TeamsService;
import com.nordazo.android.marcador.core.util.popup.ConnectActionListener;
import com.nordazo.android.marcador.core.util.popup.PopupHandler;
import com.nordazo.android.marcador.phone.ui.activity.MarcadorActivity;
import com.ralnodor.univisionstats.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LeagueTeamsView extends LinearLayout {

	private LinearLayout container;
	
	private MarcadorActivity context;
	
	private TeamsService teamsService;
	
	private League league;
	private boolean alreadyStarted;
	
	private List<Team> teams;
	
	/**
	 * Rows in display order; imageIndex points at the next row whose crest has not yet been
	 * requested.
	 */
	private List<LeagueTeamsListItem> items;
	private int imageIndex;
	
	/**
	 * The no-argument Handler binds to the looper of the thread that builds this view, so each
	 * following loadImages runs there, whatever thread reports the image as loaded.
	 */
	Handler h = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			loadImages();
		}
		
	};
	
	public LeagueTeamsView(Context context, League league) {
		super(context);
		
		this.context = (MarcadorActivity)context;
		this.league = league;
		
		imageIndex = 0;
		items = new ArrayList<LeagueTeamsListItem>();
		
		alreadyStarted = false;
		
		teamsService = (TeamsService)ApplicationContainer
		.getInstance().getComponent(TeamsService.class);
		
		LayoutInflater.from(context).inflate(R.layout.results_league_equipos2,this,true);
		
		findAndInitViews();
	}
	
	private void findAndInitViews() {
		
		container = (LinearLayout)findViewById(R.id.league_team_container);
		
	}
	
	public void startService(){
		// A one-shot guard: later tab clicks do nothing once the fetch has started, unless retry
		// clears the flag.
		if(!alreadyStarted){
			alreadyStarted = true;

			context.loading.show();
			
			teamsService.getTeams(new ServiceExecutionListener() {
				
				@Override
				public void onError(ServiceError e) {

					context.loading.dismiss();
					
					PopupHandler.getInstance().showConnectionPopUp(context
							, new ConnectActionListener() {
								
								@Override
								public void onRetry() {
									alreadyStarted = false;
									startService();
								}
								
								@Override
								public void onCancel() {
									context.finish();
								}
							});
					
				}
				
				@Override
				public void onCallComplete(Object parameters) {
					teams = (List<Team>)parameters;
					
					loadData();
				}
			}, this.league.getFixtureName());
			
		}
	}

	protected void loadData() {
		
		Collections.sort(teams,new Comparator<Team>() {

			@Override
			public int compare(Team object1, Team object2) {
				// String.compareTo is case-sensitive, so uppercase sorts before lowercase; for
				// example, "Zeta" comes before "alpha".
				return object1.getName().compareTo(object2.getName());
			}
			
		});
		
		for (Team t : teams) {
			
			LeagueTeamsListItem leagueTeamsListItem = new LeagueTeamsListItem(context, t);
			
			container.addView(leagueTeamsListItem);
			
			items.add(leagueTeamsListItem);
		}
		
		context.loading.dismiss();
		
		loadImages();
	}

	private void loadImages() {
		
		// Stops once every row has been requested; with an empty team list, nothing is requested.
		if(imageIndex < items.size()){
			items.get(imageIndex).loadImage(new AsyncImageListener() {

				@Override
				public void imageLoaded() {
					h.sendEmptyMessage(0);
				}
			});
			// Even if the listener fires during the call above, sendEmptyMessage only queues the
			// message, so the next loadImages runs after this increment.
			imageIndex++;
		}
	}
}

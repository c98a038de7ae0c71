/*
 * Shows a league's top scorers. startService asks the scorers service for the list by the league's
 * fixture name and shows the activity's loading indicator meanwhile. On success, loadData appends
 * one row per scorer to the inner container and hides the indicator. On failure the indicator is
 * hidden and a connection popup appears: retry clears the started flag and calls startService
 * again, and cancel finishes the activity.
 */
package com.nordazo.android.marcador.phone.ui.view;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.nordazo.android.commons.core.application.container.ApplicationContainer;
import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.marcador.core.domain.League;
import com.nordazo.android.marcador.core.domain.Scorer;
import com.nordazo.android.marcador.core.service.ScorersSrvice;
import com.nordazo.android.marcador.core.util.popup.ConnectActionListener;
import com.nordazo.android.marcador.core.util.popup.PopupHandler;
import com.nordazo.android.marcador.phone.ui.activity.MarcadorActivity;
import com.ralnodor.univisionstats.R;

import java.util.List;

public class LeagueScorersView extends LinearLayout {

	private MarcadorActivity context;
	
	private LinearLayout container;
	
	private ScorersSrvice scorersService;
	
	private League league;
	
	private List<Scorer> scorers;
	
	/**
	 * Guards startService so that repeated tab selections fetch and append the rows only once;
	 * only the retry path resets it.
	 */
	private boolean alreadyStarted;
	
	public LeagueScorersView(MarcadorActivity context, League league) {
		super(context);
		
		LayoutInflater.from(context).inflate(R.layout.results_league_goleadores,this,true);

		alreadyStarted = false;
		
		this.context = context;
		this.league = league;
		
		scorersService = (ScorersSrvice)ApplicationContainer
		.getInstance().getComponent(ScorersSrvice.class);
		
		findAndInitViews();
	}

	private void findAndInitViews() {
		container = (LinearLayout)findViewById(R.id.goleadores_container);
	}
	
	
	public void startService(){
		// The flag is set before the asynchronous call, so a second call while the first is still
		// pending does nothing.
		if(!alreadyStarted){
			alreadyStarted = true;
			
			context.loading.show();
			
			scorersService.getScorers(
				new ServiceExecutionListener() {
					
					@Override
					public void onError(ServiceError e) {
						
						context.loading.dismiss();

						PopupHandler.getInstance().showConnectionPopUp(context
								, new ConnectActionListener() {
									
									@Override
									public void onRetry() {
										// Cleared first, because startService returns without
										// doing anything while the flag is still set.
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
						scorers = (List<Scorer>)parameters;
						
						loadData();
					}
				}
				,this.league.getFixtureName()
			);
			
		}
	}
	
	private void loadData(){
		
		// The loop index becomes the row's position, so rows are numbered in the order the service
		// returned them.
		for (int i = 0; i < scorers.size(); i++) {
			container.addView(new LeagueScorersListItem(context,scorers.get(i),i));
		}
		
		context.loading.dismiss();
	}
}

/*
 * Shows a match's play-by-play in a pull-to-refresh list with an empty-state panel, and also
 * receives ad events. The constructor finds the views before calling loadData, which needs them. A
 * pull runs refreshData on the parent game center view off the main thread. In this class, the
 * list leaves its refreshing state only through loadData.
 */
package com.nordazo.android.marcador.phone.ui.view;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.admarvel.android.ads.AdMarvelUtils;
import com.admarvel.android.ads.AdMarvelView;
import com.nordazo.android.marcador.core.domain.SportEventDetail;
import com.ralnodor.univisionstats.R;

public class GamecenterPlaysView  extends RelativeLayout implements AdMarvelView.AdMarvelViewListener  {
	private PullToRefreshListView list;
	private GamecenterPlaysListAdapter gamecenterAdapter;
	private LinearLayout noResultsContainer;
	private GamencenterView gamecenterView;
	private Context context;
	
	public GamecenterPlaysView(Context context, SportEventDetail sportEventDetail, GamencenterView gemacenterView) {
		super(context);
		
		LayoutInflater.from(context).inflate(R.layout.gamecenter_plays_view, this, true);
		this.gamecenterView = gemacenterView;
		this.context = context;
		
		findAndInitViews();
		loadData(sportEventDetail);
	}
	
	public void loadData(SportEventDetail sportEventDetail){
		// An event with no actions shows the empty panel and keeps any earlier adapter. Otherwise
		// a new adapter replaces the old one and the panel is hidden.
		if(sportEventDetail.getActions().size() == 0){
			noResultsContainer.setVisibility(VISIBLE);
		}
		else{
			gamecenterAdapter = new GamecenterPlaysListAdapter(context,sportEventDetail.getActions());
			list.setAdapter(gamecenterAdapter);
			noResultsContainer.setVisibility(GONE);
		}
		// Called in both branches, so a pending pull-to-refresh always ends here.
		list.onRefreshComplete();
	}
	
	
	private void findAndInitViews() {
		noResultsContainer = (LinearLayout) findViewById(R.id.noResultsContainer);
		list = (PullToRefreshListView) findViewById(R.id.list);
		
		list.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			public void onRefresh() {
			
				new AsyncTask<Void, Void, String[]>() {
					@Override
					protected String[] doInBackground(Void... params) {
						gamecenterView.refreshData();
						return null;
					}
				}.execute();
			}
		});	
	}
	
	

	@Override
	public void onClose() {
		
	}

	@Override
	public void onExpand() {
		
		
	}

	@Override
	public void onClickAd(AdMarvelView view, String uri) {
		
		
	}
	@Override
	public void onReceiveAd(AdMarvelView view) {
		
		
	}

	@Override
	public void onRequestAd(AdMarvelView view) {
		
	}

	@Override
	public void onFailedToReceiveAd(AdMarvelView adMarvelView, int errorCode,	AdMarvelUtils.ErrorReason errorReason) {
		// Only the failure callback does anything: it logs the error code and reason under the tag
		// adMarvelError.
		Log.i("adMarvelError", "ErrorCode: " + Integer.toString(errorCode) + " Message: " + errorReason.toString());
		
	}
}

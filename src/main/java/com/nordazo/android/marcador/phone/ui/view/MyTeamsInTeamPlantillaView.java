/*
 * Roster page of the team screen. The constructor asks TeamRoasterService for the players of one
 * team in one league, keyed by the fixture name and the team key. The callback stores the list and
 * adds one MyTeamsInTeamPlantillaItem for each player.
 */
package com.nordazo.android.marcador.phone.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.nordazo.android.commons.core.application.container.ApplicationContainer;
import com.nordazo.android.commons.core.net.NetworkUtils;
import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.marcador.core.domain.Player;
import com.nordazo.android.marcador.core.domain.Team;
import com.nordazo.android.marcador.core.service.TeamRoasterService;
import com.nordazo.android.marcador.core.util.popup.ConnectActionListener;
import com.nordazo.android.marcador.core.util.popup.PopupHandler;
import com.ralnodor.univisionstats.R;

import java.util.List;

public class MyTeamsInTeamPlantillaView extends LinearLayout {
	private Team team;
	private List<Player> players;
	private TeamRoasterService roasterService;
	private LinearLayout teamsContainer;
	private Context context;
	private String leagueName;

	public MyTeamsInTeamPlantillaView(Context context, Team team, String fixtureName) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.myteams_inteam_plantilla, this, true);
		this.team = team;
		this.context = context;
		this.leagueName = fixtureName;
		this.roasterService = (TeamRoasterService) ApplicationContainer.getInstance().getComponent(TeamRoasterService.class);
		// The request starts before teamsContainer is assigned on the next line, and
		// loadRoasterData writes to that container, so the callback has to arrive after the
		// constructor returns.
		getRoasterService();
		this.teamsContainer = (LinearLayout) findViewById(R.id.myTeams_player_container);
	}

	public void getRoasterService() {
		// Offline or failed requests show the connection popup instead of any rows.
		if (NetworkUtils.isOnline(context.getApplicationContext())) {
			roasterService.getTeamRoaster(new ServiceExecutionListener() {
				@Override
				public void onError(ServiceError error) {
					PopupHandler.getInstance().showConnectionPopUp(context, listener);
				}

				@Override
				public void onCallComplete(Object parameters) {
					players = (List<Player>) parameters;
					loadRoasterData();
				}
			}, this.leagueName, team.getTeamKey());

		} else {
			PopupHandler.getInstance().showConnectionPopUp(context, listener);
		}

	}

	/**
	 * Retry sends the roster request again; cancel does nothing and leaves the page empty.
	 */
	private ConnectActionListener listener = new ConnectActionListener() {
		@Override
		public void onRetry() {
			getRoasterService();
		}

		@Override
		public void onCancel() {
		}
	};

	/**
	 * Rows are added in the order the service returned the players, after any rows already in the
	 * container.
	 */
	private void loadRoasterData() {
		for (Player player : players) {
			MyTeamsInTeamPlantillaItem itemToList = new MyTeamsInTeamPlantillaItem(context, player);
			this.teamsContainer.addView(itemToList);
		}

	}
}

/*
 * Loads the teams of one league and lets the user tick them as favourites. The constructor shows
 * the league name as the title and starts start(), which uses TeamsService with the league key
 * behind a loading dialog and a retry or cancel connection popup. Each team returned becomes a
 * MyTeamsInLeagueListItem, kept in itemList and added to the list view. The OK button writes every
 * item's checked state to the application's favourite teams, then returns to MyTeamsMainActivity.
 */
package com.nordazo.android.marcador.phone.ui.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordazo.android.commons.core.application.container.ApplicationContainer;
import com.nordazo.android.commons.core.net.NetworkUtils;
import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.marcador.core.domain.Team;
import com.nordazo.android.marcador.core.service.TeamsService;
import com.nordazo.android.marcador.core.util.popup.ConnectActionListener;
import com.nordazo.android.marcador.core.util.popup.PopupHandler;
import com.nordazo.android.marcador.phone.application.MarcadorApplication;
import com.nordazo.android.marcador.phone.ui.activity.MarcadorActivity;
import com.nordazo.android.marcador.phone.ui.activity.MyTeamsMainActivity;
import com.ralnodor.univisionstats.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MyTeamsInLeagueList extends LinearLayout {

	private RelativeLayout titleBar;
	private ImageView okSelected;
	private TextView mainTitle;
	private LinearLayout teamsListView;
	/**
	 * Kept as MarcadorActivity because its loading dialog is used; the constructor cast throws for
	 * any other Context.
	 */
	private MarcadorActivity context;
	private TeamsService teamService;
	/**
	 * These are the rows actually built, and recorrerSelected reads their check state; it stays
	 * empty until a load succeeds.
	 */
	private LinkedList<MyTeamsInLeagueListItem> itemList;
	private List<Team> teamsToList;
	private List<Team> selectedTeams;
	/**
	 * This is the league key sent with every getTeams request, including retries.
	 */
	private String key;

	public MyTeamsInLeagueList(Context context, String name,
			String key) {
		super(context);

		LayoutInflater.from(context).inflate(
				R.layout.myteams_inleague_teamslist, this, true);

		this.context = (MarcadorActivity) context;
		this.key = key;

		teamService = (TeamsService) ApplicationContainer.getInstance()
				.getComponent(TeamsService.class);

		itemList = new LinkedList<MyTeamsInLeagueListItem>();
		selectedTeams = new ArrayList<Team>();
		findViews();

		mainTitle.setText(name);

		listeningOkSelected();

		start();

	}

	public void findViews() {

		titleBar = (RelativeLayout) findViewById(R.id.barra_superior_ref_);
		mainTitle = (TextView) titleBar.findViewById(R.id.titulo_superior);
		okSelected = (ImageView) findViewById(R.id.myTeams_inLeague_teams_okButton);
		teamsListView = (LinearLayout) findViewById(R.id.myTeams_teams_List);

	}

	public void listeningOkSelected() {
		okSelected.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				recorrerSelected();

				Intent intent = new Intent(context, MyTeamsMainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
				context.finish();
			}
		});
	}

	/**
	 * Obtiene los equipos de la liga. Si ocurre un error muestra un popup de
	 * conexion que permite reintentar; si se cancela, cierra la actividad.
	 */
	private void start() {

		// Offline, the popup is shown straight away without the loading dialog. Retry calls
		// start() again and cancel closes the activity.
		if (NetworkUtils.isOnline(context.getApplicationContext())) {

			context.loading.show();

			teamService.getTeams(new ServiceExecutionListener() {

				public void onError(ServiceError error) {
					// The dialog is dismissed before the popup, so the retry path can show it
					// again without stacking.
					context.loading.dismiss();
					PopupHandler.getInstance().showConnectionPopUp(context,
							new ConnectActionListener() {

								public void onRetry() {
									start();
								}

								public void onCancel() {
									context.finish();
								}
							});
				}

				@SuppressWarnings("unchecked")
				public void onCallComplete(Object parameters) {
					// here we can hide the progress dialog and redraw the view
					teamsToList = (List<Team>) parameters;
					loadData();
				}

			}, key);
		} else {
			PopupHandler.getInstance().showConnectionPopUp(context,
					new ConnectActionListener() {

						public void onRetry() {
							start();
						}

						public void onCancel() {
							context.finish();
						}
					});
		}

	}

	protected void loadData() {
		// Rows are appended to the existing ones and never cleared, and the loading dialog shown
		// in start() is closed only after all of them are added.
		for (Team team : teamsToList) {

			MyTeamsInLeagueListItem itemToList = new MyTeamsInLeagueListItem(
					context, team);
			itemList.add(itemToList);
			teamsListView.addView(itemToList);
		}
		context.loading.dismiss();
	}

	public void recorrerSelected() {
		for (MyTeamsInLeagueListItem item : itemList) {
			Team team = item.getTeam();
			// A checked team is added only if it is not already a favourite, to avoid duplicates.
			// An unchecked team is deleted whether or not it was a favourite, so each loaded row
			// ends up matching its checkbox.
			if (item.getImChecked()) {
				if (!MarcadorApplication.getAppContext().isFavoriteTeam(team))
					MarcadorApplication.getAppContext().addTeam(team);
			} else {
				MarcadorApplication.getAppContext().deleteTeam(team);
			}
		}
	}


}

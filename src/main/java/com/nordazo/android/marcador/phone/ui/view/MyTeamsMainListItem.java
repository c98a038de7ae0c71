/*
 * Shows one favourite team as a collapsible row whose body holds at most a previous and a next
 * match. A tap on the title drives everything. The first tap shows the body and the activity's
 * loading dialog, then calls startService. startService either fetches the team's schedule or
 * shows the connection popup. A completed fetch stores the date-keyed map, and loadData picks two
 * matches from it and adds a match view for each. isOpen records whether a fetch has started, and
 * deployed records whether the body is showing. todayDate is set once in the constructor and is
 * the reference day for choosing the matches.
 */
package com.nordazo.android.marcador.phone.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordazo.android.commons.core.application.container.ApplicationContainer;
import com.nordazo.android.commons.core.net.NetworkUtils;
import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.marcador.core.domain.League;
import com.nordazo.android.marcador.core.domain.ResultsResponse;
import com.nordazo.android.marcador.core.domain.SportEvent;
import com.nordazo.android.marcador.core.domain.Team;
import com.nordazo.android.marcador.core.service.ScheduleService;
import com.nordazo.android.marcador.core.util.popup.ConnectActionListener;
import com.nordazo.android.marcador.core.util.popup.PopupHandler;
import com.nordazo.android.marcador.phone.application.MarcadorApplication;
import com.nordazo.android.marcador.phone.ui.activity.MarcadorActivity;
import com.nordazo.android.marcador.phone.ui.activity.MyTeamsMainActivity;
import com.ralnodor.univisionstats.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Expandable row for one favourite team. The first tap on the title fetches the team's schedule
 * and shows its last and next match. Later taps only show or hide the container, unless the fetch
 * was cancelled.
 */
public class MyTeamsMainListItem extends LinearLayout {

	private Context context;
	private TextView titleBar;
	private LinearLayout informationContainer;
	private LinearLayout matchContainer;
	private TextView irA;
	private TextView irAName;
	private TextView loading;
	private Team team;
	private League league;
	private ScheduleService sportEventService;
	private Map<String, List<SportEvent>> serviceList;
	private RelativeLayout irAButton;
	/**
	 * True while the information container is visible; it is only read once isOpen is true.
	 */
	private boolean deployed;
	private SportEvent partidoAnterior;
	private SportEvent partidoSiguiente;
	/**
	 * Today as a year*10000 + month*100 + day integer, compared against dateAsInt of each schedule
	 * key.
	 */
	private Integer todayDate;
	/**
	 * Set when a fetch starts and cleared by the popup's cancel, so a false value makes the next
	 * title tap fetch again.
	 */
	private boolean isOpen;

	/**
	 * Constructor
	 * 
	 * @param context
	 * @param team
	 */
	public MyTeamsMainListItem(Context context, Team team) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.top_event_list_item, this,
				true);
		this.context = context;
		this.team = team;
		// The league is looked up once and passed to every match view that loadData builds.
		league = MarcadorApplication.getAppContext()
				.getThisLeague(team.getLeague());
		isOpen = false;
		sportEventService = (ScheduleService) ApplicationContainer
				.getInstance().getComponent(ScheduleService.class);
		// Must run before any fetch can complete, because loadData compares every key with
		// todayDate.
		setTodayDate();
		findAndInitViews();
	}

	/**
	 * Find and init ui components
	 */
	public void findAndInitViews() {
		titleBar = (TextView) findViewById(R.id.league_text);
		irA = (TextView) findViewById(R.id.text_ir_a);
		irAName = (TextView) findViewById(R.id.set_text_ir_a);
		irAButton = (RelativeLayout) findViewById(R.id.barra_ir_a);
		matchContainer = (LinearLayout) findViewById(R.id.sport_events_container);
		informationContainer = (LinearLayout) findViewById(R.id.contenedor);
		loading = (TextView) findViewById(R.id.loading);
		titleBar.setText(team.getName());
		irAName.setText(team.getName());
		informationContainer.setVisibility(GONE);
		irAButton.setOnClickListener(new OnClickListener() {
			/*
			 * (non-Javadoc)
			 * 
			 * @see android.view.View.OnClickListener#onClick(android.view.View)
			 */
			public void onClick(View v) {
				((MyTeamsMainActivity) context).goToTeam(team);
			}
		});
		titleBar.setOnClickListener(new OnClickListener() {
			/*
			 * (non-Javadoc)
			 * 
			 * @see android.view.View.OnClickListener#onClick(android.view.View)
			 */
			public void onClick(View v) {
				if (!isOpen) {
					informationContainer.setVisibility(VISIBLE);
					loading.setVisibility(VISIBLE);
					((MarcadorActivity) context).loading.show();
					// The result may arrive later, but isOpen is set at once, so further taps only
					// toggle the body instead of starting more fetches.
					startService();
					isOpen = true;
					deployed = true;
				} else {
					// deployed is true while the container is shown, so the next tap hides it.
					if (!deployed) {
						informationContainer.setVisibility(VISIBLE);
						deployed = true;
					} else {
						informationContainer.setVisibility(GONE);
						deployed = false;
					}
				}
			}
		});
	}

	public void loadData() {
		irA.setText(context.getResources().getString(R.string.ver_mas) + " ");
		Object[] keySet = serviceList.keySet().toArray();
		// Keys are sorted as strings and walked in that order; each earlier date overwrites
		// partidoAnterior, so it ends as the last match seen before the walk stops.
		Arrays.sort(keySet);
		for (int i = 0; i < keySet.length; i++) {
			String date = (String) keySet[i];
			if (dateAsInt(date) < todayDate) {
				// Only the first event in each date's list is considered.
				partidoAnterior = serviceList.get(date).get(0);
			} else if (dateAsInt(date).equals(todayDate)) {
				SportEvent sportEvent = serviceList.get(date).get(0);
				// A match dated today with state id 3, 4 or 0 becomes the next match and ends the
				// walk; any other state makes it the previous match. For keys A before today, B
				// today with state 2 and C after today, A then B set partidoAnterior, C sets
				// partidoSiguiente and breaks, so B and C are shown.
				if (sportEvent.getGameStateId().equals("3")
						|| sportEvent.getGameStateId().equals("4")
						|| sportEvent.getGameStateId().equals("0")) {
					partidoSiguiente = sportEvent;
					break;
				} else {
					partidoAnterior = serviceList.get(date).get(0);
				}
			}
			// This check is separate from the chain above, so the first key after today always
			// ends the walk.
			if (dateAsInt(date) > todayDate) {
				partidoSiguiente = serviceList.get(date).get(0);
				break;
			}
		}
		loading.setVisibility(GONE);
		if (partidoAnterior != null) {
			SportEventListItemView ant = new SportEventListItemView(context,
					partidoAnterior, league);
			matchContainer.addView(ant);
			// A null listener means no completion callback is wanted for the crest images.
			ant.loadImages(null);
		}
		if (partidoSiguiente != null) {
			SportEventListItemView sig = new SportEventListItemView(context,
					partidoSiguiente, league);
			matchContainer.addView(sig);
			sig.loadImages(null);
		}
	}

	/**
	 * Offline, the loading dialog is dismissed as on error and the connection popup is shown.
	 * Retry runs this method again; cancel folds the row, so the next tap fetches again.
	 */
	public void startService() {
		if (NetworkUtils.isOnline(context.getApplicationContext())) {
			sportEventService
					.getscheduleByLeagueAndTeam(
							new ServiceExecutionListener() {
								@Override
								public void onError(ServiceError error) {
									((MarcadorActivity) context).loading
											.dismiss();
									PopupHandler.getInstance()
											.showConnectionPopUp(
													context,
													new ConnectActionListener() {
														@Override
														public void onRetry() {
															// Retry runs startService again, which checks
															// connectivity again and can bring the popup back.
															startService();
														}

														@Override
														public void onCancel() {
															informationContainer.setVisibility(GONE);
															isOpen = false;
														}
													});
								}

								@Override
								public void onCallComplete(Object parameters) {
									((MarcadorActivity) context).loading
											.dismiss();
									// The response map replaces serviceList on every completed
									// fetch.
									serviceList = ((ResultsResponse) parameters)
											.getSportsEvents();
									loadData();
								}
							}, team.getLeague(), team.getTeamKey());
		} else {
			((MarcadorActivity) context).loading.dismiss();
			PopupHandler.getInstance().showConnectionPopUp(context,
					new ConnectActionListener() {
						@Override
						public void onRetry() {
							startService();
						}

						@Override
						public void onCancel() {
							informationContainer.setVisibility(GONE);
							isOpen = false;
						}
					});
		}

	}

	public void setTodayDate() {
		Calendar c = Calendar.getInstance();
		// Calendar.MONTH counts from zero, so one is added; for year Y, month index 2 and day 5
		// the result is Y*10000 + 300 + 5.
		int year = (Integer.valueOf(c.get(Calendar.YEAR)) * 10000);
		int mes = (Integer.valueOf(c.get(Calendar.MONTH)) + 1) * 100;
		int day = (Integer.valueOf(c.get(Calendar.DAY_OF_MONTH)));
		todayDate = year + mes + day;
	}

	public Integer dateAsInt(String date) {
		// The key must have at least three dash-separated numbers, or split and parseInt throw. A
		// key such as "Y-03-05" gives 5 + 300 + Y*10000, the same value setTodayDate gives on that
		// day.
		String[] splittedDate = date.split("-");
		Integer year = Integer.parseInt(splittedDate[0]);
		Integer month = Integer.parseInt(splittedDate[1]);
		Integer day = Integer.parseInt(splittedDate[2]);
		return day + month * 100 + year * 10000;
	}

}

/*
 * Shows one team's games for a single month, with a previous, current and next month label on top.
 * The constructor works out three dates one month apart, inflates the layout, wires the views and
 * requests the schedule at once. The arrows only move the three-month window and redraw the
 * labels, then setFechas waits 2000 ms through a Timer and the handler before asking for data
 * again. Tapping the current month's label reloads straight away. startService clears the list and
 * calls ScheduleService, and its callback stores the date-keyed map, asks the parent view for
 * banners and calls loadData, which keeps only the keys in mesActual's month.
 */
package com.nordazo.android.marcador.phone.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.ralnodor.univisionstats.R;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MyTeamsInTeamCalendarView extends LinearLayout {
	private Team team;
	protected ResultsResponse response;
	private ScheduleService sportEventService;
	private Map<String, List<SportEvent>> serviceList;
	private LinearLayout gamesContainer;
	/**
	 * "MMM" gives the short month name in the default locale; setDateText upper-cases it.
	 */
	private SimpleDateFormat month_format = new SimpleDateFormat("MMM");
	private TextView noHayPartidos;
	private MyTeamsInTeamMainView view;
	private ImageView btn_nav_izq;
	private ImageView btn_nav_der;
	private TextView fecha_anterior;
	private TextView fecha_posterior;
	private TextView fecha_actual;
	/**
	 * The three dates always stay one month apart; only their month and year are read, never their
	 * day.
	 */
	private Date mesActual;
	private Date mesAnterior;
	private Date mesSiguiente;
	private Calendar cal;
	private ProgressBar progressbar;
	private League league;
	private Context context;
	private Timer splashTimer;

	public MyTeamsInTeamCalendarView(Context context, Team team, League league, MyTeamsInTeamMainView view) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.myteams_inteam_calendarlist, this, true);
		this.context = context;
		this.team = team;
		this.league = league;
		this.view = view;
		// The calendar is moved in place, so each getTime() copies the date at that step. Built on
		// 15 March, the three dates are 15 Feb, 15 Mar and 15 Apr. Calendar.add clamps the day, so
		// from 31 March the previous date is the last day of February. The shared calendar is left
		// on mesSiguiente here; the arrow handlers reset it to mesActual.
		this.cal = Calendar.getInstance();
		this.mesActual = cal.getTime();
		this.cal.add(Calendar.MONTH, -1);
		this.mesAnterior = cal.getTime();
		this.cal.add(Calendar.MONTH, 2);
		this.mesSiguiente = cal.getTime();
		// The schedule service is looked up by class in the shared application container.
		sportEventService = (ScheduleService) ApplicationContainer.getInstance().getComponent(ScheduleService.class);
		findAndInitViews();
		startService();
	}

	private void findAndInitViews() {
		btn_nav_izq = (ImageView) findViewById(R.id.btn_nav_izq);
		btn_nav_der = (ImageView) findViewById(R.id.btn_nav_der);
		fecha_anterior = (TextView) findViewById(R.id.fecha_anterior);
		fecha_actual = (TextView) findViewById(R.id.fecha_actual);
		fecha_posterior = (TextView) findViewById(R.id.fecha_posterior);
		gamesContainer = (LinearLayout) findViewById(R.id.games_Container);
		progressbar = (ProgressBar) findViewById(R.id.progressBar1);
		noHayPartidos = (TextView) findViewById(R.id.no_Hay_Partidos);

		// Moves the window back one month: Feb/Mar/Apr becomes Jan/Feb/Mar. Only the new previous
		// month is computed; the other two reuse dates already held.
		btn_nav_izq.setOnClickListener((new OnClickListener() {
			@Override
			public void onClick(View v) {
				mesSiguiente = mesActual;
				mesActual = mesAnterior;
				cal.setTime(mesAnterior);
				cal.add(Calendar.MONTH, -1);
				mesAnterior = cal.getTime();
				cal.setTime(mesActual);
				setFechas();
			}
		}));

		// Moves the window forward one month, the mirror of the left arrow: Feb/Mar/Apr becomes
		// Mar/Apr/May.
		btn_nav_der.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mesAnterior = mesActual;
				mesActual = mesSiguiente;
				cal.setTime(mesSiguiente);
				cal.add(Calendar.MONTH, 1);
				mesSiguiente = cal.getTime();
				cal.setTime(mesActual);
				setFechas();
			}
		});

		fecha_actual.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// A pending delayed reload is cancelled so that it does not run a second request
				// after this one.
				if (splashTimer != null) {
					splashTimer.cancel();

				}
				startService();
			}
		});
		setDateText();
	}

	public void setDateText() {
		fecha_actual.setText(month_format.format(mesActual).toUpperCase());

		fecha_actual.setTextColor(getResources().getColor(R.color.white));
		fecha_posterior.setText(month_format.format(mesSiguiente).toUpperCase());

		fecha_anterior.setTextColor(getResources().getColor(R.color.gray_letra_fecha));
		fecha_anterior.setText(month_format.format(mesAnterior).toUpperCase());
		fecha_posterior.setTextColor(getResources().getColor(R.color.gray_letra_fecha));
	}

	public void loadData() {
		// Each response lists the games anew, so one still pending from an earlier request does not
		// add them twice.
		gamesContainer.removeAllViews();
		Object[] keySet = serviceList.keySet().toArray();
		Arrays.sort(keySet);
		boolean isAtLeastOneGame = false;
		for (int i = 0; i < keySet.length; i++) {
			String date = (String) keySet[i];

			// Keys outside mesActual's month are skipped; the whole map is kept, so paging back
			// into a loaded month still sends a new request.
			if (estaEnMesActual(date)) {
				// Only the first event stored under each date key gets a row.
				SportEventListItemView tev = new SportEventListItemView(context, serviceList.get(keySet[i]).get(0),
						league);
				gamesContainer.addView(tev);
				tev.showLeagueName();
				tev.loadImages(null);
				progressbar.setVisibility(View.GONE);
				isAtLeastOneGame = true;
			}
		}
		// Reached with an empty map as well as when no key falls in the current month.
		if (!isAtLeastOneGame) {
			progressbar.setVisibility(View.GONE);
			noHayPartidos.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Each arrow tap restarts the 2000 ms countdown, so quick taps lead to a single request for
	 * the month finally shown.
	 */
	private void setFechas() {
		setDateText();
		if (splashTimer != null) {
			splashTimer.cancel();

		}
		// A new Timer is made each time because a cancelled Timer accepts no further tasks.
		splashTimer = new Timer();
		splashTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// The task runs on the Timer's own thread, so it only posts a message; the handler
				// then runs startService on the thread that built the view.
				handler.sendEmptyMessage(0);
			}
		}, 2000L);

	}

	/**
	 * Keys are split on "-", and the first and second fields are taken as the year and the month.
	 * Date.getMonth() is zero-based, so a field of 3 matches when mesActual is in March (getMonth()
	 * returns 2), and Date.getYear() counts from 1900.
	 */
	private boolean estaEnMesActual(String date) {
		String[] dividedDate = date.split("-");
		// A key needs at least two "-" separated numeric fields; fewer fields throw
		// ArrayIndexOutOfBoundsException and text throws NumberFormatException.
		int dateMonth = Integer.parseInt(dividedDate[1]);
		if ((mesActual.getMonth() + 1) == dateMonth
				&& (mesActual.getYear() + 1900) == Integer.parseInt(dividedDate[0])) {

			return true;
		}
		return false;
	}

	/**
	 * Used by both connection popups in startService: retry runs the whole request again, and
	 * cancel leaves the view as it stands.
	 */
	private ConnectActionListener listener = new ConnectActionListener() {
		@Override
		public void onRetry() {
			startService();
		}

		@Override
		public void onCancel() {
		}
	};

	/**
	 * Reloads the games once the user has stopped clicking the navigation
	 * buttons for 2000 ms.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				startService();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The list and the empty message are reset before the request, so old rows never show beside
	 * the loading spinner.
	 */
	public void startService() {
		gamesContainer.removeAllViews();
		noHayPartidos.setVisibility(View.GONE);
		progressbar.setVisibility(View.VISIBLE);
		// When offline, no request is made and only the popup appears.
		if (NetworkUtils.isOnline(context.getApplicationContext())) {
			sportEventService.getscheduleByLeagueAndTeam(new ServiceExecutionListener() {
				@Override
				public void onError(ServiceError error) {
					PopupHandler.getInstance().showConnectionPopUp(context, listener);
				}

				@Override
				public void onCallComplete(Object parameters) {
					response = (ResultsResponse) parameters;
					serviceList = response.getSportsEvents();
					// The banner targeting values come from the schedule response, so the parent's
					// ads are only requested once this call succeeds.
					view.loadBanners(response.getSubchannel(), response.getSection(), response.getContent(),
							response.getChannel());
					loadData();
				}
			}, team.getLeague(), team.getTeamKey());

		} else {
			PopupHandler.getInstance().showConnectionPopUp(context, listener);
		}
	}

}

/*
 * Screen of featured matches for one chosen day, with previous, current and next day labels. The
 * arrows shift those three dates by one day, and a two-second timer then sends a message to
 * handler. The handler fetches the day's events from SportEventByDayService, and so does a tap on
 * the current date. On success, loadData rebuilds one TopEventListItemView for each league that
 * has events. It then loads their images one league at a time through h. The context must be a
 * FeaturedMatchesActivity, whose loading dialog is shown during fetches and dismissed when they
 * end.
 */
package com.nordazo.android.marcador.phone.ui.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.admarvel.android.ads.AdMarvelView;
import com.nordazo.android.commons.core.application.container.ApplicationContainer;
import com.nordazo.android.commons.core.net.NetworkUtils;
import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.commons.core.ui.view.AsyncImageListener;
import com.nordazo.android.marcador.core.domain.League;
import com.nordazo.android.marcador.core.domain.MapaListSportEventForLeague;
import com.nordazo.android.marcador.core.service.SportEventByDayService;
import com.nordazo.android.marcador.core.util.popup.ConnectActionListener;
import com.nordazo.android.marcador.core.util.popup.PopupHandler;
import com.nordazo.android.marcador.phone.ui.activity.FeaturedMatchesActivity;
import com.nordazo.android.marcador.phone.ui.util.AdMarvelUtils;
import com.ralnodor.univisionstats.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.text.WordUtils;

public class TopPartidosView extends RelativeLayout implements AdMarvelView.AdMarvelViewListener {

	private AdMarvelView headerAd; // Ad
	private AdMarvelView adBanner; // Ad
	private TextView diaAnterior;
	private TextView mesNumAnterior;
	private TextView diaActual;
	private TextView mesNumActual;
	private TextView diaPosterior;
	private TextView mesNumPosterior;
	private ImageView btn_nav_izq;
	private ImageView btn_nav_der;
	private RelativeLayout fechaActualConteiner;

	/**
	 * prevDay, currentDay and postDay always stay one day apart; only the arrows move them, and
	 * they move them together.
	 */
	private Date currentDay;
	private Date prevDay;
	private Date postDay;

	private Calendar cal;
	private SimpleDateFormat format;
	private TextView noMatches;
	private SimpleDateFormat formatParameter;
	private SimpleDateFormat formatDayWeek;
	private SimpleDateFormat formatMonthDay;

	private String day;

	private LinearLayout top_events_container;
	private List<MapaListSportEventForLeague> lista;
	private SportEventByDayService sportEventService;
	private Context context;
	private League league;
	private List<TopEventListItemView> items;
	private int index;
	private ProgressDialog loading;
	Handler handler;
	/**
	 * Holds the pending delayed fetch so that a newer date change can cancel it.
	 */
	private Timer splashTimer;
	
	
	public TopPartidosView(Context context) {
		super(context);

		LayoutInflater.from(context).inflate(R.layout.top_partidos, this, true);
		
		// This cast fails unless the view is built by a FeaturedMatchesActivity.
		loading = ((FeaturedMatchesActivity)context).loading;
		index = 0;
		items = new ArrayList<TopEventListItemView>();
		this.context = context;
		format = new SimpleDateFormat("EEEEEEEEE MMM dd");
		formatDayWeek = new SimpleDateFormat("EEEEEEEEE");
		formatMonthDay = new SimpleDateFormat("MMM dd");
		cal = Calendar.getInstance();

		// If today is the 10th, currentDay is the 10th; cal then steps back to the 9th for prevDay
		// and forward two days to the 11th for postDay.
		currentDay = cal.getTime();
		cal.add(Calendar.DATE, -1);
		prevDay = cal.getTime();
		cal.add(Calendar.DATE, 2);
		postDay = cal.getTime();

		formatParameter = new SimpleDateFormat("MM-dd");
		// Month and day only, so 5 March becomes "03-05"; this string is the day parameter sent to
		// the service.
		day = formatParameter.format(currentDay);

		sportEventService = (SportEventByDayService) ApplicationContainer.getInstance().getComponent(SportEventByDayService.class);
		findAndInitViews();
	}

	/**
	 * Inicializamos las vistas a traves del metodo findAndInitViews()
	 */
	private void findAndInitViews() {
		// Casting de las vistas a los componentes definidos en el fichero
		// .xml para poder utilizarlas desde controlador
		headerAd = (AdMarvelView) findViewById(R.id.headerAd);
		btn_nav_izq = (ImageView) findViewById(R.id.btn_nav_izq);
		btn_nav_der = (ImageView) findViewById(R.id.btn_nav_der);
		diaAnterior = (TextView) findViewById(R.id.fecha_dia_anterior);
		mesNumAnterior = (TextView) findViewById(R.id.fecha_mes_num_anterior);
		diaActual = (TextView) findViewById(R.id.fecha_dia_actual);
		mesNumActual = (TextView) findViewById(R.id.fecha_mes_num_actual);
		diaPosterior = (TextView) findViewById(R.id.fecha_dia_posterior);
		mesNumPosterior = (TextView) findViewById(R.id.fecha_mes_num_posterior);
		noMatches = (TextView) findViewById(R.id.no_matches);
		fechaActualConteiner = (RelativeLayout) findViewById(R.id.fecha_actual_container);

		adBanner = (AdMarvelView) findViewById(R.id.adBanner);

		top_events_container = (LinearLayout) findViewById(R.id.top_events_container);

		btn_nav_izq.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Shifts the window back one day: with prev 9, current 10 and post 11, the dates
				// become 8, 9 and 10.
				postDay = currentDay;
				currentDay = prevDay;
				
				cal.setTime(prevDay);
				cal.add(Calendar.DATE, -1);
				prevDay = cal.getTime();

				// Keeps cal on the shown day.
				cal.setTime(TopPartidosView.this.currentDay);
				setFechas();
			}
		});

		btn_nav_der.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Mirror of the left arrow: 9, 10 and 11 become 10, 11 and 12.
				prevDay = currentDay;
				currentDay = postDay;
				
				cal.setTime(postDay);
				cal.add(Calendar.DATE, 1);
				postDay = cal.getTime();
				
				cal.setTime(TopPartidosView.this.currentDay);
				
				setFechas();
			}
		});

		// Built on the UI thread, so the timer's background message ends in a startService call
		// that can touch the views.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					startService();
					break;

				}
			}

		};

		fechaActualConteiner.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A direct tap drops any pending delayed fetch and loads the shown day at once.
				if (splashTimer != null)
					splashTimer.cancel();
				startService();
			}
		});

		// Requests the bottom banner and the small header slot; the two calls differ only in the
		// size constant.
		AdMarvelUtils.requestAd(adBanner, this, AdMarvelUtils.SUBCHANNEL_RESULTADOS, AdMarvelUtils.SECTION_NULL, AdMarvelUtils.CONTENT_SCOREBOARD, AdMarvelUtils.SIZE_BOT, "", "UNIVISION", "", AdMarvelUtils.CHANNEL_PORTAL);

		AdMarvelUtils.requestAd(headerAd, this, AdMarvelUtils.SUBCHANNEL_RESULTADOS, AdMarvelUtils.SECTION_NULL, AdMarvelUtils.CONTENT_SCOREBOARD, AdMarvelUtils.SIZE_LOGOSMALL, "", "UNIVISION", "", AdMarvelUtils.CHANNEL_PORTAL);// Ad

		setTextDates();
		// Fetches today's events once on creation, with no delay.
		startService();
	}

	private void setFechas() {
		setTextDates();
		
		// Each date change cancels the previous timer and schedules a new one. Quick repeated taps
		// therefore lead to a single fetch, 2000 ms after the last tap.
		if (splashTimer != null) {
			splashTimer.cancel();
		}
		splashTimer = new Timer();
		splashTimer.schedule(new TimerTask() {

			public void run() {
				handler.sendEmptyMessage(0);
			}
		}, 2000);

	}

	/**
	 * Instanciamos con el formato de fecha que queremos
	 */
	private void setTextDates() {
		// Obtenemos el día actual, el anterior y el posterior en el formato
		// para posteriormente poder quitarnos el día y mostrar el mes y el
		// número
		diaActual.setText(WordUtils.capitalize(formatDayWeek.format(currentDay)));
		diaActual.setTextColor(getResources().getColor(R.color.white));
		mesNumActual.setText(formatMonthDay.format(currentDay).toUpperCase());
		mesNumActual.setTextColor(getResources().getColor(R.color.white));
		diaAnterior.setText(WordUtils.capitalize(formatDayWeek.format(prevDay)));
		diaAnterior.setTextColor(getResources().getColor(R.color.gray_letra_fecha));
		mesNumAnterior.setText(formatMonthDay.format(prevDay).toUpperCase());
		mesNumAnterior.setTextColor(getResources().getColor(R.color.gray_letra_fecha));
		diaPosterior.setText(WordUtils.capitalize(formatDayWeek.format(postDay)));
		diaPosterior.setTextColor(getResources().getColor(R.color.gray_letra_fecha));
		mesNumPosterior.setText(formatMonthDay.format(postDay).toUpperCase());
		mesNumPosterior.setTextColor(getResources().getColor(R.color.gray_letra_fecha));

		// Recomputed here so that the next fetch asks for the newly shown day.
		day = formatParameter.format(currentDay);
	}

	private void startService() {
		// When offline, no request is made and a connection popup is shown instead.
		if (NetworkUtils.isOnline(context.getApplicationContext())) {
			loading.show();
			sportEventService.getSportEventForDay(new ServiceExecutionListener() {

				@Override
				public void onError(ServiceError error) {
					// On error the list is emptied and the no-matches label is shown.
					loading.dismiss();
					top_events_container.removeAllViews();
					noMatches.setVisibility(VISIBLE);
				}

				@SuppressWarnings("unchecked")
				@Override
				public void onCallComplete(Object parameters) {
					// The result is cast without checks to a list of league maps.
					noMatches.setVisibility(GONE);
					lista = (List<MapaListSportEventForLeague>) parameters;
					loadData();
				}
			}, day);
		} else {
			PopupHandler.getInstance().showConnectionPopUp(context, new ConnectActionListener() {
				
				@Override
				public void onRetry() {
					// Retry calls startService again, so connectivity is checked once more.
					startService();
				}
				
				@Override
				public void onCancel() {					
				}
			});
		}
	}

	protected synchronized void loadData() {

		// Clears old rows and resets index, so the image chain starts again from the first league.
		top_events_container.removeAllViews();
		items.clear();
		index = 0;

		for (final MapaListSportEventForLeague map : lista) {
			// Leagues without events are skipped, so every block added here has at least one row,
			// which its image chain needs in order to report back.
			if (map.sportEvent.size() > 0) {
				league = map.league;
				TopEventListItemView tev = new TopEventListItemView(context, map, league);
				items.add(tev);
				top_events_container.addView(tev);
			}
		}
		// Dismissed only after all blocks exist, which closes the dialog shown by startService.
		loading.dismiss();
		
		loadImages();

	}

	/**
	 * This view is the listener for both ad requests; its ad callbacks take no action.
	 */
	@Override
	public void onClickAd(AdMarvelView ad, String clickUrl) {

	}

	@Override
	public void onClose() {

	}

	@Override
	public void onExpand() {

	}

	@Override
	public void onFailedToReceiveAd(AdMarvelView ad, int errorCode, com.admarvel.android.ads.AdMarvelUtils.ErrorReason errorReason) {

	}

	@Override
	public void onReceiveAd(AdMarvelView ad) {

	}

	@Override
	public void onRequestAd(AdMarvelView ad) {

	}

	private void loadImages() {
		// Starts one league at a time. Each league calls back once its last row is loaded, then h
		// calls this again with index advanced, and the chain stops when index reaches
		// items.size().
		if(index < items.size()) {
			items.get(index).loadImages(new AsyncImageListener() {
				
				@Override
				public void imageLoaded() {
					h.sendEmptyMessage(0);
				}
			});
			index++;
		} 
	}
	
	/**
	 * Returns to the UI thread's looper before starting the next league.
	 */
	Handler h = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			loadImages();
		}
	};
}

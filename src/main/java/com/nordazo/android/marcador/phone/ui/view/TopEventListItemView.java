/*
 * One collapsible league block in the featured matches list. It shows a league header that folds
 * the event list, plus a bar that opens LeagueActivity for the league. The block builds one
 * SportEventListItemView per event of the given map. loadImages then loads those rows' images one
 * at a time, passing through its own handler. It tells the caller's listener once the last row is
 * loaded.
 */
package com.nordazo.android.marcador.phone.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordazo.android.commons.core.ui.view.AsyncImageListener;
import com.nordazo.android.marcador.core.domain.League;
import com.nordazo.android.marcador.core.domain.MapaListSportEventForLeague;
import com.nordazo.android.marcador.core.domain.SportEvent;
import com.nordazo.android.marcador.phone.ui.activity.LeagueActivity;
import com.ralnodor.univisionstats.R;

import java.util.ArrayList;
import java.util.List;

public class TopEventListItemView extends LinearLayout {

	private Context context;
	private MapaListSportEventForLeague lista;
	private TextView league_text;
	private LinearLayout sport_events_container;
	private RelativeLayout barra_ir_a;
	private TextView set_text_ir_a;
	private RelativeLayout barra_liga;
	private LinearLayout contenedor;
	/**
	 * Tracks whether contenedor is shown; it starts true, matching a fully open block.
	 */
	private boolean desplegado;
	/**
	 * Read by loadData as each row is built; it is false unless showLeague() was called before
	 * that point.
	 */
	private boolean showLeague = false;
	private List<SportEventListItemView> items;
	private int imageIndex;
	private AsyncImageListener listener;
	private League league; 
	
	public TopEventListItemView(Context context, MapaListSportEventForLeague lista, League league) {
		super(context);

		LayoutInflater.from(context).inflate(R.layout.top_event_list_item, this, true);
		items = new ArrayList<SportEventListItemView>();
		imageIndex = 0;
		this.league = league;
		
		// Logs the tournament and fixture names under the Marcador tag, so league must not be null
		// here.
		Log.d("Marcador", new StringBuilder().append(league.getTournamentName()).append(": ").append(league.getFixtureName()).toString());
		this.context = context;
		this.lista = lista;
		desplegado = true;
		findAndInitViews();

	}

	/**
	 * Inicializamos las vistas a traves del metodo findAndInitViews()
	 */
	private void findAndInitViews() {

		barra_liga = (RelativeLayout) findViewById(R.id.barra_liga);
		league_text = (TextView) findViewById(R.id.league_text);
		sport_events_container = (LinearLayout) findViewById(R.id.sport_events_container);
		barra_ir_a = (RelativeLayout) findViewById(R.id.barra_ir_a);
		set_text_ir_a = (TextView) findViewById(R.id.set_text_ir_a);
		contenedor = (LinearLayout) findViewById(R.id.contenedor);
		
		// Tapping the header flips desplegado and hides or shows the whole container; repeated
		// taps alternate.
		barra_liga.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(desplegado) {
					contenedor.setVisibility(GONE);
					desplegado = false;
				} else {
					contenedor.setVisibility(VISIBLE);
					desplegado = true;
				}
				
			}
		});
		
		barra_ir_a.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Requires the context to be an Activity, because startActivity is reached through
				// a cast; the league travels as the "league" extra.
				Intent intent = new Intent(context,LeagueActivity.class);
				intent.putExtra("league", league);
				((Activity)context).startActivity(intent);
			}
		});

		loadData();
	}
	

	private void loadData() {

		league_text.setText(lista.league.getTournamentName());
		set_text_ir_a.setText(lista.league.getTournamentName());
		
		// The header text comes from lista.league, while every row gets the league passed to the
		// constructor.
		for (final SportEvent se : lista.sportEvent) {
			SportEventListItemView sev = new SportEventListItemView(context, se,league);
			sport_events_container.addView(sev);
			items.add(sev);
			
			if(showLeague) {
				sev.showLeagueName();
			}

		}

	}
	
	public void showLeague() {
		showLeague = true;
	}
	
	/**
	 * Chains loading: every row except the last gets an inner listener that posts to h, which
	 * calls back here. The last row gets the caller's listener directly. With three rows, index 0
	 * and 1 run through h, and row 2 reports to the caller. With no rows nothing runs and the
	 * listener is never called.
	 */
	public void loadImages(AsyncImageListener listener) {
		this.listener = listener;
		
		if(imageIndex < (items.size()-1)) {
			items.get(imageIndex).loadImages(new AsyncImageListener() {
				
				@Override
				public void imageLoaded() {
					h.sendEmptyMessage(0);
				}
			});
			imageIndex++;
		} else if(imageIndex < items.size()) {
			items.get(imageIndex).loadImages(listener);
		}
	}
	
	/**
	 * Created during field initialisation on the constructing thread's looper. Each next row
	 * therefore starts on that thread, whatever thread reports imageLoaded.
	 */
	Handler h = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			loadImages(listener);
		}
	};

}

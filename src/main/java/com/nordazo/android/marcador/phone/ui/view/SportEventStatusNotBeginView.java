/*
 * Shows when a sport event that has not begun will start. It parses the start date as yyyy-MM-dd
 * and shows it with its first letter upper-cased, and it shows the start time string unchanged.
 * Parsing happens in the constructor before findAndInitViews, because loadData reads the parsed
 * date and the stored event.
 */
package com.nordazo.android.marcador.phone.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordazo.android.marcador.core.domain.SportEvent;
import com.ralnodor.univisionstats.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SportEventStatusNotBeginView extends LinearLayout {

	private SimpleDateFormat formatHora;
	private SimpleDateFormat formatFecha;
	private SimpleDateFormat formatHora24;
	private SimpleDateFormat formatIdiomaFecha;
	private Date hora;
	private Date fecha;
	private TextView date;
	private TextView hour;
	private SportEvent event;

	public SportEventStatusNotBeginView(Context context, SportEvent se) {
		super(context);

		LayoutInflater.from(context).inflate(R.layout.sport_event_status_not_begin, this, true);

		formatHora = new SimpleDateFormat("hh:mm aa");
		formatFecha = new SimpleDateFormat("yyyy-MM-dd");
		formatHora24 = new SimpleDateFormat("kk:mm");
		formatIdiomaFecha = new SimpleDateFormat("EEE MMM dd");
		
		// Kept so that loadData can show the start time text exactly as the event supplies it,
		// instead of a reformatted value.
		event = se;

		try {
			fecha = formatFecha.parse(se.getStartDat());
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// The start time is parsed as a 24-hour kk:mm value; a failure is only printed and does
		// not stop construction.
		try {
			hora = formatHora24.parse(se.getStartTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		// Runs last, because loadData needs fecha and event to be set already.
		findAndInitViews();
	}

	/**
	 * Inicializamos las vistas a traves del metodo findAndInitViews()
	 */
	private void findAndInitViews() {
		date = (TextView) findViewById(R.id.date);
		hour = (TextView) findViewById(R.id.hour);

		loadData();
	}
	
	private void loadData(){
		String fechaIdioma = formatIdiomaFecha.format(fecha);
		StringBuilder sb = new StringBuilder();
		// Raises the first character because locale weekday abbreviations can be lowercase; "Wed
		// Mar 05" stays unchanged.
		sb.append(Character.toUpperCase(fechaIdioma.charAt(0)));
		sb.append(fechaIdioma.substring(1));
		
		date.setText(sb.toString());
		hour.setText(event.getStartTime());
	}

}

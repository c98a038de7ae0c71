/*
 * Shows the date of a finished sport event. The constructor inflates the layout and parses the
 * event's start date as yyyy-MM-dd, then looks up the label and fills it through loadData. The
 * label gets a weekday, month and day form with its first letter upper-cased.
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

public class SportEventStatusFinalView extends LinearLayout {

	private SimpleDateFormat formatFecha;
	private SimpleDateFormat formatIdiomaFecha;
	private Date fecha;
	private TextView date;

	public SportEventStatusFinalView(Context context, SportEvent se) {
		super(context);

		LayoutInflater.from(context).inflate(R.layout.sport_event_status_final, this, true);

		formatFecha = new SimpleDateFormat("yyyy-MM-dd");
		formatIdiomaFecha = new SimpleDateFormat("EEE MMM dd");

		// A start date that does not parse is only printed, and construction goes on without a
		// parsed fecha.
		try {
			fecha = formatFecha.parse(se.getStartDat());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		findAndInitViews();
	}

	/**
	 * Inicializamos las vistas a traves del metodo findAndInitViews()
	 */
	private void findAndInitViews() {
		date = (TextView) findViewById(R.id.date);

		loadData();
	}
	
	private void loadData(){
		// The weekday and month names follow the default locale and may start lowercase, so only
		// the first character is raised; "Wed Mar 05" stays unchanged.
		String fechaIdioma = formatIdiomaFecha.format(fecha);
		StringBuilder sb = new StringBuilder();
		sb.append(Character.toUpperCase(fechaIdioma.charAt(0)));
		sb.append(fechaIdioma.substring(1));
		
		date.setText(sb.toString());
	}

}

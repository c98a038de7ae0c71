/*
 * Builds one row of the league scorers list: the constructor inflates the row layout into this
 * view, stores the scorer and its list position, then fills the four text fields from them.
 */
package com.nordazo.android.marcador.phone.ui.view;

import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordazo.android.marcador.core.domain.Scorer;
import com.nordazo.android.marcador.phone.ui.activity.MarcadorActivity;
import com.ralnodor.univisionstats.R;

public class LeagueScorersListItem extends RelativeLayout {

	private TextView posicion;
	private TextView goles;
	private TextView equipo;
	private TextView jugador;
	
	/**
	 * Zero-based index in the scorers list, shown one-based, so index 0 displays as "1".
	 */
	private int pos;
	private Scorer scorer;
	
	public LeagueScorersListItem(MarcadorActivity context, Scorer scorer, int pos) {
		super(context);
		
		LayoutInflater.from(context).inflate(R.layout.results_league_goleadores_item,this,true);

		this.pos = pos;
		this.scorer = scorer;
		
		// Must run after the inflate above, because the lookups find the child views that the
		// inflate added to this layout.
		findAndInitViews();
	}

	private void findAndInitViews() {
		posicion = (TextView)findViewById(R.id.goleadores_posicion);
		goles = (TextView)findViewById(R.id.goleadores_goles);
		equipo = (TextView)findViewById(R.id.goleadores_equipos);
		jugador = (TextView)findViewById(R.id.goleadores_jugador);
		
		posicion.setText(String.valueOf(pos+1));
		goles.setText(scorer.getGoals());
		equipo.setText(scorer.getMembershipName());
		jugador.setText(scorer.getNamePart());
	}

}

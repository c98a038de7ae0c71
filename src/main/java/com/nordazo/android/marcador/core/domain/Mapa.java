package com.nordazo.android.marcador.core.domain;

import java.util.List;

/**
 * Pairs a league with its events. The list is stored as given, not copied.
 */
public class Mapa {

	public League league;
	public List<SportEvent> sportEvent;
	
	public Mapa(League league,List<SportEvent> sportEvent){
		this.league=league;
		this.sportEvent=sportEvent;
	}
}

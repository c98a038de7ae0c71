package com.nordazo.android.marcador.core.domain;

import java.util.List;

/**
 * Same shape as Mapa. The given list is stored as given, not copied.
 */
public class MapaListSportEventForLeague {

    public League league;
    public List<SportEvent> sportEvent;

    public MapaListSportEventForLeague(League league,List<SportEvent> sportEvent){
        this.league=league;
        this.sportEvent=sportEvent;
    }
}

package com.nordazo.android.marcador.core.domain;

import java.util.List;

/**
 * Fields are public and start as null. Callers fill them directly.
 */
public class MapaListLeaguesByZone {
    public String zone;
    public List<League> leagues;
}

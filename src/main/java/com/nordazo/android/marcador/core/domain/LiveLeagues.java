package com.nordazo.android.marcador.core.domain;

/**
 * Mutable pair of a league key and the number of sport events counted for it.
 */
public class LiveLeagues {
    String leagueKey;
    int sizeListSportEvents;

    public LiveLeagues(String leagueKey, int sizeListSportEvents) {
        this.leagueKey = leagueKey;
        this.sizeListSportEvents = sizeListSportEvents;
    }

    public String getLeagueKey() {
        return leagueKey;
    }

    public void setLeagueKey(String leagueKey) { this.leagueKey = leagueKey; }

    public int getSizeListSportEvents() { return sizeListSportEvents; }

    public void setSizeListSportEvents(int sizeListSportEvents) { this.sizeListSportEvents = sizeListSportEvents; }
}

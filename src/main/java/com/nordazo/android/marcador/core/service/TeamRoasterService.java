/*
 * Contract for the team-roaster lookup of one team within one league, keyed by league and team
 * keys, with the result sent to the listener.
 */
package com.nordazo.android.marcador.core.service;

import com.nordazo.android.commons.core.service.ServiceExecutionListener;

public interface TeamRoasterService {
    void getTeamRoaster(ServiceExecutionListener serviceExecutionListener, String leagueKey,
            String teamKey);
}

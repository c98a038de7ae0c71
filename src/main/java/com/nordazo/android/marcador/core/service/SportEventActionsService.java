/*
 * Contract for fetching one sport event's actions by league key and event key, with results sent
 * to the listener.
 */
package com.nordazo.android.marcador.core.service;

import com.nordazo.android.commons.core.service.ServiceExecutionListener;

public interface SportEventActionsService {
    void getSportActions(ServiceExecutionListener serviceExecutionListener, String leagueKey, String sportEventKey);
}

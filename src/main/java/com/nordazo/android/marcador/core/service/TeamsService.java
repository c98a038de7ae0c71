/*
 * Contract for fetching the teams of one league, delivered through the listener argument.
 */
package com.nordazo.android.marcador.core.service;

import com.nordazo.android.commons.core.service.ServiceExecutionListener;

public interface TeamsService {
    void getTeams(ServiceExecutionListener serviceExecutionListener, String league);
}

/*
 * Contract for fetching schedules for a whole league or narrowed to one team, each result passed
 * to the listener rather than returned.
 */
package com.nordazo.android.marcador.core.service;

import com.nordazo.android.commons.core.service.ServiceExecutionListener;

public interface ScheduleService {
    void getscheduleByLeague(ServiceExecutionListener serviceExecutionListener, String league);
    
    void getscheduleByLeagueAndTeam(ServiceExecutionListener serviceExecutionListener, String league, String team);
}

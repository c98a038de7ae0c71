/*
 * Implements both schedule lookups by wrapping the matching ScheduleDao call in a Callable. That
 * Callable goes, with the listener, to the inherited run method. Both methods share the one DAO
 * field, which must be set through the setter before either is used.
 */
package com.nordazo.android.marcador.core.service.impl;

import com.nordazo.android.commons.core.service.AbstractService;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.marcador.core.dao.ScheduleDao;
import com.nordazo.android.marcador.core.service.ScheduleService;

import java.util.concurrent.Callable;

public class ScheduleServiceImpl extends AbstractService implements ScheduleService {
    
    /**
     * Protected, so subclasses may use or replace the DAO directly as well as through the setter.
     */
    protected ScheduleDao scheduleDao;

    @Override
    public void getscheduleByLeague(ServiceExecutionListener serviceExecutionListener,
            final String league) {
        // league is final because the anonymous Callable captures it. The DAO query itself happens
        // only inside call().
        run(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                return scheduleDao.getScheduleByLeague(league);
            }
        }, serviceExecutionListener);
        
    }

    @Override
    public void getscheduleByLeagueAndTeam(ServiceExecutionListener serviceExecutionListener,
            final String league, final String team) {
        // Same pattern as the league-only lookup, with both arguments captured and passed to the
        // DAO in league, team order.
        run(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                return scheduleDao.getScheduleByLeagueAndTeam(league, team);
            }
        }, serviceExecutionListener);
    }

    public ScheduleDao getScheduleDao() {
        return scheduleDao;
    }

    public void setScheduleDao(ScheduleDao scheduleDao) {
        this.scheduleDao = scheduleDao;
    }

}

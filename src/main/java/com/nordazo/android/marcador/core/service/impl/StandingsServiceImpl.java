/*
 * Implements the standings lookup by wrapping the DAO's getPositions call for one league in a
 * Callable. That Callable is handed, with the listener, to the inherited run method.
 */
package com.nordazo.android.marcador.core.service.impl;

import com.nordazo.android.commons.core.service.AbstractService;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.marcador.core.dao.StandingsDao;
import com.nordazo.android.marcador.core.service.StandingsService;

import java.util.concurrent.Callable;

public class StandingsServiceImpl extends AbstractService implements StandingsService {
    protected StandingsDao standingsDao;

    @Override
    public void getLeagueStandings(ServiceExecutionListener serviceExecutionListener, final String league) {
        // The DAO field is dereferenced only when call() executes. It must be set through
        // setStandingsDao before that point, or call() throws NullPointerException.
        run(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                return standingsDao.getPositions(league);
            }
        }, serviceExecutionListener);
    }

    public StandingsDao getStandingsDao() {
        return standingsDao;
    }

    public void setStandingsDao(StandingsDao standingsDao) {
        this.standingsDao = standingsDao;
    }
}

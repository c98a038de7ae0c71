/*
 * Implements the per-league team lookup by wrapping the DAO's getTeams call in a Callable. That
 * Callable is passed, with the listener, to the inherited run method.
 */
package com.nordazo.android.marcador.core.service.impl;

import com.nordazo.android.commons.core.service.AbstractService;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.marcador.core.dao.TeamsDao;
import com.nordazo.android.marcador.core.service.TeamsService;

import java.util.concurrent.Callable;

public class TeamsServiceImpl extends AbstractService implements TeamsService {
    /**
     * Package-private, so classes in this package can set it directly as well as through
     * setTeamsDao. It must be set before getTeams runs.
     */
    TeamsDao teamsDao;

    @Override
    public void getTeams(ServiceExecutionListener serviceExecutionListener, final String league) {
        run(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                return teamsDao.getTeams(league);
            }
        }, serviceExecutionListener);
    }

    public TeamsDao getTeamsDao() {
        return teamsDao;
    }

    public void setTeamsDao(TeamsDao teamsDao) {
        this.teamsDao = teamsDao;
    }

}

/*
 * Implements the unfiltered team list lookup: a Callable calls the DAO's getTeamNews, and run
 * receives it with the listener. The DAO must be set through setTeamsDao beforehand.
 */
package com.nordazo.android.marcador.core.service.impl;

import com.nordazo.android.commons.core.service.AbstractService;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.marcador.core.dao.TeamMasterDao;
import com.nordazo.android.marcador.core.service.TeamsMasterService;

import java.util.concurrent.Callable;

public class TeamsMasterServiceImpl extends AbstractService implements TeamsMasterService {

    protected TeamMasterDao teamsDao;

    @Override
    public void getTeams(ServiceExecutionListener callback) {
        // No argument is captured, so each call makes the same DAO request.
        run(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                return teamsDao.getTeamNews();
            }
        }, callback);
    }

    public TeamMasterDao getTeamsDao() {
        return teamsDao;
    }

    public void setTeamsDao(TeamMasterDao teamsDao) {
        this.teamsDao = teamsDao;
    }

}

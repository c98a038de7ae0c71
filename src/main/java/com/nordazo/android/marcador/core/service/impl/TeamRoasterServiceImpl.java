/*
 * Implements the team-roaster lookup by wrapping the DAO call for one league key and team key in a
 * Callable. That Callable is passed, with the listener, to the inherited run method.
 */
package com.nordazo.android.marcador.core.service.impl;

import com.nordazo.android.commons.core.service.AbstractService;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.marcador.core.dao.TeamRoasterDao;
import com.nordazo.android.marcador.core.service.TeamRoasterService;

import java.util.concurrent.Callable;

public class TeamRoasterServiceImpl extends AbstractService implements TeamRoasterService {
    /**
     * Private, unlike the DAO fields of the other services here, so subclasses and other classes
     * can supply it only through the setter.
     */
    private TeamRoasterDao teamRoasterDao;

    @Override
    public void getTeamRoaster(ServiceExecutionListener serviceExecutionListener,
            final String leagueKey, final String teamKey) {
        // Both keys are captured as final and passed to the DAO in league, team order.
        run(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                return teamRoasterDao.getTeamRoaster(leagueKey, teamKey);
            }
        }, serviceExecutionListener);
    }

    public TeamRoasterDao getTeamRoasterDao() {
        return teamRoasterDao;
    }

    public void setTeamRoasterDao(TeamRoasterDao teamRoaster) {
        this.teamRoasterDao = teamRoaster;
    }

}

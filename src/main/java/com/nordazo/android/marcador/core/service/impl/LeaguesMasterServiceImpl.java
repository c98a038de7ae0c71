/*
 * Implements the league list lookup by handing the DAO call to the inherited run method, together
 * with the caller's listener. The DAO is supplied through the setter and must be set before
 * getLeagues is called.
 */
package com.nordazo.android.marcador.core.service.impl;

import com.nordazo.android.commons.core.service.AbstractService;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.marcador.core.dao.LeaguesMasterDao;
import com.nordazo.android.marcador.core.service.LeaguesMasterService;

import java.util.concurrent.Callable;

public class LeaguesMasterServiceImpl extends AbstractService implements LeaguesMasterService {
    protected LeaguesMasterDao leaguesDao;
    
    @Override
    public void getLeagues(ServiceExecutionListener callback) {
        // The DAO field is read when call() runs, not when getLeagues is entered. If it is still
        // unset at that moment, call() throws NullPointerException.
        run(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                return leaguesDao.getLeagues();
            }
        }, callback);
    }

    public LeaguesMasterDao getLeaguesDao() {
        return leaguesDao;
    }

    public void setLeaguesDao(LeaguesMasterDao leaguesDao) {
        this.leaguesDao = leaguesDao;
    }

}

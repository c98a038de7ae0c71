/*
 * Implements the scorers lookup for one league by wrapping the DAO query in a Callable and passing
 * it, with the listener, to the inherited run method. The DAO must be set first through the
 * setter.
 */
package com.nordazo.android.marcador.core.service.impl;

import com.nordazo.android.commons.core.service.AbstractService;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.marcador.core.dao.ScorersDao;
import com.nordazo.android.marcador.core.service.ScorersSrvice;

import java.util.concurrent.Callable;

public class ScorersServiceImpl extends AbstractService implements ScorersSrvice {
    protected ScorersDao scorersDao;

    @Override
    public void getScorers(ServiceExecutionListener serviceExecutionListener,
            final String league) {
        // call() may throw any exception from the DAO, since Callable.call declares Exception.
        // What becomes of it is left to run.
        run(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                return scorersDao.getScorersByLeague(league);
            }
        }, serviceExecutionListener);
        
    }

    public ScorersDao getScorersDao() {
        return scorersDao;
    }

    public void setScorersDao(ScorersDao scorersDao) {
        this.scorersDao = scorersDao;
    }
}

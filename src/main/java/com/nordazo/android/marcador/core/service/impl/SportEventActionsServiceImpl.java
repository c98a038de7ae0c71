/*
 * Implements the sport event actions lookup by wrapping one DAO call in a Callable, which run
 * executes with the caller's listener. The DAO arrives through the setter and has to be present
 * before getSportActions is used.
 */
package com.nordazo.android.marcador.core.service.impl;

import com.nordazo.android.commons.core.service.AbstractService;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.marcador.core.dao.SportEventActionsDao;
import com.nordazo.android.marcador.core.service.SportEventActionsService;

import java.util.concurrent.Callable;

public class SportEventActionsServiceImpl extends AbstractService implements SportEventActionsService {
    protected SportEventActionsDao sportEventActionsDao;

    @Override
    public void getSportActions(ServiceExecutionListener serviceExecutionListener,
            final String leagueKey, final String sportEventKey) {
        // Both keys are final so the anonymous Callable can capture them. They reach the DAO in
        // league-then-event order, and no check is made here for null keys.
        run(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                return sportEventActionsDao.getSportEventAction(leagueKey, sportEventKey);
            }
        }, serviceExecutionListener);
    }

    public SportEventActionsDao getSportEventActionsDao() {
        return sportEventActionsDao;
    }

    public void setSportEventActionsDao(SportEventActionsDao sportEventActionsDao) {
        this.sportEventActionsDao = sportEventActionsDao;
    }
}

/*
 * Implements the top events lookup by wrapping a no-argument DAO call in a Callable and passing
 * it, with the listener, to the inherited run method.
 */
package com.nordazo.android.marcador.core.service.impl;

import com.nordazo.android.commons.core.service.AbstractService;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.marcador.core.dao.TopEventsDao;
import com.nordazo.android.marcador.core.service.TopEventsService;

import java.util.concurrent.Callable;

public class TopEventsServiceImpl extends AbstractService implements TopEventsService {

    /**
     * Package-private and set through setTopEventsDao. It is read only when call() runs, so a
     * missing DAO fails there with NullPointerException.
     */
    TopEventsDao topEventsDao;

    @Override
    public void getTopEvents(ServiceExecutionListener serviceExecutionListener) {
        run(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                return topEventsDao.getTopEvents();
            }
        }, serviceExecutionListener);
    }

    public TopEventsDao getTopEventsDao() {
        return topEventsDao;
    }

    public void setTopEventsDao(TopEventsDao topEventsDao) {
        this.topEventsDao = topEventsDao;
    }

}

/*
 * Implements the by-day event lookup: the day string goes unchanged into a Callable that calls the
 * DAO, and run receives that Callable with the listener. The DAO field must be set beforehand
 * through setSportEventByDay.
 */
package com.nordazo.android.marcador.core.service.impl;

import com.nordazo.android.commons.core.service.AbstractService;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.marcador.core.dao.SportEventByDayDao;
import com.nordazo.android.marcador.core.service.SportEventByDayService;

import java.util.concurrent.Callable;

public class SportEventByDayServiceImpl extends AbstractService implements SportEventByDayService {
    protected SportEventByDayDao sportEventByDay;

    @Override
    public void getSportEventForDay(ServiceExecutionListener serviceExecutionListener, final String day) {
        // The day value is not parsed or validated here, so whatever text is given reaches the DAO
        // as is.
        run(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                return sportEventByDay.getSportEventForDay(day);
            }
        }, serviceExecutionListener);
    }

    public SportEventByDayDao getSportEventByDayDao() {
        return sportEventByDay;
    }

    public void  setSportEventByDay(SportEventByDayDao sportEventByDay) {
        this.sportEventByDay = sportEventByDay;
    }
}

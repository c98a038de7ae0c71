/*
 * Contract for fetching sport events for a day given as a string, reported through the listener.
 */
package com.nordazo.android.marcador.core.service;

import com.nordazo.android.commons.core.service.ServiceExecutionListener;

public interface SportEventByDayService {
    void getSportEventForDay(ServiceExecutionListener serviceExecutionListener, String day);
}

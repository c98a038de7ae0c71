/*
 * Contract for fetching top events with no arguments, the result going to the listener.
 */
package com.nordazo.android.marcador.core.service;

import com.nordazo.android.commons.core.service.ServiceExecutionListener;

public interface TopEventsService {
    void getTopEvents(ServiceExecutionListener serviceExecutionListener);
}

/*
 * Contract for fetching one league's scorers, delivered through the listener argument.
 */
package com.nordazo.android.marcador.core.service;

import com.nordazo.android.commons.core.service.ServiceExecutionListener;

public interface ScorersSrvice {
    void getScorers(ServiceExecutionListener serviceExecutionListener, String league);
}

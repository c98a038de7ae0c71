package com.nordazo.android.commons.core.service;

/**
 * Receives the outcome of a service call, on the main thread.
 */
public interface ServiceExecutionListener {

	void onCallComplete(Object result);

	void onError(ServiceError error);

}

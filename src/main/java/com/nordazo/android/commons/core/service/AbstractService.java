package com.nordazo.android.commons.core.service;

import com.nordazo.android.commons.core.service.executor.AndroidServiceExecutionStrategy;

import java.util.concurrent.Callable;

/**
 * Base of the services: each call runs through the injected execution strategy.
 */
public abstract class AbstractService {

	private AndroidServiceExecutionStrategy serviceExecutionStrategy;

	protected void run(Callable<Object> call, ServiceExecutionListener listener) {
		serviceExecutionStrategy.execute(call, listener);
	}

	public void setServiceExecutionStrategy(AndroidServiceExecutionStrategy serviceExecutionStrategy) {
		this.serviceExecutionStrategy = serviceExecutionStrategy;
	}

}

package com.nordazo.android.commons.core.service.executor;

import android.os.Handler;
import android.os.Looper;

import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs each call on a worker thread and hands its result, or any exception it throws, to the
 * listener later on the main looper, whatever thread the call was made from.
 */
public class AndroidServiceExecutionStrategy {

	private static final ExecutorService WORKERS = Executors.newCachedThreadPool();

	public void execute(final Callable<Object> call, final ServiceExecutionListener listener) {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		WORKERS.execute(new Runnable() {
			@Override
			public void run() {
				try {
					final Object result = call.call();
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							listener.onCallComplete(result);
						}
					});
				} catch (final Throwable e) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							listener.onError(new ServiceError(e));
						}
					});
				}
			}
		});
	}

}

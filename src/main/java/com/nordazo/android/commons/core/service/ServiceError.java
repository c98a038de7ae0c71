package com.nordazo.android.commons.core.service;

/**
 * The failure of a service call.
 */
public class ServiceError {

	private final Throwable cause;

	public ServiceError(Throwable cause) {
		this.cause = cause;
	}

	public String getMessage() {
		return cause.getMessage();
	}

}

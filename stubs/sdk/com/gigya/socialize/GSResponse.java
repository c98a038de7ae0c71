// Stand-in for the sign-in SDK, with no network.
package com.gigya.socialize;

/**
 * The status of an answered call. Error code 0 means success.
 */
public class GSResponse {

	private final int errorCode;
	private final String errorMessage;

	public GSResponse(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}

// Stand-in for the sign-in SDK, with no network.
package com.gigya.socialize;

/**
 * Gets the answer to a call, with the method name and the context object the caller passed.
 */
public interface GSResponseListener {
	public void onGSResponse(String method, GSResponse response, Object context);
}

// Stand-in for the sign-in SDK, with no network: every call is accepted.
package com.gigya.socialize.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gigya.socialize.GSObject;
import com.gigya.socialize.GSResponse;
import com.gigya.socialize.GSResponseListener;

/**
 * Sign-in and social posting. Each call answers once, later on the main looper, with error code 0,
 * the method name and the caller's context object.
 */
public class GSAPI {

	public GSAPI(String apiKey, Context context) {
	}

	public void login(GSObject params, GSResponseListener listener, Object context) {
		answer("socialize.login", listener, context);
	}

	public void sendRequest(String method, GSObject params, GSResponseListener listener,
			Object context) {
		answer(method, listener, context);
	}

	public void removeConnetion(GSObject params, GSResponseListener listener, Object context) {
		answer("socialize.removeConnection", listener, context);
	}

	/**
	 * No session is held, so there is nothing to end.
	 */
	public void logout() {
	}

	private void answer(final String method, final GSResponseListener listener,
			final Object context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onGSResponse(method, new GSResponse(0, "OK"), context);
			}
		});
	}
}

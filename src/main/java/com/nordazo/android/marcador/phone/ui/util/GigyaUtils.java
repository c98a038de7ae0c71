/*
 * Wraps one shared Gigya GSAPI for social login, posting, disconnecting and logout. setUp must run
 * first, since every other method uses the static gsAPI it creates. Each request turns the
 * GSResponse error code into a call on the caller's listener: 0 means success, anything else means
 * error.
 */
package com.nordazo.android.marcador.phone.ui.util;

import android.content.Context;
import android.util.Log;

import com.gigya.socialize.GSArray;
import com.gigya.socialize.GSObject;
import com.gigya.socialize.GSResponse;
import com.gigya.socialize.GSResponseListener;
import com.gigya.socialize.android.GSAPI;

public class GigyaUtils {
	public static String PROVIDER_FACEBOOK = "facebook";
	
	public static String PROVIDER_TWITTER = "twitter";

	/**
	 * Null until setUp runs, so any other method called earlier throws NullPointerException; a
	 * second setUp replaces the instance.
	 */
	private static GSAPI gsAPI;

	public static void setUp(String apiKey, Context context) {

		gsAPI = new GSAPI(apiKey, context);
	}

	/**
	 * Logs in with one provider. On success the provider name, not the response method, goes to
	 * onLoginSuccess; on error callId is always "". Exceptions thrown while starting the request
	 * are printed and not rethrown.
	 */
	public static void login(final GigyaPostListener listener,
			final String provider, Context context) {

		final GSObject params = new GSObject();

		params.put("provider", provider);

		try {
			
			gsAPI.login(params, new GSResponseListener() {
				@Override
				public void onGSResponse(String method, GSResponse response,
						Object context) {

					if (response.getErrorCode() == 0) {
						listener.onLoginSuccess(provider,response, context);

					} else {
						listener.onLoginError(response.getErrorCode(),
								response.getErrorMessage(), "", context);

					}
				}
			}, context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Publishes one user action limited to the given provider, with a single image media item,
	 * through socialize.publishUserAction. Both outcomes pass the response method and context
	 * through, and no context object is sent with the request.
	 */
	public static void post(final GigyaPostListener listener,
			final  String provider, String title, String message,
			String description, String link, String actionLink, String image,
			String imageLink) {

		GSObject userAction = new GSObject();
		userAction.put("title", title);
		userAction.put("userMessage", message);
		userAction.put("description", description);
		userAction.put("linkBack", link);
		userAction.put("actionLink", actionLink);
		
		userAction.put("enabledProviders", provider);

		GSArray mediaItems = new GSArray();
		try {
			GSObject mediaItem = new GSObject();
			mediaItem.put("src", image);
			mediaItem.put("href", imageLink);
			mediaItem.put("type", "image");
			mediaItems.add(mediaItem);
		} catch (Exception e) {
			e.printStackTrace();
		}

		userAction.put("mediaItems", mediaItems);

		GSObject params = new GSObject();
	
		params.put("userAction", userAction);
		
		
		
		

		gsAPI.sendRequest("socialize.publishUserAction", params,
				new GSResponseListener() {
					public void onGSResponse(String method, GSResponse response,
							Object context) {
						Log.i("gigya","Post: "+ response.getErrorMessage());
						if (response.getErrorCode() == 0) {

							listener.onPostSuccess(method,response, context);
						} else {

							listener.onPostError(method,response, context);
						}
					}

				}, null);

	}
	
	/**
	 * Removes the connection for one provider and reports back with that same provider, so one
	 * listener shared by several providers can tell which one finished.
	 */
	public static void closeSession(final GigyaLogoutListener listener,
			final  String provider, Context context) {
		
		GSObject params = new GSObject();
		params.put("provider", provider);
		
		gsAPI.removeConnetion(params, new GSResponseListener() {
			@Override
			public void onGSResponse(String method, GSResponse response,
					Object context) {
				if (response.getErrorCode() == 0) {
					listener.onLogoutSuccess(method, response, context, provider);
				} else {
					listener.onLogoutError(method, response, context,
							provider);
				}
			}
		}, context);
	}

	/**
	 * Ends the session through gsAPI without a listener, so no outcome is reported to the caller.
	 */
	public static void logout() {
		gsAPI.logout();
	}
}

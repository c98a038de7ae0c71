/*
 * Callbacks GigyaUtils uses to report login and post outcomes. onLoginSuccess receives the
 * provider name as its method argument, and onLoginError always gets an empty callId.
 */
package com.nordazo.android.marcador.phone.ui.util;

import com.gigya.socialize.GSResponse;

public interface GigyaPostListener {
	
	public void onLoginSuccess(String method, GSResponse response, Object context);
	
	public void onLoginError(int errorCode,String errorMessage,String callId, Object context);
	
	public void onPostSuccess(String method,GSResponse response, Object context);
	
	public void onPostError(String method, GSResponse response, Object context);
	
	
	

}

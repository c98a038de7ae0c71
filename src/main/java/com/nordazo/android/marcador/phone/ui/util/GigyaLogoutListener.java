/*
 * Callbacks GigyaUtils.closeSession uses to report whether removing a provider connection
 * succeeded, echoing that provider back.
 */
package com.nordazo.android.marcador.phone.ui.util;

import com.gigya.socialize.GSResponse;

public interface GigyaLogoutListener {
	
	public void onLogoutSuccess(String method,GSResponse response, Object context, String provider);
	
	public void onLogoutError(String method, GSResponse response, Object context, String provider);
	
	
	

}

/*
 * Callbacks the share dialog calls, one per share button.
 */
package com.nordazo.android.marcador.phone.ui.view;

public interface ShareListener {

	void shareMail();
	void shareTtwitter();
	void shareFacebook();
	void shareSms();
}

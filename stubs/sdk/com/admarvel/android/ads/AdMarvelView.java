// Stand-in for the ad SDK, with no network: every ad request answers "no ad".
package com.admarvel.android.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.Map;

/**
 * Banner view, inflated from layouts. It stays empty: each request answers once, later on the
 * main looper, through the listener's onFailedToReceiveAd.
 */
public class AdMarvelView extends LinearLayout {

	public interface AdMarvelViewListener {
		public void onReceiveAd(AdMarvelView adMarvelView);

		public void onFailedToReceiveAd(AdMarvelView adMarvelView, int errorCode,
				AdMarvelUtils.ErrorReason errorReason);

		public void onClickAd(AdMarvelView adMarvelView, String clickUrl);

		public void onRequestAd(AdMarvelView adMarvelView);

		public void onExpand();

		public void onClose();
	}

	private AdMarvelViewListener listener;

	public AdMarvelView(Context context) {
		super(context);
	}

	public AdMarvelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setEnableClickRedirect(boolean enableClickRedirect) {
	}

	public void setDisableAnimation(boolean disableAnimation) {
	}

	public void setEnableInAppBrowser(boolean enableInAppBrowser) {
	}

	public void setListener(AdMarvelViewListener listener) {
		this.listener = listener;
	}

	/**
	 * The listener set when the request is made gets the "no ad" answer.
	 */
	public void requestNewAd(Map<String, String> targetParams, String partnerId, String siteId) {
		final AdMarvelViewListener requestListener = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				requestListener.onFailedToReceiveAd(AdMarvelView.this, AdMarvelUtils.NO_AD_CODE,
						AdMarvelUtils.ErrorReason.NO_AD_FOUND);
			}
		});
	}
}

// Stand-in for the ad SDK, with no network: every interstitial request answers "no ad".
package com.admarvel.android.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

/**
 * Interstitial ads. Each request answers once, later on the main looper, through the listener's
 * onFailedToReceiveInterstitialAd; there is never an ad to display.
 */
public class AdMarvelInterstitialAds {

	public interface AdMarvelInterstitialAdListener {
		public void onRequestInterstitialAd();

		public void onReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork sdkAdNetwork,
				String publisherId, AdMarvelAd adMarvelAd);

		public void onFailedToReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork sdkAdNetwork,
				String publisherId, int errorCode, AdMarvelUtils.ErrorReason errorReason);

		public void onCloseInterstitialAd();

		public void onAdmarvelActivityLaunched(AdMarvelActivity adMarvelActivity);

		public void onAdMarvelVideoActivityLaunched(AdMarvelVideoActivity adMarvelVideoActivity);
	}

	private static AdMarvelInterstitialAdListener listener;

	public AdMarvelInterstitialAds(Context context, int orientation, int backgroundColor,
			int textColor, int textBackgroundColor) {
	}

	public static void setListener(AdMarvelInterstitialAdListener interstitialListener) {
		listener = interstitialListener;
	}

	/**
	 * The listener set when the request is made gets the "no ad" answer.
	 */
	public void requestNewInterstitialAd(Context context, Map<String, String> targetParams,
			final String partnerId, String siteId) {
		final AdMarvelInterstitialAdListener requestListener = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				requestListener.onFailedToReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork.ADMARVEL,
						partnerId, AdMarvelUtils.NO_AD_CODE, AdMarvelUtils.ErrorReason.NO_AD_FOUND);
			}
		});
	}

	public void displayInterstitial(Activity activity, AdMarvelUtils.SDKAdNetwork sdkAdNetwork,
			String publisherId, AdMarvelAd adMarvelAd) {
	}
}

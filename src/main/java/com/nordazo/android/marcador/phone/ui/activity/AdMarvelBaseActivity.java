/*
 * Abstract base activity that requests AdMarvel interstitial ads and handles the SDK's callbacks.
 * requestAdInterstitial builds a targeting map and sends the request. A received ad is displayed
 * right away, and the ad activities the SDK reports as launched are kept so they can be finished
 * when the ad closes. Both a close and a failed request end in interstitialClosed, which each
 * subclass implements to carry on with its own flow.
 */
package com.nordazo.android.marcador.phone.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.admarvel.android.ads.AdMarvelActivity;
import com.admarvel.android.ads.AdMarvelAd;
import com.admarvel.android.ads.AdMarvelInterstitialAds;
import com.admarvel.android.ads.AdMarvelVideoActivity;
import com.nordazo.android.marcador.phone.ui.util.AdMarvelUtils;
import com.ralnodor.univisionstats.R;

import java.util.HashMap;
import java.util.Map;

public abstract class AdMarvelBaseActivity extends MainMenuMarcadorActivity implements AdMarvelInterstitialAds.AdMarvelInterstitialAdListener {
	private AdMarvelInterstitialAds adMarvelInterstitialAds;

	public final static int fadein = R.anim.cycle_7;
	public final static int fadeout = R.anim.fade_in;

	private AdMarvelActivity adMarvelActivity = null;
	private AdMarvelVideoActivity adMarvelVideoActivity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The listener is registered through a static method rather than on an ads instance.
		// requestAdInterstitial registers it again before each request.
		AdMarvelInterstitialAds.setListener(this);
	}

	/**
	 * Convenience overload that fills in AdMarvelUtils.CHANNEL_SPORTS as the channel.
	 */
	public void requestAdInterstitial(Context context, String subchannel, String section, String content, String Size, String adType){
		requestAdInterstitial(context, subchannel, section, content, Size, adType,AdMarvelUtils.CHANNEL_SPORTS);
	}
	
	public void requestAdInterstitial(Context context, String subchannel, String section, String content, String Size, String adType,String channell) {

		// A new ads object is created for every request, and onReceiveInterstitialAd later
		// displays through this field, so it refers to the latest request.
		adMarvelInterstitialAds = new AdMarvelInterstitialAds(this, 0, 7499117, 0x0000ff00, 0);
		AdMarvelInterstitialAds.setListener(this);

		Map<String, String> targetParams = new HashMap<String, String>();

		targetParams.put("CHANNEL", channell);
		targetParams.put("SUBCHANNEL", subchannel);
		targetParams.put("SECTION", section);
		targetParams.put("CONTENT", content);
		targetParams.put("SIZE", Size);
		targetParams.put("PARTNER", "UNIVISION");
		targetParams.put("adtype", adType);

		targetParams.put("CATEGORY_ID", "SPORTS");
		targetParams.put("LANG", "SP");

		targetParams.put("site_id", AdMarvelUtils.site_id);
		targetParams.put("partner_id", AdMarvelUtils.partner_id);

		// KEY is built by AdMarvelUtils.getKey from the same subchannel, section, content, size
		// and channel already in the map, together with the fixed partner string.
		targetParams.put("KEY", AdMarvelUtils.getKey(subchannel, section, content, Size, "UNIVISION", channell));

		// The result arrives later through onReceiveInterstitialAd or
		// onFailedToReceiveInterstitialAd, not as a return value.
		adMarvelInterstitialAds.requestNewInterstitialAd(context, targetParams, AdMarvelUtils.partner_id, AdMarvelUtils.site_id);
		
	}

	
	
	@Override
	public void onAdMarvelVideoActivityLaunched(AdMarvelVideoActivity adMarvelVideoActivity) {
		Log.e("admarvel","onAdmarvelVideoActivityLaunched");
		// Kept so onCloseInterstitialAd can finish the video ad activity.
		this.adMarvelVideoActivity = adMarvelVideoActivity;
	}

	@Override
	public void onAdmarvelActivityLaunched(AdMarvelActivity adMarvelActivity) {
		Log.e("admarvel","onAdmarvelActivityLaunched");
		// Kept so onCloseInterstitialAd can finish the ad activity.
		this.adMarvelActivity = adMarvelActivity;
	}

	@Override
	public void onFailedToReceiveInterstitialAd(com.admarvel.android.ads.AdMarvelUtils.SDKAdNetwork sdkAdNetwork, String publisherid, int errorCode, com.admarvel.android.ads.AdMarvelUtils.ErrorReason reason) {
		Log.e("admarvel","onFailedToReceiveInterstitialAd; errorCode: "+errorCode+" errorReason: "+ reason.toString());
		// References are cleared and interstitialClosed is still called, so the subclass continues
		// even when no ad was shown.
		adMarvelActivity = null;
		adMarvelVideoActivity = null;
		interstitialClosed();
	}

	@Override
	public void onCloseInterstitialAd() {
		Log.e("admarvel","onCloseInterstitialAd");
		// Finishes whichever ad activity was launched and clears the reference before handing
		// control back through interstitialClosed.
		if(adMarvelActivity!=null){
			adMarvelActivity.finish();
			adMarvelActivity = null;
		}
		if(adMarvelVideoActivity!=null){
			adMarvelVideoActivity.finish();
			adMarvelVideoActivity = null;
		}
		interstitialClosed();
	}

	@Override
	public void onReceiveInterstitialAd(com.admarvel.android.ads.AdMarvelUtils.SDKAdNetwork sdkAdNetwork, String publisherid, AdMarvelAd adMarvelAd) {
		Log.e("admarvel","onReceiveInterstitialAd");
		adMarvelInterstitialAds.displayInterstitial(this, sdkAdNetwork, publisherid, adMarvelAd);

		sdkAdNetwork.equals(com.admarvel.android.ads.AdMarvelUtils.SDKAdNetwork.ADMARVEL);
	}

	@Override
	public void onRequestInterstitialAd() {
		Log.e("admarvel","onRequestInterstitialAd");
	}

	/**
	 * Subclass hook, called after an interstitial closes or fails to load.
	 */
	protected abstract void interstitialClosed();

}

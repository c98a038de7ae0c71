// Stand-in for the ad SDK, with no network.
package com.admarvel.android.ads;

/**
 * Types the ad callbacks carry.
 */
public class AdMarvelUtils {

	/** Error code sent with every "no ad" answer. */
	static final int NO_AD_CODE = 204;

	public enum ErrorReason {
		NO_AD_FOUND
	}

	public enum SDKAdNetwork {
		ADMARVEL
	}
}

// Stand-in for the ad SDK, with no network.
package com.admarvel.android.ads;

/**
 * A received interstitial ad; none is ever received here.
 */
public class AdMarvelAd {
}

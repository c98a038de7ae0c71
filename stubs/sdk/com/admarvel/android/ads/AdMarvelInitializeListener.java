// Stand-in for the ad SDK, with no network.
package com.admarvel.android.ads;

/**
 * Named by the splash screen as a field type only.
 */
public interface AdMarvelInitializeListener {
}

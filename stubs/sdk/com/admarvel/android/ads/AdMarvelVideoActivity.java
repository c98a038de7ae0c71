// Stand-in for the ad SDK, with no network.
package com.admarvel.android.ads;

import android.app.Activity;

/**
 * Activity that would show a video ad; nothing starts it here.
 */
public class AdMarvelVideoActivity extends Activity {
}

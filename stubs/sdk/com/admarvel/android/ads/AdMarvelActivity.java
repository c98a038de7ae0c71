// Stand-in for the ad SDK, with no network.
package com.admarvel.android.ads;

import android.app.Activity;

/**
 * Activity that would show a full-screen ad; nothing starts it here.
 */
public class AdMarvelActivity extends Activity {
}

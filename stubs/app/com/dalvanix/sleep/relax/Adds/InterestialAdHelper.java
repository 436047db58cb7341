package com.dalvanix.sleep.relax.Adds;

import android.content.Context;
import android.util.Log;

/**
 * STAND-IN for the ad network's interstitial ad: no ad service is reachable here, so a request
 * for an ad is only logged under the tag "InterestialAdHelper", and nothing is shown.
 */
public class InterestialAdHelper {

    public InterestialAdHelper(Context context, String adUnitId) {
        Log.i("InterestialAdHelper", "interstitial ad requested: " + adUnitId);
    }
}

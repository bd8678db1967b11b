// Stand-in for the AdColony ads SDK (com.adcolony.sdk), which no registry reachable here serves.
// A plain stand-in: no ad service is rebuilt and nothing is fetched.
// A request is filled at once; the reward listener set here is told of every ad shown to its end.
package com.adcolony.sdk;

import android.app.Activity;

public class AdColony {
    static AdColonyRewardListener rewardListener;

    public static void configure(Activity activity, String appId, String... zoneIds) {
    }

    public static void setRewardListener(AdColonyRewardListener listener) {
        rewardListener = listener;
    }

    public static void requestInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        // Filled at once, where the real SDK fills asynchronously.
        listener.onRequestFilled(new AdColonyInterstitial(listener));
    }
}

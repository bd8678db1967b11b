// Stand-in for the IronSource mediation SDK (com.ironsource.mediationsdk), which no registry reachable here serves.
// A plain stand-in: no ad service is rebuilt and nothing is fetched.
// loadInterstitial answers ready at once; showInterstitial calls opened and closed in that order.
package com.ironsource.mediationsdk;

import android.app.Activity;

import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class IronSource {
    private static InterstitialListener listener;
    private static boolean ready;

    public static void init(Activity activity, String appKey) {
    }

    public static void setInterstitialListener(InterstitialListener interstitialListener) {
        listener = interstitialListener;
    }

    public static void loadInterstitial() {
        // Always ready at once; the real load may fail later.
        ready = true;
        listener.onInterstitialAdReady();
    }

    public static boolean isInterstitialReady() {
        return ready;
    }

    public static void showInterstitial() {
        ready = false;
        listener.onInterstitialAdOpened();
        listener.onInterstitialAdClosed();
    }
}

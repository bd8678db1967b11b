// Stand-in for the StartApp (Start.io) ads SDK, which no registry reachable here serves.
// A plain stand-in: no ad service is rebuilt and nothing is fetched.
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppSDK {
    public static void init(Context context, String appId, boolean returnAds) {
    }

    public static void setTestAdsEnabled(boolean enabled) {
    }
}

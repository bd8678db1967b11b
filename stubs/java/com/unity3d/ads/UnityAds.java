// Stand-in for the Unity Ads SDK (com.unity3d.ads), which no registry reachable here serves.
// A plain stand-in: no ad service is rebuilt and nothing is fetched.
// initialize and load answer at once; show calls start, then complete with COMPLETED (the reward,
// and the ad closed).
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;

public class UnityAds {
    public enum UnityAdsShowCompletionState { COMPLETED }

    public static void initialize(Context context, String gameId, boolean testMode, IUnityAdsInitializationListener listener) {
        listener.onInitializationComplete();
    }

    public static void load(String placementId, IUnityAdsLoadListener listener) {
        listener.onUnityAdsAdLoaded(placementId);
    }

    public static void show(Activity activity, String placementId, IUnityAdsShowListener listener) {
        listener.onUnityAdsShowStart(placementId);
        // Always COMPLETED; the real SDK also reports SKIPPED.
        listener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED);
    }
}

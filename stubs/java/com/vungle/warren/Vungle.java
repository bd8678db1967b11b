// Stand-in for the Vungle ads SDK (com.vungle.warren), which no registry reachable here serves.
// A plain stand-in: no ad service is rebuilt and nothing is fetched.
// init answers success and loadAd loaded at once; playAd calls start, rewarded and end in that order.
package com.vungle.warren;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class Vungle {
    private static final Set<String> loaded = new HashSet<>();

    public static void init(String appId, Context context, InitCallback callback) {
        callback.onSuccess();
    }

    public static void loadAd(String placementId, LoadAdCallback callback) {
        loaded.add(placementId);
        callback.onAdLoad(placementId);
    }

    public static boolean canPlayAd(String placementId) {
        return loaded.contains(placementId);
    }

    public static void playAd(String placementId, PlayAdCallback callback) {
        // Plays even if never loaded; real Vungle reports an error then.
        loaded.remove(placementId);
        callback.onAdStart(placementId);
        callback.onAdRewarded(placementId);
        callback.onAdEnd(placementId);
    }
}

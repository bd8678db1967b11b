package com.weldanor.earningmasterapp.utils;

import android.app.Activity;
import android.util.Log;

import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

/**
 * Unity Ads for one screen: initializes with the game ID from the settings, and loadRewardedAd
 * loads a rewarded ad and shows it as soon as it has loaded. The screen credits its points itself.
 */
public class Unity_Work_Ads {

    private static final String TAG = "Unity_Work_Ads";
    // The rewarded placement every new Unity game has; the settings hold only the game ID.
    private static final String REWARDED_PLACEMENT = "Rewarded_Android";

    private Activity activity;

    public Unity_Work_Ads(Activity activity) {
        this.activity = activity;
    }

    public void initializeUnityAds(String gameId) {
        // The third argument is test mode; false requests live ads.
        UnityAds.initialize(activity.getApplicationContext(), gameId, false, new IUnityAdsInitializationListener() {
            @Override
            public void onInitializationComplete() {
                Log.d(TAG, "Unity Ads initialized");
            }
        });
    }

    public void loadRewardedAd() {
        // The ad is shown from the load callback, so nothing appears until it has loaded.
        UnityAds.load(REWARDED_PLACEMENT, new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String placementId) {
                // Needs the activity still on screen, because the ad is shown over it.
                UnityAds.show(activity, placementId, new IUnityAdsShowListener() {
                    @Override
                    public void onUnityAdsShowStart(String placementId) {
                        Log.d(TAG, "Unity rewarded ad shown");
                    }

                    @Override
                    public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                        // Only COMPLETED counts as watched; any other state only closes the ad.
                        // This class credits no points.
                        if (state == UnityAds.UnityAdsShowCompletionState.COMPLETED) {
                            Log.d(TAG, "Unity reward earned");
                        }
                        Log.d(TAG, "Unity rewarded ad closed");
                    }
                });
            }
        });
    }
}

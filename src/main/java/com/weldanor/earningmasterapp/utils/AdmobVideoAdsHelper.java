/*
 * Loads and shows an AdMob rewarded video, then credits points through Video_Wall_Helper once the
 * user closes it. One loaded ad is kept in a static field shared by every instance. Construction
 * starts a load, showing uses the ad, and dismissal clears it and loads the next. A show call with
 * nothing loaded only starts a load and returns, so that call gives neither an ad nor points.
 */
package com.weldanor.earningmasterapp.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.weldanor.earningmasterapp.AppController;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class AdmobVideoAdsHelper {
    private Context context;
    private Video_Wall_Helper video_wall_helper;
    private static final String TAG = "AdmobVideoAdsHelper";
    /**
     * Because this field is static, an ad loaded through one helper can be shown through another.
     * Null means nothing is ready.
     */
    private static RewardedAd rewardedAd;

    public AdmobVideoAdsHelper(Context context) {
        this.context = context;
        loadRewardedAd();
        video_wall_helper=new Video_Wall_Helper(context);
    }

    private void loadRewardedAd() {
        // No request is made while an ad is held, so repeated calls never replace a loaded ad. The
        // unit id comes from the admob_video_ads_id setting.
        if (rewardedAd == null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedAd.load(context, App_Settings.getString(context.getApplicationContext(),"admob_video_ads_id"),
                    adRequest, new RewardedAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            Log.d(TAG, "Ad failed to load: " + loadAdError.getMessage());
                            // Leaving the field null makes the next show call retry the load.
                            rewardedAd = null;
                        }

                        @Override
                        public void onAdLoaded(@NonNull RewardedAd ad) {
                            rewardedAd = ad;
                            Log.d(TAG, "Ad loaded successfully");
                        }
                    });
        }
    }

    public void showRewardedVideoAd(Activity activity) {
        if (rewardedAd == null) {
            Log.d(TAG, "The rewarded ad wasn't ready yet. Please try again.");
            loadRewardedAd();
            return;
        }

        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                Log.d(TAG, "Ad showed full screen content");
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                Log.d(TAG, "Ad failed to show full screen content");
                // Unlike dismissal, this path neither reloads nor adds points. The next show call
                // starts the load.
                rewardedAd = null;
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // The shown ad can't be reused, so drop it before loading a new one
                rewardedAd = null;
                loadRewardedAd();
                AppController.DismissLoding();
                // Points are credited here on dismissal, not in the reward callback below, using
                // the vi_applovin_reward amount and the label Applovin.
                video_wall_helper.addPointOption(App_Settings.getString(activity,"vi_applovin_reward"),"Applovin",activity);
                Log.d(TAG, "Ad dismissed full screen content");
            }
        });

        rewardedAd.show(activity, rewardItem -> {
            Log.d(TAG, "User earned reward");

            // This requests nothing while rewardedAd is still set, because loadRewardedAd checks
            // for null first.
            loadRewardedAd();
        });
    }
}

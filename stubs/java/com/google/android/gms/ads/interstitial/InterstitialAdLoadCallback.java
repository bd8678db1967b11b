// Stand-in for Google Mobile Ads (AdMob), which no registry reachable here serves.
// A plain stand-in: no ad service is rebuilt and nothing is fetched.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}

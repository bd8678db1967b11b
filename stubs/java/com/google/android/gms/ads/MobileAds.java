// Stand-in for Google Mobile Ads (AdMob), which no registry reachable here serves.
// A plain stand-in: no ad service is rebuilt and nothing is fetched.
// initialize answers complete at once.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // The real call completes asynchronously.
        listener.onInitializationComplete(new InitializationStatus() {
        });
    }
}

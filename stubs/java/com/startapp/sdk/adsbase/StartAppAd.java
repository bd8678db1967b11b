// Stand-in for the StartApp (Start.io) ads SDK, which no registry reachable here serves.
// A plain stand-in: no ad service is rebuilt and nothing is fetched.
// A load answers received at once; showAd calls displayed, the video listener (the reward, when one
// is set) and hidden in that order.
package com.startapp.sdk.adsbase;

import android.content.Context;

import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;
import com.startapp.sdk.adsbase.adlisteners.VideoListener;

public class StartAppAd extends Ad {
    public enum AdMode { REWARDED_VIDEO }

    private VideoListener videoListener;

    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
    }

    public static void enableConsent(Context context, boolean consent) {
    }

    public void setVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public void loadAd(AdEventListener listener) {
        listener.onReceiveAd(this);
    }

    /**
     * mode is ignored here; the real SDK loads that kind of ad.
     */
    public void loadAd(AdMode mode, AdEventListener listener) {
        listener.onReceiveAd(this);
    }

    public void showAd(AdDisplayListener listener) {
        listener.adDisplayed(this);
        if (videoListener != null) {
            videoListener.onVideoCompleted();
        }
        listener.adHidden(this);
    }
}

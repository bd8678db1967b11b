// Stand-in for the AdColony ads SDK (com.adcolony.sdk), which no registry reachable here serves.
// A plain stand-in: no ad service is rebuilt and nothing is fetched.
// show calls opened, the reward listener and closed in that order.
package com.adcolony.sdk;

public class AdColonyInterstitial {
    private final AdColonyInterstitialListener listener;

    AdColonyInterstitial(AdColonyInterstitialListener listener) {
        this.listener = listener;
    }

    public void show() {
        listener.onOpened(this);
        // Rewards every show, whatever the zone.
        if (AdColony.rewardListener != null) {
            AdColony.rewardListener.onReward(new AdColonyReward());
        }
        listener.onClosed(this);
    }
}

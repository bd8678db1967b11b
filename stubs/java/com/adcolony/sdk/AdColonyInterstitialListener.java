// Stand-in for the AdColony ads SDK (com.adcolony.sdk), which no registry reachable here serves.
// A plain stand-in: no ad service is rebuilt and nothing is fetched.
package com.adcolony.sdk;

public abstract class AdColonyInterstitialListener {
    public abstract void onRequestFilled(AdColonyInterstitial ad);

    public void onOpened(AdColonyInterstitial ad) {
    }

    public void onClosed(AdColonyInterstitial ad) {
    }
}

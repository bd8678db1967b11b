// Stand-in for Google Mobile Ads (AdMob), which no registry reachable here serves.
// A plain stand-in: no ad service is rebuilt and nothing is fetched.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}

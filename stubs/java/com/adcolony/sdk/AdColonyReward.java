// Stand-in for the AdColony ads SDK (com.adcolony.sdk), which no registry reachable here serves.
// A plain stand-in: no ad service is rebuilt and nothing is fetched.
package com.adcolony.sdk;

public class AdColonyReward {
}

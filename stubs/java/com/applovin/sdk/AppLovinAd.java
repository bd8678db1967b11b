// Stand-in for the AppLovin SDK (com.applovin), which no registry reachable here serves.
// A plain stand-in: no ad service is rebuilt and nothing is fetched.
package com.applovin.sdk;

public interface AppLovinAd {
}

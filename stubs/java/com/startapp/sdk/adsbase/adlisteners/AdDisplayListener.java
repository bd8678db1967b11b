// Stand-in for the StartApp (Start.io) ads SDK, which no registry reachable here serves.
// A plain stand-in: no ad service is rebuilt and nothing is fetched.
package com.startapp.sdk.adsbase.adlisteners;

import com.startapp.sdk.adsbase.Ad;

public interface AdDisplayListener {
    void adDisplayed(Ad ad);

    void adHidden(Ad ad);
}

// Stand-in for Google Mobile Ads (AdMob), which no registry reachable here serves.
// A plain stand-in: no ad service is rebuilt and nothing is fetched.
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

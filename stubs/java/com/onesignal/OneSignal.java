// Stand-in for the OneSignal push SDK (com.onesignal:OneSignal), which no registry reachable here
// serves. A push service is not rebuilt: both calls only take their arguments.
package com.onesignal;

import android.content.Context;

public class OneSignal {

    public static void initWithContext(Context context) {
    }

    public static void setAppId(String appId) {
    }
}

package com.weldanor.earningmasterapp.utils;

import android.app.Activity;

/**
 * Counts the user's reward actions and, each time the count reaches the int_ads_count setting,
 * shows the interstitial ADS_CLASS has loaded and starts counting again. A setting that is not a
 * number above 0 means no interstitials.
 */
public class JOB_ADD {

    private static final String COUNT_KEY = "int_ads_action_count";

    public static void work_AddClass(Activity activity) {
        int every;
        try {
            // A setting that is absent or not a number ends here, with no ad and no count kept.
            every = Integer.parseInt(App_Settings.getString(activity, "int_ads_count"));
        } catch (NumberFormatException e) {
            return;
        }
        if (every <= 0) {
            return;
        }

        int count;
        try {
            // An unreadable stored count starts again from 0.
            count = Integer.parseInt(Constant.getString(activity, COUNT_KEY));
        } catch (NumberFormatException e) {
            count = 0;
        }
        count++;
        // With every = 3 the stored count goes 1, 2, 0, so the ad shows on the 3rd, 6th, 9th
        // action.
        if (count >= every) {
            count = 0;
            ADS_CLASS.showInterstitial(activity);
        }
        Constant.setString(activity, COUNT_KEY, String.valueOf(count));
    }
}

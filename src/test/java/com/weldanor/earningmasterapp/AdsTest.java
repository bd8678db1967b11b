/*
 * For every screen that has a video-ads setting, and for every network value that setting can
 * take, this test sets the value, opens the screen and checks that the matching network's show
 * line is logged. It checks the add path: a card click, then the dialog's add button, except on
 * EverdayGiftViewA, where the card click alone shows the ad. Screens other than EverdayGiftViewA
 * are also checked on back, which must log the same line and finish the screen. A second test
 * counts AdMob interstitial lines over repeated card cancels.
 */
package com.weldanor.earningmasterapp;

import static com.weldanor.earningmasterapp.DailyRewardsTest.app;
import static com.weldanor.earningmasterapp.DailyRewardsTest.logged;
import static com.weldanor.earningmasterapp.DailyRewardsTest.setting;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.weldanor.earningmasterapp.activity.EverdayGiftViewA;
import com.weldanor.earningmasterapp.activity.EverydayGiftA;
import com.weldanor.earningmasterapp.activity.GoldRewardA;
import com.weldanor.earningmasterapp.activity.KingPotA;
import com.weldanor.earningmasterapp.activity.PayEarnGiftA;
import com.weldanor.earningmasterapp.utils.App_Settings;
import com.weldanor.earningmasterapp.utils.Constant;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class AdsTest extends AppRun {

    /** Each value of a screen's video-ads setting, with the line its network's stand-in show logs. */
    static final String[][] NETWORKS = {{"Admob", "AdMob rewarded ad shown"}, {"Vungle", "Vungle rewarded ad shown"},
            {"UnityAds", "Unity rewarded ad shown"}, {"AdColony", "AdColony rewarded ad shown"},
            {"Startapp", "StartApp rewarded video shown"}, {"applovin", "AppLovin ad shown"}};

    @Test
    @SuppressWarnings("unchecked")
    public void eachNetworkOnAddAndBack() throws IOException {
        // Waits until the fetched settings are stored, so the per-screen network values written
        // below come after the fetch has stored its own.
        DailyRewardsTest.user();
        // Each row pairs a screen class with the settings key that picks its network; the two
        // everyday screens share one key.
        Object[][] screens = {{GoldRewardA.class, "gold_video_ads"}, {KingPotA.class, "king_pot_video_ads"},
                {PayEarnGiftA.class, "pay_earn_video_ads"}, {EverydayGiftA.class, "everday_video_ads"},
                {EverdayGiftViewA.class, "everday_video_ads"}};
        for (Object[] s : screens) {
            for (String[] n : NETWORKS) {
                String at = s[0] + " " + n[0];
                App_Settings.setString(app(), (String) s[1], n[0]);
                // Puts the everyday counter back to zero before each open, so clicks from earlier
                // iterations do not count toward EverdayGiftViewA's daily limit.
                Constant.setString(app(), "everday_gift_count", "0");
                // Every screen gets the same intent; the point extra is what EverdayGiftViewA is
                // opened with from its list.
                Intent gift = new Intent(app(), (Class<?>) s[0]).putExtra("point", "5");
                Activity a = Robolectric.buildActivity((Class<Activity>) s[0], gift).setup().get();
                View card = a.findViewById(R.id.GetMyCoin);
                // A screen with no GetMyCoin view skips the add check and goes straight to the
                // back check.
                if (card != null) {
                    ShadowLog.clear();
                    card.performClick();
                    // EverdayGiftViewA shows its ad on the card click itself; the other screens
                    // open a dialog whose add button shows it.
                    if (!(a instanceof EverdayGiftViewA)) {
                        ShadowDialog.getLatestDialog().findViewById(R.id.add_btn).performClick();
                    }
                    assertTrue(at + " add", logged(n[1]));
                }
                if (!(a instanceof EverdayGiftViewA)) {
                    ShadowLog.clear();
                    a.onBackPressed();
                    assertTrue(at + " back", logged(n[1]));
                    assertTrue(a.isFinishing());
                }
            }
        }
    }

    @Test
    public void interstitialEveryFewRewardActions() throws IOException {
        DailyRewardsTest.user();
        // int_ads_count is the number of reward actions between two interstitials.
        int every = Integer.parseInt(setting("int_ads_count"));
        Activity a = Robolectric.buildActivity(GoldRewardA.class).setup().get();
        ShadowLog.clear();
        // Two full cycles check the count just before, at and after each threshold.
        for (int i = 1; i <= 2 * every; i++) {
            DailyRewardsTest.card(a).findViewById(R.id.CancelBtn).performClick();
            // The log is cleared only once, before the loop, so this is a running total of
            // interstitials.
            long shown = ShadowLog.getLogs().stream().filter(l -> l.msg.equals("AdMob interstitial shown")).count();
            // Integer division gives the expected total: with every = 3, actions 1 and 2 expect 0,
            // actions 3 to 5 expect 1, and action 6 expects 2.
            assertEquals("action " + i, i / every, shown);
        }
    }
}

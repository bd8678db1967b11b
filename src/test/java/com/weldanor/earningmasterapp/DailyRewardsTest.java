/*
 * Drives the daily reward screens end to end against the test backend. user() creates a logged-in
 * user, stores its settings and sets the static id and email, so it must run before the backend
 * query helpers. collect is the shared flow for the dialog screens. It opens the card, checks the
 * points, presses add and checks the ad line. It then waits for the server credit, the history
 * entry and both stored dates, and finally checks that a second try is refused without credit. The
 * everyday gift and video wall tests claim up to their daily-limit setting, then check the
 * refusal.
 */
package com.weldanor.earningmasterapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldanor.earningmasterapp.activity.EverdayGiftViewA;
import com.weldanor.earningmasterapp.activity.EverydayGiftA;
import com.weldanor.earningmasterapp.activity.GoldRewardA;
import com.weldanor.earningmasterapp.activity.KingPotA;
import com.weldanor.earningmasterapp.activity.PayEarnGiftA;
import com.weldanor.earningmasterapp.utils.App_Settings;
import com.weldanor.earningmasterapp.utils.Constant;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class DailyRewardsTest extends AppRun {

    /**
     * Today in the dd-MM-yyyy form that stored reward dates are compared against; it is computed
     * once, at class load.
     */
    static final String TODAY = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
    /**
     * Written by user() and read by points, history and serverField; because they are static, each
     * test's user() replaces the previous user.
     */
    static String id, email;

    static Context app() {
        return AppController.getInstance();
    }

    /** A logged-in user, with the three settings groups stored as the app's fetches store them. */
    static void user() throws IOException {
        // nanoTime makes a distinct account per test on the backend shared by the whole JVM.
        email = "rewards" + System.nanoTime() + "@test.com";
        id = loggedInUser(email);
        // The three fetches run asynchronously, so the wait below polls one key from each group
        // until all three are stored.
        new App_Settings.getAPP_SETTINGS_DATA_API().execute("");
        new App_Settings.getAPP_SETTINGS_DATA_API_TWO().execute("");
        new App_Settings.getAPP_SETTINGS_DATA_API_TREE().execute("");
        waitUntil(() -> !setting("int_ads_count").isEmpty() && !setting("gold_rewards_point").isEmpty()
                && !setting("video_wall_ava").isEmpty());
    }

    static String setting(String key) {
        return App_Settings.getString(app(), key);
    }

    /**
     * Rethrows unchecked so the queries can run inside waitUntil lambdas, which cannot throw
     * checked exceptions.
     */
    static String q(String endpoint, String... kv) {
        try {
            return post(endpoint, kv);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static int points() {
        // The endpoint answers the balance as a bare integer; any other body makes parseInt throw.
        return Integer.parseInt(q("get_point_live.php", "user_id", id));
    }

    static String history() {
        return q("earning_history_api.php", "method", "getAllHistory", "user_id", id);
    }

    static String serverField(String key) {
        try {
            // A missing key makes getString throw, and that is turned into an unchecked failure.
            return new JSONObject(q("get_user_data.php", "email", email)).getString(key);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean logged(String text) {
        // Matches by substring and sees only lines logged since the last ShadowLog.clear.
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(text));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static Dialog card(Activity a) {
        a.findViewById(R.id.GetMyCoin).performClick();
        // This returns the most recent dialog even if the click opened none, which is what lets
        // collect assert that the same dialog comes back.
        return ShadowDialog.getLatestDialog();
    }

    /** A daily screen showing its points setting. */
    static Activity open(Class<? extends Activity> screen, String pointsKey) {
        Activity a = Robolectric.buildActivity(screen).setup().get();
        // The screen must show the points setting that user() stored.
        assertEquals(setting(pointsKey), text(a, R.id.GoldRewardTextView));
        return a;
    }

    /** The card's dialog, add: the ad shown, the points credited, today stored; a second try refused. */
    static void collect(Activity a, String pointsKey, String type, String dateKey, String adShown) {
        Dialog d = card(a);
        int pts = Integer.parseInt(setting(pointsKey));
        assertEquals(String.valueOf(pts), ((TextView) d.findViewById(R.id.points)).getText().toString());
        // Clearing here means the ad check sees only lines from the add click.
        ShadowLog.clear();
        d.findViewById(R.id.add_btn).performClick();
        assertFalse(d.isShowing());
        assertTrue(logged(adShown));
        // A new user starts at 100, as goldReward asserts; with a points setting of 20 this waits
        // for 120, the history type and today's date on the server.
        waitUntil(() -> points() == 100 + pts && history().contains(type) && TODAY.equals(serverField(dateKey)));
        // The local date can be stored after the server's; this waits with 2000 ms clock steps.
        waitUntil(() -> TODAY.equals(Constant.getString(a, dateKey)), 2000);
        // A second click shows the same dialog object again and only toasts already_collected; the
        // balance check below proves nothing was credited.
        assertSame(d, card(a));
        assertEquals(a.getString(R.string.already_collected), ShadowToast.getTextOfLatestToast());
        assertEquals(100 + pts, points());
    }

    @Test
    public void goldReward() throws IOException {
        user();
        Activity a = open(GoldRewardA.class, "gold_rewards_point");
        Dialog d = card(a);
        assertTrue(d.isShowing());
        // Cancel closes the dialog without crediting anything, so the balance stays at 100.
        d.findViewById(R.id.CancelBtn).performClick();
        assertFalse(d.isShowing());
        assertEquals(100, points());
        collect(a, "gold_rewards_point", "Gold Reward", "gold_date", "AdMob rewarded ad shown");
    }

    @Test
    public void kingPot() throws IOException {
        user();
        // Each screen's expected ad line follows the network that its fetched setting picks.
        collect(open(KingPotA.class, "king_pot_point"), "king_pot_point", "KingPot Reward", "king_pot_date",
                "Unity rewarded ad shown");
    }

    @Test
    public void payEarnGift() throws IOException {
        user();
        collect(open(PayEarnGiftA.class, "pay_earn_rewards_point"), "pay_earn_rewards_point",
                "Pay Earn Gift Reward", "pay_earn_gift_date", "Vungle rewarded ad shown");
    }

    @Test
    public void everydayGift() throws IOException {
        user();
        Activity list = Robolectric.buildActivity(EverydayGiftA.class).setup().get();
        // A new user has claimed no everyday gifts, so the count shows 0.
        assertEquals("0", text(list, R.id.everydayGiftText));
        RecyclerView grid = list.findViewById(R.id.recyclerview);
        waitUntil(() -> grid.getChildCount() == 6);
        // Row 1 is worth 10 points, the same amount each claim on the gift screen adds below.
        assertEquals("10", ((TextView) grid.getChildAt(1).findViewById(R.id.point)).getText().toString());
        grid.getChildAt(1).performClick();
        // The intent the row click started is reused, with its extras, to open the gift screen.
        Intent open = started(list);
        assertEquals(EverdayGiftViewA.class.getName(), open.getComponent().getClassName());
        Activity gift = Robolectric.buildActivity(EverdayGiftViewA.class, open).setup().get();
        assertEquals("10", text(gift, R.id.GoldRewardTextView));
        // a count left from another day does not hold today's gifts back
        Constant.setString(gift, "everday_gift_count", "3");
        Constant.setString(gift, "everday_gift_date", "01-01-2000");
        // eve_count_ava is the number of gifts allowed per day.
        int limit = Integer.parseInt(setting("eve_count_ava"));
        for (int i = 1; i <= limit; i++) {
            ShadowLog.clear();
            gift.findViewById(R.id.GetMyCoin).performClick();
            assertTrue(logged("AdMob rewarded ad shown"));
            String n = String.valueOf(i);
            // n copies i because the lambda needs an effectively final value; the third claim, for
            // example, waits for 130 points and a server count of "3".
            waitUntil(() -> points() == 100 + 10 * Integer.parseInt(n) && n.equals(serverField("everday_gift_count")));
        }
        assertEquals(TODAY, serverField("everday_gift_date"));
        assertTrue(history().contains("Everyday Gift"));
        // One click past the limit is refused with a toast, and the balance stays at 100 + 10 *
        // limit.
        gift.findViewById(R.id.GetMyCoin).performClick();
        assertEquals(gift.getString(R.string.already_collected), ShadowToast.getTextOfLatestToast());
        assertEquals(100 + 10 * limit, points());
        Activity again = Robolectric.buildActivity(EverydayGiftA.class).setup().get();
        // Reopening the list shows today's count equal to the limit.
        assertEquals(String.valueOf(limit), text(again, R.id.everydayGiftText));
        // whileServer redirects every HTTP request in the JVM, so the failure cases run last,
        // after the backend checks.
        failuresCloseLoading(EverydayGiftA.class, null);
    }

    @Test
    public void videoWall() throws IOException {
        user();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int limit = Integer.parseInt(setting("video_wall_ava"));
        // vi_applovin_reward is the credit per watched video.
        int pts = Integer.parseInt(setting("vi_applovin_reward"));
        for (int i = 1; i <= limit; i++) {
            ShadowLog.clear();
            main.findViewById(R.id.videoWallBtn).performClick();
            assertTrue(logged("Ad showed full screen content"));
            String n = String.valueOf(i);
            // The balance grows by pts per video, and the server count follows i.
            waitUntil(() -> points() == 100 + pts * Integer.parseInt(n) && n.equals(serverField("video_wall_count")));
        }
        assertEquals(TODAY, serverField("video_wall_date"));
        assertTrue(history().contains("Applovin"));
        main.findViewById(R.id.videoWallBtn).performClick();
        // Past the limit the button gives a toast that mentions the limit instead of an ad.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("limit"));
        // The condition is already true, so the loop never runs; this only idles the main looper
        // once so pending work finishes before the final balance check.
        waitUntil(() -> true, 100);
        assertEquals(100 + pts * limit, points());
    }
}

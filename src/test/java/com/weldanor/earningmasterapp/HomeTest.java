/*
 * Tests the home screen and app-wide behaviour. Without a login, launching redirects to LoginView
 * and finishes. After login, the home screen fetches all three settings groups, shows points,
 * banners and wallet rows, and sends each button to its screen. Points follow changes on the
 * server, including a referral picked up by the data refresh. Screens that have been destroyed
 * must stop writing to their points views. The helpers read adapter rows directly and log in
 * through AppRun before a screen opens.
 */
package com.weldanor.earningmasterapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldanor.earningmasterapp.activity.*;
import com.weldanor.earningmasterapp.activity.includ.LoginView;
import com.weldanor.earningmasterapp.utils.App_Settings;
import com.weldanor.earningmasterapp.utils.Constant;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class HomeTest extends AppRun {

    /** The row the list's adapter makes and binds for position pos. */
    static View row(RecyclerView list, int pos) {
        RecyclerView.Adapter a = list.getAdapter();
        // Creates and binds a fresh holder through the adapter, so a row can be read whether or
        // not the RecyclerView has laid out that child.
        RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(pos));
        a.bindViewHolder(h, pos);
        return h.itemView;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static int count(RecyclerView list) {
        // Answers 0 while no adapter is set, so waitUntil can poll before the fetch has filled the
        // list.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    static MainActivity home(String email) throws Exception {
        // Logging in first keeps MainActivity from redirecting to LoginView, as the first test
        // shows it does.
        loggedInUser(email);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void startWithNobodyLoggedInOpensLoginView() {
        AppController app = AppController.getInstance();
        // Starts MainActivity with the package's launch intent, the same way a launcher would.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertEquals(LoginView.class.getName(), started(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeStoresAllThreeSettingsGroups() throws Exception {
        home("settings" + System.nanoTime() + "@t.example");
        AppController c = AppController.getInstance();
        // Polls one key from each settings group, since each group is fetched separately.
        waitUntil(() -> App_Settings.getString(c, "refer_page_text").startsWith("Share your refer code")
                && App_Settings.getString(c, "king_pot_point").equals("30")
                && App_Settings.getString(c, "video_wall_ava").equals("5"));
        assertEquals("Admob", App_Settings.getString(c, "gold_video_ads"));
        assertEquals("Vungle", App_Settings.getString(c, "pay_earn_video_ads"));
        assertEquals("3", App_Settings.getString(c, "eve_count_ava"));
    }

    @Test
    public void homeShowsPointsBannersWalletAndOpensEveryScreen() throws Exception {
        MainActivity home = home("home" + System.nanoTime() + "@t.example");
        TextView points = home.findViewById(R.id.user_points_text_view);
        RecyclerView banners = home.findViewById(R.id.bannerRecycler), wallet = home.findViewById(R.id.walletRecycler);
        // Waits for 100 points, 2 banners and 3 wallet rows, advancing the clock 2000 ms per step.
        waitUntil(() -> points.getText().toString().equals("100") && count(banners) == 2 && count(wallet) == 3, 2000);
        assertEquals("Earn points every day", text(row(banners, 0), R.id.pTitle));
        assertEquals("Our privacy policy", text(row(banners, 1), R.id.pTitle));
        assertEquals("PayPal", text(row(wallet, 0), R.id.title));
        assertEquals("$", text(row(wallet, 0), R.id.points));
        assertEquals("Google Play", text(row(wallet, 2), R.id.title));

        // Parallel arrays: the button at index i must start the screen at index i.
        int[] ids = {R.id.goldRewardBtn, R.id.kingPotBtn, R.id.payEarnGiftBtn, R.id.everydayGiftBtn, R.id.earningHistoryBtn,
                R.id.leaderBtn, R.id.referBtn, R.id.profileBtn, R.id.transactionBtn, R.id.notificationBtn};
        Class<?>[] screens = {GoldRewardA.class, KingPotA.class, PayEarnGiftA.class, EverydayGiftA.class, EarningHistoryA.class,
                LeaderA.class, ReferAndEarnA.class, MyProfile.class, TransactionHistoryA.class, NotificationA.class};
        for (int i = 0; i < ids.length; i++) {
            assertTrue(home.findViewById(ids[i]).performClick());
            // getNextStartedActivity removes the intent it returns, so each iteration sees only
            // the activity its own click started.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void pointsFollowTheServerAndDataRefreshKeepsUserData() throws Exception {
        MainActivity home = home("live" + System.nanoTime() + "@t.example");
        String uid = Constant.getString(home, "user_id");
        TextView points = home.findViewById(R.id.user_points_text_view);
        waitUntil(() -> points.getText().toString().equals("100"), 2000);
        // Credits 50 directly on the server; the home screen must pick this up by itself and show
        // 150.
        post("add_point.php", "user_id", uid, "add_point", "50", "type_earn", "Test");
        waitUntil(() -> points.getText().toString().equals("150"), 2000);

        // The friend's refer_code is this user's refer value, R plus uid, set by loggedInUser. The
        // refresh must store a referral count of 1 and points of 200, which means the referral
        // added 50.
        AppController.startDataRefresh();
        post("signup.php", "email", "friend" + System.nanoTime() + "@t.example", "password", "secret1", "name", "Friend",
                "user_id", "F" + uid, "refer", "F" + uid, "refer_code", "R" + uid);
        waitUntil(() -> Constant.getString(home, "total_refer").equals("1") && points.getText().toString().equals("200"), 2000);
        // After the refresh the stored password is empty.
        assertEquals("", Constant.getString(home, "password"));
    }

    @Test
    public void livePointsShowTheFetchedValueAndKeepTheStoredOneUntilThen() throws Exception {
        String uid = loggedInUser("fetch" + System.nanoTime() + "@t.example");
        AppController app = AppController.getInstance();
        TextView t = new TextView(app);
        AppController.user_main_points(t);
        // The stored value is already 100 right after the call, because loggedInUser stored the
        // user's data before it.
        assertEquals("100", Constant.getString(app, "points"));
        waitUntil(() -> t.getText().toString().equals("100"));
        post("add_point.php", "user_id", uid, "add_point", "50", "type_earn", "Test");
        // A second call after the +50 credit must update both the view and the stored points to
        // 150.
        AppController.user_main_points(t);
        waitUntil(() -> t.getText().toString().equals("150") && Constant.getString(app, "points").equals("150"));
    }

    @Test
    public void screensStopRefreshingOnceClosed() throws Exception {
        loggedInUser("closed" + System.nanoTime() + "@t.example");
        // RedeemA is opened with an id extra and EverdayGiftViewA with a point extra; the other
        // screens get no intent.
        Intent redeem = new Intent().putExtra("id", "1"), gift = new Intent().putExtra("point", "10");
        Object[][] screens = {{MainActivity.class, null, R.id.user_points_text_view}, {EarningHistoryA.class, null, R.id.user_points_text_view},
                {RedeemA.class, redeem, R.id.user_points_textView}, {EverydayGiftA.class, null, R.id.points_text_in_toolbar},
                {GoldRewardA.class, null, R.id.points_text_in_toolbar}, {KingPotA.class, null, R.id.points_text_in_toolbar},
                {PayEarnGiftA.class, null, R.id.points_text_in_toolbar}, {ReferAndEarnA.class, null, R.id.user_points_text_view},
                {TransactionHistoryA.class, null, R.id.user_points_text_view}, {EverdayGiftViewA.class, gift, R.id.points_text_in_toolbar},
                {MyProfile.class, null, R.id.totalRedeem}};
        for (Object[] s : screens) {
            ActivityController<? extends Activity> c = Robolectric.buildActivity((Class<? extends Activity>) s[0], (Intent) s[1]).setup();
            TextView t = c.get().findViewById((int) s[2]);
            // Runs the screen through the full close sequence before checking that it stays quiet.
            c.pause().stop().destroy();
            // The sleep lets requests begun before the close return, and idle delivers their
            // callbacks before the marker text is set.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            // Any later write to this view by the closed screen would replace the marker text.
            t.setText("closed");
            // Forty 100 ms steps advance the looper clock by 4 seconds, with real sleeps so
            // background threads can post their work.
            for (int i = 0; i < 40; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(25);
            }
            assertEquals(s[0].toString(), "closed", t.getText().toString());
        }
    }
}

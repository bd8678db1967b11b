package com.weldanor.earningmasterapp;

import static com.weldanor.earningmasterapp.HomeTest.count;
import static com.weldanor.earningmasterapp.HomeTest.row;
import static com.weldanor.earningmasterapp.HomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldanor.earningmasterapp.activity.*;
import com.weldanor.earningmasterapp.utils.App_Settings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ListsTest extends AppRun {

    static String email(String name) {
        return name + System.nanoTime() + "@t.example";
    }

    @Test
    public void earningHistoryShowsRowsAndRemovePointTakesPointsAway() throws Exception {
        String uid = loggedInUser(email("history"));
        post("add_point.php", "user_id", uid, "add_point", "40", "type_earn", "Gold Reward");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppController.removePoint(home, "15", "Penalty");
        waitUntil(() -> {
            try {
                return post("get_point_live.php", "user_id", uid).equals("125");
            } catch (Exception e) {
                return false;
            }
        });
        EarningHistoryA screen = Robolectric.buildActivity(EarningHistoryA.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        waitUntil(() -> count(list) == 2);
        assertEquals("- 15 Point", text(row(list, 0), R.id.rewards));
        assertEquals("Penalty", text(row(list, 0), R.id.title));
        assertEquals("40 Point", text(row(list, 1), R.id.rewards));
        assertEquals("Gold Reward", text(row(list, 1), R.id.title));
        RecyclerView.ViewHolder recycled = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(recycled, 0);
        list.getAdapter().bindViewHolder(recycled, 1);
        assertNotEquals(Color.parseColor("#E91E63"), ((TextView) recycled.itemView.findViewById(R.id.rewards)).getCurrentTextColor());

        shadowOf((ConnectivityManager) AppController.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(EarningHistoryA.class).setup();
        assertEquals("Network Not Available", ShadowToast.getTextOfLatestToast());
        assertFalse(loading());
    }

    @Test
    public void earningHistoryAndLeaderboardCloseTheirLoadingDialogWhenTheServerFails() throws Exception {
        loggedInUser(email("failing"));
        failuresCloseLoading(EarningHistoryA.class, null);
        failuresCloseLoading(LeaderA.class, null);
    }

    @Test
    public void leaderboardPutsTopThreeOnTheirPlacesAndTheRestInTheList() throws Exception {
        String[] names = new String[5];
        for (int i = 0; i < 5; i++) {
            names[i] = "Leader" + i + "-" + System.nanoTime();
            String uid = "L" + System.nanoTime();
            post("signup.php", "email", email("leader"), "password", "secret1", "name", names[i], "user_id", uid, "refer", uid);
            post("add_point.php", "user_id", uid, "add_point", String.valueOf(900_000_000_000L - i), "type_earn", "Test");
        }
        LeaderA leader = Robolectric.buildActivity(LeaderA.class).setup().get();
        RecyclerView list = leader.findViewById(R.id.RecyclerView);
        waitUntil(() -> count(list) > 0);
        assertEquals(names[0], ((TextView) leader.findViewById(R.id.rankOneTextView)).getText().toString());
        assertEquals(names[1], ((TextView) leader.findViewById(R.id.rankTwoTextView)).getText().toString());
        assertEquals(names[2], ((TextView) leader.findViewById(R.id.rankThreeTextView)).getText().toString());
        assertEquals(names[3], text(row(list, 0), R.id.leader_name));
        assertEquals("4", text(row(list, 0), R.id.leader_rank));
        assertEquals(String.valueOf(900_000_000_100L - 3), text(row(list, 0), R.id.leader_points));
        assertEquals(names[4], text(row(list, 1), R.id.leader_name));
    }

    @Test
    public void referAndEarnShowsTextAndCodeSharesAndCopies() throws Exception {
        String uid = loggedInUser(email("refer"));
        new App_Settings.getAPP_SETTINGS_DATA_API().execute("");
        waitUntil(() -> !App_Settings.getString(AppController.getInstance(), "refer_page_text").isEmpty());
        ReferAndEarnA refer = Robolectric.buildActivity(ReferAndEarnA.class).setup().get();
        assertTrue(text(refer.getWindow().getDecorView(), R.id.referText).startsWith("Share your refer code"));
        assertEquals("R" + uid, text(refer.getWindow().getDecorView(), R.id.ReferCode));

        refer.findViewById(R.id.ReferShare).performClick();
        Intent chooser = shadowOf(refer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("Refer Code R" + uid));

        refer.findViewById(R.id.txtcopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) refer.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("R" + uid, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Code Copied.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void transactionHistoryShowsRequestsWithStatusWords() throws Exception {
        String uid = loggedInUser(email("tran"));
        post("payment_request.php", "user_id", uid, "payment_coin", "60", "package_amount", "1$", "payment_info", "me@pay.example",
                "payment_method", "PayPal", "user_name", "Test User");
        TransactionHistoryA screen = Robolectric.buildActivity(TransactionHistoryA.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        waitUntil(() -> count(list) == 1);
        assertEquals("Pending", text(row(list, 0), R.id.status));
        assertEquals("PayPal", text(row(list, 0), R.id.title));
        assertTrue(text(row(list, 0), R.id.date).endsWith(" Amount : 1$"));
    }

    @Test
    public void notificationsListTheServersNotifications() throws Exception {
        loggedInUser(email("notice"));
        NotificationA screen = Robolectric.buildActivity(NotificationA.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        waitUntil(() -> count(list) == 3);
        assertEquals("Welcome to Earning Master", text(row(list, 0), R.id.title));
        assertEquals("2024-01-01", text(row(list, 0), R.id.date));
        assertEquals("New payment method: Google Play", text(row(list, 2), R.id.title));
    }
}

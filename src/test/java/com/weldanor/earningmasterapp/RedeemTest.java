package com.weldanor.earningmasterapp;

import static com.weldanor.earningmasterapp.HomeTest.count;
import static com.weldanor.earningmasterapp.HomeTest.row;
import static com.weldanor.earningmasterapp.HomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.weldanor.earningmasterapp.activity.RedeemA;
import com.weldanor.earningmasterapp.fragment.Dialog_Reward_Wallet;
import com.weldanor.earningmasterapp.utils.Constant;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RedeemTest extends AppRun {

    @Test
    public void redeemFromHomeRefusesEmptyAndTooFewPointsThenSendsTheRequest() throws Exception {
        String uid = loggedInUser("redeem" + System.nanoTime() + "@t.example");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView wallet = home.findViewById(R.id.walletRecycler);
        waitUntil(() -> count(wallet) == 3);
        row(wallet, 0).findViewById(R.id.redeemBtn).performClick();
        Intent open = started(home);
        assertEquals(RedeemA.class.getName(), open.getComponent().getClassName());

        RedeemA redeem = Robolectric.buildActivity(RedeemA.class, open).setup().get();
        RecyclerView packages = redeem.findViewById(R.id.recyclerview);
        waitUntil(() -> count(packages) == 3 && Constant.getString(redeem, "points").equals("100"), 2000);
        View first = row(packages, 0);
        assertEquals("1$", text(first, R.id.amount));
        assertEquals("1000", text(first, R.id.coins));
        first.findViewById(R.id.redeemBtn).performClick();
        waitUntil(() -> !redeem.getSupportFragmentManager().getFragments().isEmpty());
        Fragment dialog = redeem.getSupportFragmentManager().getFragments().get(0);
        assertTrue(dialog instanceof Dialog_Reward_Wallet);
        assertEquals(redeem.findViewById(android.R.id.content), dialog.getView().getParent());
        View d = dialog.getView();
        assertEquals("1000 = $ 1", text(d, R.id.value_redeem));
        EditText info = d.findViewById(R.id.edit_text_redeem);

        d.findViewById(R.id.redeemBtn).performClick();
        assertEquals("Type here", String.valueOf(info.getError()));
        info.setText("me@pay.example");
        d.findViewById(R.id.redeemBtn).performClick();
        assertEquals("insufficient balance", ShadowToast.getTextOfLatestToast());

        post("add_point.php", "user_id", uid, "add_point", "2000", "type_earn", "Test");
        waitUntil(() -> Constant.getString(redeem, "points").equals("2100"), 2000);
        d.findViewById(R.id.redeemBtn).performClick();
        waitUntil(() -> redeem.isFinishing());
        assertEquals("Successful!", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(redeem).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1100", post("get_point_live.php", "user_id", uid));

        // the dialog closed with back while the request is on its way: the answer still takes the user home
        RedeemA again = Robolectric.buildActivity(RedeemA.class, open).setup().get();
        RecyclerView list = again.findViewById(R.id.recyclerview);
        waitUntil(() -> count(list) == 3 && Constant.getString(again, "points").equals("1100"), 2000);
        row(list, 0).findViewById(R.id.redeemBtn).performClick();
        waitUntil(() -> !again.getSupportFragmentManager().getFragments().isEmpty());
        View d2 = again.getSupportFragmentManager().getFragments().get(0).getView();
        ((EditText) d2.findViewById(R.id.edit_text_redeem)).setText("me@pay.example");
        d2.findViewById(R.id.redeemBtn).performClick();
        synchronized (server) {
            again.onBackPressed();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        waitUntil(() -> again.isFinishing());
        assertEquals("100", post("get_point_live.php", "user_id", uid));
    }

    @Test
    public void redeemClosesItsLoadingDialogWhenOfflineOrTheServerFails() throws Exception {
        loggedInUser("redeemfail" + System.nanoTime() + "@t.example");
        Intent open = new Intent().putExtra("id", "1");
        failuresCloseLoading(RedeemA.class, open);
        shadowOf((ConnectivityManager) AppController.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(RedeemA.class, open).setup();
        assertEquals("Network Not Available", ShadowToast.getTextOfLatestToast());
        assertFalse(loading());
    }
}

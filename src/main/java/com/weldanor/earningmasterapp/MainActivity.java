/*
 * Acts as the home screen once a user_id is stored, and otherwise hands straight over to
 * LoginView. With a user, it starts the three App_Settings requests and binds ten menu buttons to
 * their screens. It binds the video wall button to AdmobVideoAdsHelper, then fetches banners and
 * the payment list side by side through the shared post helper. Both OkHttp callbacks parse the
 * "response" array on a background thread and move only the adapter swap onto the UI thread. A
 * Handler field re-posts a points refresh every 2000 ms until onDestroy clears it.
 */
package com.weldanor.earningmasterapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldanor.earningmasterapp.activity.EarningHistoryA;
import com.weldanor.earningmasterapp.activity.EverydayGiftA;
import com.weldanor.earningmasterapp.activity.GoldRewardA;
import com.weldanor.earningmasterapp.activity.KingPotA;
import com.weldanor.earningmasterapp.activity.LeaderA;
import com.weldanor.earningmasterapp.activity.MyProfile;
import com.weldanor.earningmasterapp.activity.NotificationA;
import com.weldanor.earningmasterapp.activity.PayEarnGiftA;
import com.weldanor.earningmasterapp.activity.ReferAndEarnA;
import com.weldanor.earningmasterapp.activity.TransactionHistoryA;
import com.weldanor.earningmasterapp.activity.includ.LoginView;
import com.weldanor.earningmasterapp.adapter.SliderAdapter;
import com.weldanor.earningmasterapp.adapter.WalletReward_adapter;
import com.weldanor.earningmasterapp.config.API;
import com.weldanor.earningmasterapp.model.HOME_BANNER;
import com.weldanor.earningmasterapp.model.Reward_model;
import com.weldanor.earningmasterapp.utils.AdmobVideoAdsHelper;
import com.weldanor.earningmasterapp.utils.App_Settings;
import com.weldanor.earningmasterapp.utils.Constant;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    /**
     * Built with the looper of the thread that constructs the activity, which is the main thread,
     * so the refresh loop runs where views may be touched.
     */
    private final Handler handler = new Handler();

    /**
     * Same object as this, kept so anonymous listeners and callbacks can pass it as the Context.
     */
    Activity activity;
    private TextView user_points_text_view;
    private RecyclerView bannerRecycler, walletRecycler;
    private AdmobVideoAdsHelper admobVideoAdsHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = MainActivity.this;

        // Checked before setContentView. finish alone would not stop the rest of onCreate, so the
        // return keeps a closing screen from binding views and starting requests.
        if (Constant.getString(activity, "user_id").equals("")) {
            Intent i = new Intent(activity, LoginView.class);
            startActivity(i);
            finish();
            return;
        }

        setContentView(R.layout.activity_main);

        // Started before the views are bound; nothing in this method waits for or reads their
        // results.
        new App_Settings.getAPP_SETTINGS_DATA_API().execute("");
        new App_Settings.getAPP_SETTINGS_DATA_API_TWO().execute("");
        new App_Settings.getAPP_SETTINGS_DATA_API_TREE().execute("");

        admobVideoAdsHelper = new AdmobVideoAdsHelper(activity);

        user_points_text_view = findViewById(R.id.user_points_text_view);
        bannerRecycler = findViewById(R.id.bannerRecycler);
        walletRecycler = findViewById(R.id.walletRecycler);
        bannerRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        walletRecycler.setLayoutManager(new LinearLayoutManager(activity));

        openOnClick(R.id.goldRewardBtn, GoldRewardA.class);
        openOnClick(R.id.kingPotBtn, KingPotA.class);
        openOnClick(R.id.payEarnGiftBtn, PayEarnGiftA.class);
        openOnClick(R.id.everydayGiftBtn, EverydayGiftA.class);
        openOnClick(R.id.earningHistoryBtn, EarningHistoryA.class);
        openOnClick(R.id.leaderBtn, LeaderA.class);
        openOnClick(R.id.referBtn, ReferAndEarnA.class);
        openOnClick(R.id.profileBtn, MyProfile.class);
        openOnClick(R.id.transactionBtn, TransactionHistoryA.class);
        openOnClick(R.id.notificationBtn, NotificationA.class);

        findViewById(R.id.videoWallBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                admobVideoAdsHelper.showRewardedVideoAd(activity);
            }
        });

        // Started before the network check, so the points loop runs even when the requests below
        // are skipped.
        setPointsText();

        if (Constant.isNetworkAvailable(activity)) {
            // The dialog shown here is dismissed by getWallet's UI step or by failed(), never by
            // getBanners. It stays up until the payment list arrives or a request fails.
            AppController.lodingDialog(activity);
            getBanners();
            getWallet();
        } else {
            Toast.makeText(activity, "Network Not Available", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Each listener captures the final screen parameter, so every button keeps its own target; a
     * new Intent is built on each click.
     */
    private void openOnClick(int id, final Class<?> screen) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, screen));
            }
        });
    }

    /**
     * Runs at once and then every 2000 ms (0, 2000, 4000 ms and so on). Each run first resets the
     * text to 0 and then hands the view to AppController.user_main_points. postDelayed with this
     * re-queues the same Runnable, which is what makes the loop.
     */
    private void setPointsText() {
        final Runnable refreshRunnable = new Runnable() {
            @Override
            public void run() {
                user_points_text_view.setText("0");
                AppController.user_main_points(user_points_text_view);
                handler.postDelayed(this, 2000);
            }
        };
        handler.post(refreshRunnable);
    }

    /**
     * Sends a form body holding just the method field and enqueues it, so the caller returns at
     * once. The callback later runs on an OkHttp worker thread, which is why both callers hop to
     * the UI thread. A new OkHttpClient is made per call.
     */
    private void post(String url, String method, Callback callback) {
        RequestBody requestBody = new FormBody.Builder()
                .add("method", method)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        new OkHttpClient().newCall(request).enqueue(callback);
    }

    /**
     * Reached from onFailure on a worker thread, so the dismissal and Toast are moved to the UI
     * thread.
     */
    private void failed() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppController.DismissLoding();
                Toast.makeText(activity, "Request failed", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getBanners() {
        post(API.HOME_BANNER_API, "getHomeBanner", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                failed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Created before parsing and filled row by row, so a JSON error keeps whatever
                // came before it. If the third row lacks slide_name, the first two banners are
                // still shown; a missing response array gives an empty slider.
                final ArrayList<HOME_BANNER> banners = new ArrayList<>();
                try {
                    JSONArray array = new JSONObject(response.body().string()).getJSONArray("response");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject rlist = array.getJSONObject(i);
                        banners.add(new HOME_BANNER(
                                rlist.getString("id"),
                                rlist.getString("slide_url_control"),
                                rlist.getString("slide_name"),
                                rlist.getString("image"),
                                rlist.getString("slide_open_url")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Views may only be changed on the main thread; the adapter is replaced each time,
                // not appended to.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bannerRecycler.setAdapter(new SliderAdapter(activity, banners));
                    }
                });
            }
        });
    }

    private void getWallet() {
        post(API.GET_PAYMENT_LIST, "getPaymentList", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                failed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Same partial-list rule as the banners: rows parsed before a JSONException stay,
                // rows after it are lost, and the adapter is set either way.
                final ArrayList<Reward_model> rewards = new ArrayList<>();
                try {
                    JSONArray array = new JSONObject(response.body().string()).getJSONArray("response");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject rlist = array.getJSONObject(i);
                        rewards.add(new Reward_model(
                                rlist.getString("id"),
                                rlist.getString("name"),
                                rlist.getString("symbol"),
                                rlist.getString("image"),
                                rlist.getString("hint"),
                                rlist.getString("details")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On success this closes the dialog from onCreate, whatever state the
                        // banner request is in.
                        AppController.DismissLoding();
                        walletRecycler.setAdapter(new WalletReward_adapter(activity, rewards));
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removes the pending refresh Runnable so the loop stops touching views once the screen is
        // gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}

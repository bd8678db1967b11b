/*
 * Shows a grid of daily gift entries fetched from a server, with today's date and a toolbar points
 * counter that refreshes every two seconds. onCreate checks connectivity, shows a loading dialog
 * and starts getData. Its OkHttp callback parses the JSON off the main thread, then switches to
 * the UI thread to dismiss the dialog and bind an EveryDay_Adapter. Several ad networks are
 * prepared during onCreate, and onBackPressed picks one by the stored "everday_video_ads" setting
 * before leaving. The shared handler drives the points refresh and is cleared in onDestroy, so the
 * loop stops with the activity.
 */
package com.weldanor.earningmasterapp.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldanor.earningmasterapp.AppController;
import com.weldanor.earningmasterapp.config.API;
import com.weldanor.earningmasterapp.R;
import com.weldanor.earningmasterapp.adapter.EveryDay_Adapter;
import com.weldanor.earningmasterapp.model.Everyday_Model;
import com.weldanor.earningmasterapp.utils.ADS_CLASS;
import com.weldanor.earningmasterapp.utils.App_Settings;
import com.weldanor.earningmasterapp.utils.Constant;
import com.weldanor.earningmasterapp.utils.Unity_Work_Ads;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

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

public class EverydayGiftA extends AppCompatActivity {
    /**
     * Main-thread handler that carries the repeating points refresh; onDestroy removes everything
     * queued on it.
     */
    private final Handler handler = new Handler();

    private Activity activity;
    private RecyclerView recyclerView;
    /**
     * Holds the parsed gift entries; getData replaces it with a fresh list on the network thread
     * before the UI runnable reads it.
     */
    ArrayList<Everyday_Model> everyday_modelArrayList;

    private TextView points_text_in_toolbar, text_view_date_activity, everydayGiftText;
    private Unity_Work_Ads unity_work_ads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_everyday_gift);

        activity = this;

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_baseline_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        points_text_in_toolbar = findViewById(R.id.points_text_in_toolbar);
        text_view_date_activity = findViewById(R.id.text_view_date_activity);
        everydayGiftText = findViewById(R.id.everydayGiftText);

        recyclerView = findViewById(R.id.recyclerview);

        // Five columns, so for example ten gift entries fill two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 5));

        everyday_modelArrayList = new ArrayList<>();
        // getActiveNetworkInfo returns null when no network is active, so the null check comes
        // before isConnected; without a connection no request is made, the loading dialog is never
        // shown and the grid stays empty.
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // check Network
        if (networkInfo != null && networkInfo.isConnected()) {
            // The loading dialog opened here is dismissed on every outcome of getData: success,
            // JSON error, unsuccessful response and network failure.
            AppController.lodingDialog(activity);
            getData();
        } else {
            Toast.makeText(activity, "Network Not Available", Toast.LENGTH_LONG).show();
        }

        // onBackPressed calls unity_work_ads when the setting is UnityAds, so this field must be
        // set before the user can leave.
        unity_work_ads = new Unity_Work_Ads(activity);

        unity_work_ads.initializeUnityAds(App_Settings.getString(activity, "unity_game_id"));

        // Each ad network is loaded or initialized up front; onBackPressed only calls the show
        // method for the one named by the setting.
        ADS_CLASS.AdmobVideoAdLoad(activity);
        ADS_CLASS.initVungle(activity);
        ADS_CLASS.loadAdVungle(activity);
        ADS_CLASS.initRewardedAdAdColony(activity);
        ADS_CLASS.AdcolonyInitInterstitialAd();
        ADS_CLASS.LoadStartAppInterstitial(activity);
        ADS_CLASS.loadAdmobAdINT(activity);
        ADS_CLASS.initVungleInterstitial();
        ADS_CLASS.loadVungleAdInterstitial();
        ADS_CLASS.IronSourceInterstitialInt(activity);

        setPointsText();
        DateUpdate();

        // The gift count text is read through Constant.getString under the key
        // "everday_gift_count", spelled exactly as the key is stored.
        everydayGiftText.setText(Constant.getString(activity, "everday_gift_count"));

    }

    private void DateUpdate() {

        // Four-digit year, then two-digit month and day separated by slashes; the date is taken
        // once when the activity is created and is not refreshed afterwards.
        DateFormat df = new SimpleDateFormat("yyyy/MM/dd");
        Date date = new Date();
        text_view_date_activity.setText(df.format(date));

    }

    private void setPointsText() {

        // Each pass resets the text to "0", hands the TextView to AppController.user_main_points
        // to fill in, and then reschedules itself 2000 ms later. The points are therefore
        // refetched until onDestroy clears the handler.
        Runnable refreshRunnable = new Runnable() {
            @Override
            public void run() {
                points_text_in_toolbar.setText("0");
                AppController.user_main_points(points_text_in_toolbar);
                handler.postDelayed(this, 2000);
            }
        };

        handler.post(refreshRunnable);
    }

    private void getData() {

        // A new client is built for each call; the request posts a single form field,
        // method=getEverydayAPI.
        OkHttpClient client = new OkHttpClient();

        RequestBody requestBody = new FormBody.Builder()
                .add("method", "getEverydayAPI")
                .build();

        Request request = new Request.Builder()
                .url(API.GET_EVERYDAY_GIFT_API)
                .post(requestBody)
                .build();

        // enqueue runs these callbacks on an OkHttp worker thread, which is why every view or
        // toast change below is wrapped in runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                e.printStackTrace();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppController.DismissLoding();
                        Toast.makeText(activity, "Request failed", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (response.isSuccessful()) {
                    // string() reads the whole body at once, and the body can be consumed only
                    // once.
                    String responseData = response.body().string();
                    try {
                        JSONObject jsonObject = new JSONObject(responseData);
                        // Expects an object whose "response" key holds an array of objects, each
                        // with string "id" and "point" fields; a missing key throws JSONException
                        // and lands in the catch below.
                        JSONArray jsonArray = jsonObject.getJSONArray("response");

                        everyday_modelArrayList = new ArrayList<>();

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject rlist = jsonArray.getJSONObject(i);
                            Everyday_Model everyday_model = new Everyday_Model(
                                    rlist.getString("id"),
                                    rlist.getString("point")
                            );

                            everyday_modelArrayList.add(everyday_model);
                        }

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AppController.DismissLoding();
                                // An empty array hides the grid instead of binding an empty
                                // adapter.
                                if (!everyday_modelArrayList.isEmpty()) {
                                    EveryDay_Adapter everyDayAdapter = new EveryDay_Adapter(activity, everyday_modelArrayList);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    recyclerView.setAdapter(everyDayAdapter);
                                } else {
                                    recyclerView.setVisibility(View.GONE);
                                }
                            }
                        });

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("MyActivity", "Error parsing JSON Ads: " + e.getMessage());
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AppController.DismissLoding();
                                Toast.makeText(activity, "Request failed", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } else {
                    // The body of an unsuccessful response is never read, so the response is
                    // closed here to release it.
                    response.close();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppController.DismissLoding();
                            Toast.makeText(activity, "Response not successful", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The stored setting selects one ad network to show; a value matching none of the cases
        // reaches default and shows nothing.
        String typeOfAds = App_Settings.getString(activity, "everday_video_ads");
        switch (typeOfAds) {
            case "Admob" -> {
                ADS_CLASS.ShowAdmobVideo(activity);
            }
            case "Vungle" -> {
                ADS_CLASS.playAdVungle(activity);
            }
            case "UnityAds" -> {
                unity_work_ads.loadRewardedAd();
            }
            case "AdColony" -> {
                ADS_CLASS.ShowAdcolonyAds(activity);
            }
            case "Startapp" -> {
                ADS_CLASS.StartappRewardedVideo(activity);
            }
            case "applovin" -> {
                ADS_CLASS.ApplovinShowAds(activity);
            }
            default -> {
            }
        }
        // Back navigation proceeds right after the ad call, without waiting on any result from it.
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Removing all callbacks stops the self-rescheduling points runnable, which would
        // otherwise keep posting after the activity is gone and keep holding its views.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}

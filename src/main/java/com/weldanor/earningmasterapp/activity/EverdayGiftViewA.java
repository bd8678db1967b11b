/*
 * Prepares every ad network as soon as the screen opens, keeps the toolbar points current through
 * a 2000 ms Handler loop, and leaves the rest to the collect card. collect() checks the daily
 * count first, then the network, then asks the network named in the settings to show its video. It
 * credits in the same tap, right after that call returns. onDestroy clears the Handler so the loop
 * ends with the screen.
 */
package com.weldanor.earningmasterapp.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.weldanor.earningmasterapp.AppController;
import com.weldanor.earningmasterapp.R;
import com.weldanor.earningmasterapp.utils.ADS_CLASS;
import com.weldanor.earningmasterapp.utils.App_Settings;
import com.weldanor.earningmasterapp.utils.Constant;
import com.weldanor.earningmasterapp.utils.JOB_ADD;
import com.weldanor.earningmasterapp.utils.Unity_Work_Ads;
import com.weldanor.earningmasterapp.utils.Video_Wall_Helper;

/**
 * One everyday gift (EveryDay_Adapter passes its points as the extra "point"): collecting it shows
 * the everday_video_ads network's video and credits the points, up to eve_count_ava gifts a day.
 */
public class EverdayGiftViewA extends AppCompatActivity {
    private final Handler handler = new Handler();

    private Activity activity;
    private Unity_Work_Ads unity_work_ads;
    private TextView points_text_in_toolbar, GoldRewardTextView;
    private CardView GetMyCoin;
    private String point;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the gold reward layout, so the view ids below come from it.
        setContentView(R.layout.activity_gold_reward);

        activity = this;

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(" ");
        getWindow().setStatusBarColor(Color.parseColor("#1a192f"));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_baseline_back_color));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Loads are requested up front so an ad may be ready by the first tap; several ADS_CLASS
        // show methods only start a load when nothing is ready yet.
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

        unity_work_ads = new Unity_Work_Ads(activity);
        unity_work_ads.initializeUnityAds(App_Settings.getString(activity, "unity_game_id"));

        // The same string is shown in GoldRewardTextView and credited unchanged in collect().
        point = getIntent().getStringExtra("point");

        points_text_in_toolbar = findViewById(R.id.points_text_in_toolbar);
        GoldRewardTextView = findViewById(R.id.GoldRewardTextView);
        GetMyCoin = findViewById(R.id.GetMyCoin);

        GoldRewardTextView.setText(point);
        // Shows the stored points at once, before the first refresh run replaces the text.
        points_text_in_toolbar.setText(Constant.getString(activity, "points"));

        Runnable refreshRunnable = new Runnable() {
            @Override
            public void run() {
                AppController.user_main_points(points_text_in_toolbar);
                handler.postDelayed(this, 2000);
            }
        };
        handler.post(refreshRunnable);

        GetMyCoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                collect();
            }
        });
    }

    private void collect() {

        JOB_ADD.work_AddClass(activity);

        // A negative result stops here with the already_collected message. A result n goes on and
        // is stored as n + 1 by credit below, e.g. 2 becomes 3.
        int count = Video_Wall_Helper.countBelowLimit(activity, "everday_gift_count", "everday_gift_date", "eve_count_ava");
        if (count < 0) {
            Toast.makeText(activity, getResources().getString(R.string.already_collected), Toast.LENGTH_SHORT).show();
            return;
        }

        // Checked after the count, so the already-collected message shows even when offline.
        if (!Constant.isNetworkAvailable(activity)) {
            Constant.showInternetErrorDialog(activity);
            return;
        }

        // The string switch is case-sensitive: any value outside these six exact names, such as
        // "admob", shows no ad through the default branch, yet the credit below still runs.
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

        // Runs in the same tap as the show call, not from an ad callback; its two keys match those
        // read by countBelowLimit above.
        Video_Wall_Helper.credit(activity, point, "Everyday Gift", count + 1, "everday_gift_count", "everday_gift_date");

        Toast.makeText(activity, point + " points added", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // Stops the points loop posted in onCreate.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}

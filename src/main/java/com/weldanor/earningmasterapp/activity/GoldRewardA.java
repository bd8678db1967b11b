/*
 * Offers a once-per-day gold reward. The toolbar shows the user's points, refreshed every two
 * seconds, and a card opens a dialog that credits the configured "gold_rewards_point" amount after
 * an ad is started. The once-a-day rule compares today's dd-MM-yyyy string with the stored
 * "gold_date" value, first in checkWork and again in OpenRewards. Crediting goes through
 * AppController.addP, and the date is recorded through AppController.updateWork. onBackPressed,
 * like the reward button, picks an ad network from the "gold_video_ads" setting, and onDestroy
 * clears the shared handler that drives the refresh loop.
 */
package com.weldanor.earningmasterapp.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.weldanor.earningmasterapp.AppController;
import com.weldanor.earningmasterapp.R;
import com.weldanor.earningmasterapp.utils.ADS_CLASS;
import com.weldanor.earningmasterapp.utils.App_Settings;
import com.weldanor.earningmasterapp.utils.Constant;
import com.weldanor.earningmasterapp.utils.JOB_ADD;
import com.weldanor.earningmasterapp.utils.Unity_Work_Ads;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GoldRewardA extends AppCompatActivity {
    /**
     * Main-thread handler for the repeating points refresh started in setData; onDestroy removes
     * everything queued on it.
     */
    private final Handler handler = new Handler();

    private Activity activity;
    private Unity_Work_Ads unity_work_ads;
    private TextView points_text_in_toolbar, GoldRewardTextView;
    private CardView GetMyCoin;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_reward);

        activity = this;

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Window window = getWindow();
        toolbar.setTitle(" ");
        window.setStatusBarColor(Color.parseColor("#1a192f"));

        getWindow().getDecorView();

        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_baseline_back_color));
        int color = ContextCompat.getColor(this, R.color.white);
        toolbar.setTitleTextColor(color);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The completion listener is empty, so the ad loads below do not wait for this
        // initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Each ad network is loaded or initialized up front; the claim button and onBackPressed
        // only call the show method for the one named by "gold_video_ads".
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

        points_text_in_toolbar = findViewById(R.id.points_text_in_toolbar);
        GoldRewardTextView = findViewById(R.id.GoldRewardTextView);
        GetMyCoin = findViewById(R.id.GetMyCoin);

        setData();

        unity_work_ads = new Unity_Work_Ads(activity);

        unity_work_ads.initializeUnityAds(App_Settings.getString(activity, "unity_game_id"));

    }

    private void setData() {

        // The stored "points" value is shown at once, before the first refresh pass fills in the
        // current figure.
        points_text_in_toolbar.setText(Constant.getString(activity, "points"));

        // Reschedules itself every 2000 ms on the field handler until onDestroy clears it.
        Runnable refreshRunnable = new Runnable() {
            @Override
            public void run() {
                AppController.user_main_points(points_text_in_toolbar);

                // Schedule the next refresh in 2 seconds
                handler.postDelayed(this, 2000);
            }
        };

        // Start the initial refresh
        handler.post(refreshRunnable);

        // The amount shown on the card is the same setting that OpenRewards displays and credits.
        GoldRewardTextView.setText(App_Settings.getString(activity, "gold_rewards_point"));

        GetMyCoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkWork();
            }
        });
    }

    private void checkWork() {

        // This local handler posts a single AppController.startDataRefresh call to the main queue,
        // so it runs after this click handler returns; it is a one-shot post and is not among the
        // callbacks onDestroy clears.
        Handler handler = new Handler();
        Runnable refreshRunnable = new Runnable() {
            @Override
            public void run() {
                AppController.startDataRefresh();
            }
        };

        handler.post(refreshRunnable);

        JOB_ADD.work_AddClass(activity);

        // The check is plain string equality. The same dd-MM-yyyy string is what OpenRewards hands
        // to AppController.updateWork together with the gold_date key, so a match means the reward
        // was already taken today.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        Date currentDate = new Date();
        String today = sdf.format(currentDate);
        String date = Constant.getString(activity, "gold_date");

        if (date.equals(today)) {

            Toast.makeText(activity, getResources().getString(R.string.already_collected), Toast.LENGTH_SHORT).show();

        } else {

            OpenRewards();

        }
    }

    private void OpenRewards() {

        // The dialog is built only when Constant.isNetworkAvailable reports a connection;
        // otherwise the shared internet error dialog is shown instead.
        if (Constant.isNetworkAvailable(activity)) {

            Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dailog_dialy);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Not cancelable, so it can only be closed from its own buttons or by a successful
            // claim.
            dialog.setCancelable(false);
            TextView points = dialog.findViewById(R.id.points);
            AppCompatButton add_btn = dialog.findViewById(R.id.add_btn);
            AppCompatButton CancelBtn = dialog.findViewById(R.id.CancelBtn);
            TextView title_text_points = dialog.findViewById(R.id.title_text_points);

            String coins = App_Settings.getString(activity, "gold_rewards_point");
            points.setText(coins);

            // Repeats the same-day test inside the dialog. On a match, the claim button and the
            // amount are hidden and the title shows the already-collected text.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            Date currentDate = new Date();
            String today = sdf.format(currentDate);
            String date = Constant.getString(activity, "gold_date");

            if (date.equals(today)) {

                add_btn.setVisibility(View.GONE);

                title_text_points.setText(getResources().getString(R.string.already_collected));

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                });

                points.setVisibility(View.GONE);
            } else {

                add_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The ad call is made first, and the credit below does not wait on any
                        // result from it.
                        String typeOfAds = App_Settings.getString(activity, "gold_video_ads");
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

                        // A second connectivity check guards the credit itself, since the
                        // connection can drop between opening the dialog and tapping add. Without
                        // a connection, the dialog stays open and only a toast is shown.
                        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                        // check Network
                        if (networkInfo != null && networkInfo.isConnected()) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                }
                            });

                            // Credits the configured amount under the label "Gold Reward", then
                            // stores today against the gold_date key so that later date checks
                            // here and in checkWork match. The "10" and "date_to" arguments are
                            // passed to updateWork as given.
                            AppController.addP(activity, App_Settings.getString(activity, "gold_rewards_point"), "Gold Reward");
                            AppController.updateWork(activity, "10", today, "date_to", "gold_date");

                        } else {
                            Toast.makeText(activity, "Network Not Available", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }

            CancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            Constant.showInternetErrorDialog(activity);
        }
    }

    @Override
    public void onBackPressed() {
        // Uses the same setting as the claim button; a value matching none of the cases reaches
        // default and shows nothing.
        String typeOfAds = App_Settings.getString(activity, "gold_video_ads");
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
        // Stops the self-rescheduling points refresh, which would otherwise keep posting after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}

/*
 * Shows a once-per-day gift screen with a live points counter, the configured reward amount and a
 * button that opens a claim dialog. Tapping the button runs checkWork, which compares today's
 * dd-MM-yyyy string with the stored "pay_earn_gift_date". If they differ and a network is up,
 * OpenRewards shows a dialog whose add button plays an ad chosen by the "pay_earn_video_ads"
 * setting, then calls AppController.addP and AppController.updateWork with today's date. Pressing
 * back also plays an ad before the activity finishes. The handler field drives a 2-second points
 * refresh that onDestroy cancels.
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
import androidx.cardview.widget.CardView;

import com.weldanor.earningmasterapp.AppController;
import com.weldanor.earningmasterapp.R;
import com.weldanor.earningmasterapp.utils.ADS_CLASS;
import com.weldanor.earningmasterapp.utils.App_Settings;
import com.weldanor.earningmasterapp.utils.Constant;
import com.weldanor.earningmasterapp.utils.JOB_ADD;
import com.weldanor.earningmasterapp.utils.Unity_Work_Ads;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PayEarnGiftA extends AppCompatActivity {
    /**
     * Carries the self-reposting points refresh loop; onDestroy clears every pending callback on
     * it so the loop ends with the activity.
     */
    private final Handler handler = new Handler();

    private Activity activity;
    private TextView points_text_in_toolbar,GoldRewardTextView;
    private CardView GetMyCoin;
    /**
     * Assigned in onCreate after setData has set the click listener; clicks can only arrive after
     * onCreate returns, so the field is set by the time the UnityAds case reads it.
     */
    private Unity_Work_Ads unity_work_ads;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_earn_gift);
        activity = PayEarnGiftA.this;

        points_text_in_toolbar = findViewById(R.id.points_text_in_toolbar);
        GoldRewardTextView = findViewById(R.id.GoldRewardTextView);
        GetMyCoin = findViewById(R.id.GetMyCoin);

        setData();

        unity_work_ads = new Unity_Work_Ads(activity);

        // The Unity game id comes from the "unity_game_id" setting and is read once, at creation.
        unity_work_ads.initializeUnityAds(App_Settings.getString(activity, "unity_game_id"));


    }

    private void setData(){

        // Each run resets the counter to "0", asks AppController to fill in the user's points, and
        // reposts itself 2000 ms later, so it repeats until its callbacks are removed.
        final Runnable refreshRunnable = new Runnable() {
            @Override
            public void run() {
                points_text_in_toolbar.setText("0");
                AppController.user_main_points(points_text_in_toolbar);
                handler.postDelayed(this, 2000);
            }
        };
        handler.post(refreshRunnable);

        // Shows the configured reward amount as the raw setting string, the same value the dialog
        // shows and addP receives.
        GoldRewardTextView.setText(App_Settings.getString(activity,"pay_earn_rewards_point"));

        GetMyCoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                checkWork();
            }
        });

    }


    private void checkWork() {

        // A separate local Handler posts one startDataRefresh call to the current thread's queue.
        // That call runs after checkWork returns, not before the date comparison below.
        final Handler handler = new Handler();
        final Runnable refreshRunnable = new Runnable() {
            @Override
            public void run() {
                AppController.startDataRefresh();
            }
        };
        handler.post(refreshRunnable);

        JOB_ADD.work_AddClass(activity);
        // Only day, month and year are kept, so any two taps on the same calendar day give equal
        // strings, and a tap after midnight gives a different one.
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        final String date = format.format(new Date());

        // A match means a claim is already recorded for today, so only a toast is shown and no
        // dialog opens.
        if (Constant.getString(activity, "pay_earn_gift_date").equals(date)) {
            Toast.makeText(activity, getResources().getString(R.string.already_collected), Toast.LENGTH_SHORT).show();
        } else {
            OpenRewards();
        }


    }

    private void OpenRewards() {
        // Without a network the claim dialog is never built and only the internet error dialog
        // appears.
        if(Constant.isNetworkAvailable(activity)){

            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dailog_dialy);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Because the dialog is not cancelable, back and outside taps do nothing; only the
            // Cancel button or the add-button path dismisses it.
            dialog.setCancelable(false);
            TextView points = dialog.findViewById(R.id.points);
            AppCompatButton add_btn = dialog.findViewById(R.id.add_btn);
            AppCompatButton CancelBtn = dialog.findViewById(R.id.CancelBtn);
            TextView title_text_points = dialog.findViewById(R.id.title_text_points);

            points.setText(App_Settings.getString(activity,"pay_earn_rewards_point"));

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            final String date = simpleDateFormat.format(new Date());

            // Repeats the date test from checkWork. On a match the add button and points are
            // hidden and the title reports the reward as collected.
            if(Constant.getString(activity, "pay_earn_gift_date").equals(date)) {
                add_btn.setVisibility(View.GONE);
                title_text_points.setText(getResources().getString(R.string.already_collected));
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        dialog.dismiss();
                    }
                });
                points.setVisibility(View.GONE);

            } else {
                add_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The setting must match one case exactly, including letter case. Any
                        // other value plays no ad, and the code still goes on to the network check
                        // and the reward calls.
                        String video_ads_type = App_Settings.getString(activity,"pay_earn_video_ads");

                        switch (video_ads_type) {
                            case "Admob":
                                ADS_CLASS.ShowAdmobVideo(activity);
                                break;
                            case "Vungle":
                                ADS_CLASS.playAdVungle(activity);
                                break;
                            case "UnityAds":
                                unity_work_ads.loadRewardedAd();
                                break;
                            case "AdColony":
                                ADS_CLASS.ShowAdcolonyAds(activity);
                                break;
                            case "Startapp":
                                ADS_CLASS.StartappRewardedVideo(activity);
                                break;
                            case "applovin":
                                ADS_CLASS.ApplovinShowAds(activity);
                                break;
                        }

                        // Connectivity is checked again at click time, since the network can drop
                        // between opening the dialog and tapping add.
                        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                        if (networkInfo != null && networkInfo.isConnected()){
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                }
                            });
                            // Passes the configured reward string with a fixed label, then today's
                            // date and the "pay_earn_gift_date" key that both date checks compare
                            // against.
                            AppController.addP(activity,App_Settings.getString(activity,"pay_earn_rewards_point"),"Pay Earn Gift Reward");
                            AppController.updateWork(activity, "10", date, "date_to", "pay_earn_gift_date");
                        }
                        else
                        {
                            Toast.makeText(activity, "Network Not Available",Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
            // Cancel only dismisses; no ad is played and no reward call is made.
            CancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();

        }else{
            Constant.showInternetErrorDialog(activity);
        }
    }



    @Override
    public void onBackPressed() {

        // Uses the same ad selection as the add button, then lets the default back handling finish
        // the activity.
        String video_ads_type = App_Settings.getString(activity,"pay_earn_video_ads");

        switch (video_ads_type) {
            case "Admob":
                ADS_CLASS.ShowAdmobVideo(activity);
                break;
            case "Vungle":
                ADS_CLASS.playAdVungle(activity);
                break;
            case "UnityAds":
                unity_work_ads.loadRewardedAd();
                break;
            case "AdColony":
                ADS_CLASS.ShowAdcolonyAds(activity);
                break;
            case "Startapp":
                ADS_CLASS.StartappRewardedVideo(activity);
                break;
            case "applovin":
                ADS_CLASS.ApplovinShowAds(activity);
                break;
        }

        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Stops the 2-second loop, which would otherwise keep updating views of a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}

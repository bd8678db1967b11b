/*
 * Shows a referral screen with a points counter refreshed every 2 seconds, the "refer_page_text"
 * setting and the user's referral code from the stored "refer" value. The share button sends an
 * invite text through the system chooser, and the copy button puts the code on the clipboard. All
 * views and listeners are set up once from onCreate through setPointsText, and onDestroy stops the
 * refresh loop.
 */
package com.weldanor.earningmasterapp.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.weldanor.earningmasterapp.AppController;
import com.weldanor.earningmasterapp.R;
import com.weldanor.earningmasterapp.utils.App_Settings;
import com.weldanor.earningmasterapp.utils.Constant;

public class ReferAndEarnA extends AppCompatActivity {
    /**
     * Carries the self-reposting points refresh; cleared in onDestroy.
     */
    private final Handler handler = new Handler();

    Activity activity;

    private TextView user_points_text_view,referText,ReferShare, ReferCode,txtcopy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer_and_earn);
        activity = ReferAndEarnA.this;

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("Play Games");
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_baseline_back_color));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        user_points_text_view = findViewById(R.id.user_points_text_view);
        referText = findViewById(R.id.referText);
        ReferCode = findViewById(R.id.ReferCode);
        ReferShare = findViewById(R.id.ReferShare);
        txtcopy = findViewById(R.id.txtcopy);


        setPointsText();
    }

    /**
     * Besides starting the refresh loop, this sets the referral text and code and attaches both
     * click listeners, so it must run after the findViewById calls above.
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

        referText.setText(App_Settings.getString(activity,"refer_page_text"));
        ReferCode.setText(Constant.getString(activity, "refer"));
        ReferShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                // The message is the invite description, the app's package name, a newline, then "
                // Refer Code " and the code. Reading the code from the view means the shared code
                // is the one on screen.
                sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_invite_friends_description) +  getApplicationContext().getPackageName() + "\n" + " Refer Code " + ReferCode.getText().toString());
                startActivity(Intent.createChooser(sendIntent, getString(R.string.app_invite_friends_title)));
            }
        });
        txtcopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the same on-screen code as plain text with the label "ReferralCode".
                ClipData clip = ClipData.newPlainText("ReferralCode", ReferCode.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(ReferAndEarnA.this, "Code Copied.", Toast.LENGTH_SHORT).show();

            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Stops the 2-second refresh so it does not keep updating views after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}

/*
 * Shows the logged-in user's profile from locally stored values read through Constant.getString,
 * and keeps a total-redeemed count refreshed from the server. onCreate wires the views and calls
 * setUserData, which fills the fields once and starts a two-second loop; onCreate also requests
 * the total once directly. Each refresh runs a RetrieveTotalRedeemTask that POSTs the user id to
 * API.USER_SOME_API and reads the first line of the reply. If that line parses as an integer, it
 * is written into totalRedeemText. Logout clears stored user data and opens Login in a fresh task.
 */
package com.weldanor.earningmasterapp.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.weldanor.earningmasterapp.AppController;
import com.weldanor.earningmasterapp.config.API;
import com.weldanor.earningmasterapp.R;
import com.weldanor.earningmasterapp.activity.includ.Login;
import com.weldanor.earningmasterapp.utils.Constant;
import com.weldanor.earningmasterapp.utils.shPR.PrefManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class MyProfile extends AppCompatActivity {
    /**
     * Drives only the total-redeem loop; onDestroy removes its callbacks.
     */
    private final Handler handler = new Handler();

    Activity activity;
    private ImageView backBtn, Profile_section ,editBtn;
    private TextView User_name, email_pf_edit_text, member_since, UserCountry, DeviceId, Upoints, TotalRefer, your_refer_code, user_points_text_view,totalRedeemText;
    private LinearLayout UserLogut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        activity = this;
        Window window = getWindow();
        window.setStatusBarColor(Color.parseColor("#FF5722"));
        backBtn = findViewById(R.id.backBtn);
        Profile_section = findViewById(R.id.Profile_section);
        User_name = findViewById(R.id.User_name);
        email_pf_edit_text = findViewById(R.id.email_pf_edit_text);
        member_since = findViewById(R.id.member_since);
        UserCountry = findViewById(R.id.UserCountry);
        DeviceId = findViewById(R.id.DeviceId);
        Upoints = findViewById(R.id.Upoints);
        totalRedeemText= findViewById(R.id.totalRedeem);
        TotalRefer = findViewById(R.id.TotalRefer);
        your_refer_code = findViewById(R.id.your_refer_code);
        UserLogut = findViewById(R.id.UserLogut);
        editBtn = findViewById(R.id.editBtn);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The loop's first post runs after onCreate returns, and the direct call below runs at
        // once. Two total requests therefore go out on start.
        setUserData();
        totalRedeem(totalRedeemText);

        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(activity, EditA.class);
                startActivity(i);
            }
        });
    }

    private void setUserData() {

        Runnable refreshRunnable = new Runnable() {
            @Override
            public void run() {
                totalRedeem(totalRedeemText);
                // Every tick starts a new AsyncTask and network request, then reschedules itself
                // 2000 ms later.
                handler.postDelayed(this, 2000);
            }
        };
        handler.post(refreshRunnable);

        Glide.with(activity)
                .load(Constant.getString(activity, "image"))
                .apply(new RequestOptions().placeholder(R.drawable.app_icon))
                .into(Profile_section);
        // These stored values are set only once; only the redeem total is refreshed while the
        // screen is open.
        User_name.setText(Constant.getString(activity, "username"));
        email_pf_edit_text.setText(Constant.getString(activity, "email"));
        member_since.setText(Constant.getString(activity, "created_date"));
        UserCountry.setText(Constant.getString(activity, "user_country"));
        DeviceId.setText(Constant.getString(activity, "device"));
        Upoints.setText(Constant.getString(activity, "points"));
        TotalRefer.setText(Constant.getString(activity, "total_refer"));
        your_refer_code.setText(Constant.getString(activity, "refer"));

        // Copies the stored "refer" value to the clipboard under the label "Referral Link", and
        // skips the copy if the clipboard service is null.
        your_refer_code.setOnClickListener(view -> {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(CLIPBOARD_SERVICE);
            if (clipboard != null) {
                ClipData clip = ClipData.newPlainText("Referral Link", Constant.getString(activity, "refer"));
                clipboard.setPrimaryClip(clip);
                Toast.makeText(activity, getString(R.string.ref_code_copied), Toast.LENGTH_SHORT).show();
            }
        });

        UserLogut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefManager prefManager = new PrefManager(activity);
                // Clears the stored user data through PrefManager before Login starts.
                prefManager.clearUserData();
                Toast.makeText(activity, "Logout Successfully.!!", Toast.LENGTH_SHORT).show();
                Intent i = new Intent(activity, Login.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // NEW_TASK together with CLEAR_TASK makes Login the root of a new task, so this
                // screen and the screens under it leave the back stack.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        });
    }

    private void clearAppData() {
        try {
            //clearing app data
            ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).clearApplicationUserData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Rebinds the field to the given view. It then reads "user_id" through the application
     * instance and starts a new task for it.
     */
    public void totalRedeem(TextView t) {
        totalRedeemText = t;
        String userId = Constant.getString(AppController.getInstance(), "user_id");
        new RetrieveTotalRedeemTask().execute(userId);
    }

    /**
     * The null guard covers a result that arrives when no view has been bound.
     */
    private void updateTotalRedeem(String total) {
        if (totalRedeemText != null) {
            totalRedeemText.setText(total);
        }
    }

    /**
     * doInBackground does the blocking HTTP call off the main thread, and onPostExecute runs on
     * the main thread, where the view can be updated.
     */
    private class RetrieveTotalRedeemTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            String userID = params[0];
            // If an IOException occurs, the empty string is returned. The parse then fails, and
            // the text is left unchanged.
            String response = "";

            try {
                URL url = new URL(API.USER_SOME_API);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);

                // Builds a form-encoded body. For example, an id of "12 3" is sent as
                // user_id=12+3.
                String data = URLEncoder.encode("user_id", "UTF-8") + "=" + URLEncoder.encode(userID, "UTF-8");
                conn.getOutputStream().write(data.getBytes("UTF-8"));

                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                // Only the first line is kept. readLine gives null for an empty body, which
                // onPostExecute checks for.
                response = reader.readLine();

                reader.close();
                conn.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            if (response != null) {
                try {
                    // Parsing and printing again normalizes the number, so "007" is shown as "7".
                    // A reply such as "250.0" or " 250" throws NumberFormatException and leaves
                    // the text as it was.
                    int total = Integer.parseInt(response);
                    updateTotalRedeem(String.valueOf(total));
                } catch (NumberFormatException e) {
                }
            }
        }
    }



    @Override
    protected void onDestroy() {
        // Removes the pending loop runnable so that no further tasks start after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}

/*
 * Shows the signed-in user's earning history as a vertical list and keeps a points label
 * refreshed. onCreate sets up the toolbar and starts a self-reposting runnable on the shared
 * handler that redraws the points every two seconds. It then checks connectivity and, when online,
 * shows a loading dialog and calls loadData. loadData posts a form with OkHttp and, on a
 * background thread, parses the JSON "response" array into Earning_History items, then switches to
 * the UI thread to dismiss the dialog and either attach an adapter or hide the list. onDestroy
 * clears the handler so the refresh loop ends with the activity.
 */
package com.weldanor.earningmasterapp.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldanor.earningmasterapp.AppController;
import com.weldanor.earningmasterapp.config.API;
import com.weldanor.earningmasterapp.R;
import com.weldanor.earningmasterapp.adapter.EarningH_Adapter;
import com.weldanor.earningmasterapp.model.Earning_History;
import com.weldanor.earningmasterapp.utils.Constant;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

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

public class EarningHistoryA extends AppCompatActivity {
    /**
     * Created while the activity is constructed on the main thread, so it is bound to the main
     * looper and its runnables may touch views; setPointsText posts to it and onDestroy empties
     * it.
     */
    private final Handler handler = new Handler();
    Activity activity;
    private RecyclerView recyclerView;
    private Dialog dialog;
    private TextView user_points_text_view;

    /**
     * Replaced wholesale on the OkHttp callback thread in onResponse, then read back inside the
     * UI-thread runnable that follows.
     */
    ArrayList<Earning_History> earning_historyArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earning_history);
        activity = EarningHistoryA.this;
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
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        recyclerView = findViewById(R.id.recyclerview);
        user_points_text_view = findViewById(R.id.user_points_text_view);


        // The refresh loop starts before the connectivity check, so the points label keeps
        // updating even when the history cannot be loaded.
        setPointsText();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        earning_historyArrayList = new ArrayList<>();
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which the null check below
        // turns into the offline toast.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            // Every callback path in loadData (failure, bad JSON, non-success status, success)
            // dismisses this dialog on the UI thread.
            AppController.lodingDialog(activity);
            loadData();
        } else {
            Toast.makeText(activity, "Network Not Available", Toast.LENGTH_LONG).show();
        }
    }

    private void setPointsText() {
        final int delay = 2000; // Delay in milliseconds

        // Passing this to postDelayed reschedules the same runnable, so it repeats every 2000 ms
        // until onDestroy removes it.
        final Runnable refreshRunnable = new Runnable() {
            @Override
            public void run() {
                // Reset the points text before reloading it
                user_points_text_view.setText("0");

                // Load the current user points into the text view
                AppController.user_main_points(user_points_text_view);
                // Schedule the next refresh after the delay
                handler.postDelayed(this, delay);
            }
        };

        // Start the initial refresh
        handler.post(refreshRunnable);
    }
    /**
     * Fires one asynchronous POST and returns at once; results reach the screen only through the
     * callbacks below.
     */
    private void loadData() {
        OkHttpClient client = new OkHttpClient();

        // The server is asked for "getAllHistory" for the user_id stored through Constant.
        RequestBody requestBody = new FormBody.Builder()
                .add("method", "getAllHistory")
                .add("user_id", Constant.getString(activity, "user_id"))
                .build();

        Request request = new Request.Builder()
                .url(API.EARNING_HISTORY_API)
                .post(requestBody)
                .build();
        // enqueue runs the callbacks on an OkHttp worker thread, which is why each view update and
        // toast is wrapped in runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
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
            public void onResponse(Call call, final Response response) throws IOException {
                if (response.isSuccessful()) {
                    // string() reads the whole body and closes it, so it is read only once here.
                    final String responseData = response.body().string();
                    try {
                        JSONObject jsonObject = new JSONObject(responseData);
                        JSONArray jsonArray = jsonObject.getJSONArray("response");
                        earning_historyArrayList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject rlist = jsonArray.getJSONObject(i);
                            // getString throws JSONException if any of the five keys is absent.
                            // For example, with three entries where the second lacks "minas", no
                            // list is shown and the catch block shows "Request failed" instead.
                            earning_historyArrayList.add(new Earning_History(
                                    rlist.getString("id"),
                                    rlist.getString("points"),
                                    rlist.getString("type_earn"),
                                    rlist.getString("created_date"),
                                    rlist.getString("minas")
                            ));
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AppController.DismissLoding();
                                // An empty "response" array hides the RecyclerView and sets no
                                // adapter.
                                if (!earning_historyArrayList.isEmpty()) {
                                    EarningH_Adapter earningH_adapter = new EarningH_Adapter(activity, earning_historyArrayList);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    recyclerView.setAdapter(earningH_adapter);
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
                    // The body of an unsuccessful response is never read, so it is closed here to
                    // release the connection.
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
    protected void onDestroy() {
        // A null token removes every pending runnable, stopping the two-second points refresh so
        // it no longer touches this activity's views.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}

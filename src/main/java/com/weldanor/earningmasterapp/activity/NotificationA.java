package com.weldanor.earningmasterapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldanor.earningmasterapp.AppController;
import com.weldanor.earningmasterapp.R;
import com.weldanor.earningmasterapp.adapter.Notification_Adapter;
import com.weldanor.earningmasterapp.config.API;
import com.weldanor.earningmasterapp.model.Notification_Model;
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

public class NotificationA extends AppCompatActivity {
    Activity activity;
    private RecyclerView recyclerView;
    private TextView user_points_text_view;

    ArrayList<Notification_Model> notification_modelArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earning_history);
        activity = NotificationA.this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("Notifications");
        toolbar.setTitleTextColor(0xFFFFFFFF);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_baseline_back_color));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        recyclerView = findViewById(R.id.recyclerview);
        user_points_text_view = findViewById(R.id.user_points_text_view);

        setPointsText();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        notification_modelArrayList = new ArrayList<>();
        if (Constant.isNetworkAvailable(activity)) {
            AppController.lodingDialog(activity);
            loadData();
        } else {
            Toast.makeText(activity, "Network Not Available", Toast.LENGTH_LONG).show();
        }
    }

    private void setPointsText() {
        final Handler handler = new Handler();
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

    private void loadData() {
        OkHttpClient client = new OkHttpClient();

        RequestBody requestBody = new FormBody.Builder()
                .add("user_id", Constant.getString(activity, "user_id"))
                .build();

        Request request = new Request.Builder()
                .url(API.NOTIFICATION_API)
                .post(requestBody)
                .build();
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
                final String responseData = response.body().string();
                final ArrayList<Notification_Model> list = new ArrayList<>();
                try {
                    JSONArray jsonArray = new JSONObject(responseData).getJSONArray("response");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject rlist = jsonArray.getJSONObject(i);
                        list.add(new Notification_Model(
                                rlist.getString("title"),
                                rlist.getString("date")
                        ));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppController.DismissLoding();
                        notification_modelArrayList = list;
                        if (!notification_modelArrayList.isEmpty()) {
                            recyclerView.setVisibility(View.VISIBLE);
                            recyclerView.setAdapter(new Notification_Adapter(activity, notification_modelArrayList));
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            Toast.makeText(activity, "Oops! Nothing found.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }
}

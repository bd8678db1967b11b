/*
 * Posts the stored user_id to url(), turns the response array into an adapter through adapterFor,
 * and either shows that list or hides it with a Nothing found toast. title(), url() and
 * adapterFor() are the hooks a subclass overrides. onCreate calls the first, loadData the second,
 * and the response callback the third, on a worker thread. A Handler field re-posts the points
 * refresh every 2000 ms until onDestroy.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldanor.earningmasterapp.AppController;
import com.weldanor.earningmasterapp.R;
import com.weldanor.earningmasterapp.adapter.Transaction_History;
import com.weldanor.earningmasterapp.config.API;
import com.weldanor.earningmasterapp.model.Transaction_Histroy;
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

/**
 * The user's payment requests (adapter Transaction_History), in the style of EarningHistoryA.
 * NotificationA shows its list through the same screen with its own title, endpoint and adapter.
 */
public class TransactionHistoryA extends AppCompatActivity {
    private final Handler handler = new Handler();
    /**
     * Package-private so NotificationA, in the same package, can pass it to its adapter.
     */
    Activity activity;
    private RecyclerView recyclerView;
    private TextView user_points_text_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the earning history layout and its view ids.
        setContentView(R.layout.activity_earning_history);
        activity = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Calls the overridable title(), so a subclass title shows even though this runs inside
        // the parent's onCreate.
        toolbar.setTitle(title());
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_baseline_back_color));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        recyclerView = findViewById(R.id.recyclerview);
        user_points_text_view = findViewById(R.id.user_points_text_view);

        // Started before the network check, so the points loop runs even offline.
        setPointsText();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        if (Constant.isNetworkAvailable(activity)) {
            // The dialog shown here is closed by both callbacks, on success or failure.
            AppController.lodingDialog(activity);
            loadData();
        } else {
            Toast.makeText(activity, "Network Not Available", Toast.LENGTH_LONG).show();
        }
    }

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

    private void loadData() {
        OkHttpClient client = new OkHttpClient();

        RequestBody requestBody = new FormBody.Builder()
                .add("user_id", Constant.getString(activity, "user_id"))
                .build();

        Request request = new Request.Builder()
                .url(url())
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
                // Body reading and JSON parsing both stay on the worker thread, leaving the UI
                // thread only the adapter swap or the toast.
                final String responseData = response.body().string();
                RecyclerView.Adapter<?> adapter = null;
                try {
                    JSONArray rows = new JSONObject(responseData).getJSONArray("response");
                    // An empty array leaves adapter null, handled the same as a parse error:
                    // {"response":[]} hides the list and shows Nothing found rather than an empty
                    // RecyclerView.
                    if (rows.length() > 0) {
                        adapter = adapterFor(rows);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Copied to a final local because the Runnable can only capture effectively final
                // variables, and adapter is assigned twice.
                final RecyclerView.Adapter<?> found = adapter;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppController.DismissLoding();
                        if (found != null) {
                            recyclerView.setVisibility(View.VISIBLE);
                            recyclerView.setAdapter(found);
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            Toast.makeText(activity, "Oops! Nothing found.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Toolbar text; NotificationA overrides it.
     */
    protected String title() {
        return "Transaction History";
    }

    /**
     * Endpoint that loadData posts to; NotificationA overrides it.
     */
    protected String url() {
        return API.TRN_HISTORY_API;
    }

    /**
     * Runs on the worker thread. Any missing key throws out of the whole loop, so one bad row
     * discards the entire list and the screen shows Nothing found. MainActivity instead keeps the
     * rows parsed before the error.
     */
    protected RecyclerView.Adapter<?> adapterFor(JSONArray rows) throws JSONException {
        ArrayList<Transaction_Histroy> list = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject rlist = rows.getJSONObject(i);
            list.add(new Transaction_Histroy(
                    rlist.getString("id"),
                    rlist.getString("payment_method"),
                    rlist.getString("payment_coin"),
                    rlist.getString("package_amount"),
                    rlist.getString("created_date"),
                    rlist.getString("status")
            ));
        }
        return new Transaction_History(activity, list);
    }

    @Override
    protected void onDestroy() {
        // Stops the points loop posted by setPointsText.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}

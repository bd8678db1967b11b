/*
 * Lists the payment packages for the payment method whose id arrives in the launching intent, and
 * opens Dialog_Reward_Wallet for the package the user taps. onCreate reads the extras, checks
 * connectivity, shows a loading dialog and calls getData. getData POSTs method=getPaymentPackage
 * with the payment id to API.GET_PAYMENT_PACKAGE_API through OkHttp asynchronously. The callback
 * parses the "response" array into Payment_Package objects on a background thread, then switches
 * to the UI thread to dismiss the loader and either fill the RecyclerView or show a toast. A
 * 2-second points refresh on the handler field runs alongside and is cancelled in onDestroy.
 */
package com.weldanor.earningmasterapp.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldanor.earningmasterapp.AppController;
import com.weldanor.earningmasterapp.config.API;
import com.weldanor.earningmasterapp.R;
import com.weldanor.earningmasterapp.adapter.Payment_PackageAdapter;
import com.weldanor.earningmasterapp.fragment.Dialog_Reward_Wallet;
import com.weldanor.earningmasterapp.model.Payment_Package;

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

public class RedeemA extends AppCompatActivity {
    /**
     * Carries the repeating points refresh; cleared in onDestroy.
     */
    private final Handler handler = new Handler();


    private RecyclerView recyclerView;
    private TextView user_points_textView;
    Payment_PackageAdapter packageAdapter;
    /**
     * Filled on OkHttp's worker thread and read on the UI thread only after runOnUiThread, so the
     * list is complete before the adapter sees it.
     */
    private ArrayList<Payment_Package> payment_packageArrayList;
    private Dialog dialog;
    /**
     * id becomes the request's payment_id; hint, symbol and name are forwarded unchanged to every
     * Dialog_Reward_Wallet this screen opens.
     */
    String id,hint,details,symbol,name;

    Activity activity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem);
        activity = RedeemA.this;

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(" ");
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_baseline_back));
        int color = ContextCompat.getColor(this, R.color.white);
        toolbar.setTitleTextColor(color);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // The launching intent must carry extras; with none, b is null and the reads below throw.
        Bundle b = getIntent().getExtras();
        id = b.getString("id");
        hint = b.getString("hint");
        details = b.getString("details");
        symbol = b.getString("symbol");
        name = b.getString("name");

        recyclerView = findViewById(R.id.recyclerview);

        user_points_textView = findViewById(R.id.user_points_textView);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // getActiveNetworkInfo returns null when there is no active network, hence the null check.
        // Offline, no loader is shown, no request is made and the list stays empty.
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()){
            AppController.lodingDialog(activity);
            getData();

        }
        else
        {
            Toast.makeText(activity, "Network Not Available",Toast.LENGTH_LONG).show();
        }

        // The points refresh starts whether or not the package request was sent.
        setPointsText();

    }

    /*
     *
     * request for payment packages
     * */

    private void getData() {

        // A new list on each call, so packages from an earlier request are never mixed in.
        payment_packageArrayList = new ArrayList<>();

        OkHttpClient client = new OkHttpClient();

        RequestBody requestBody = new FormBody.Builder()
                .add("method", "getPaymentPackage")
                .add("payment_id", id)
                .build();

        Request request = new Request.Builder()
                .url(API.GET_PAYMENT_PACKAGE_API)
                .post(requestBody)
                .build();

        // enqueue returns at once. Both callbacks run on an OkHttp worker thread, which is why
        // every view and toast update below goes through runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Reached on connection errors, timeouts or cancellation; the loader is dismissed
                // so the screen does not stay blocked.
                e.printStackTrace();

                // Handle error on the UI thread
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        AppController.DismissLoding();
                        Toast.makeText(activity, "Request failed",Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // string() reads the whole body and closes it, so the body can be read only
                    // once.
                    String responseData = response.body().string();

                    // Parse JSON myResponse
                    try {
                        // Create a new JSON object from your JSON string
                        JSONObject json = new JSONObject(responseData);

                        // Get your array by it's name. Assuming the array is named "response".
                        JSONArray array = json.getJSONArray("response");
                        // Every element needs id, payment_id, amount, coins and symbol. A missing
                        // key throws JSONException and jumps to the catch. For example, if the
                        // third of three elements lacks "coins", two packages are already added,
                        // but no adapter is set and "Request failed" is shown.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject rlist = array.getJSONObject(i);

                            payment_packageArrayList.add(new Payment_Package(
                                    rlist.getString("id"),
                                    rlist.getString("payment_id"),
                                    rlist.getString("amount"),
                                    rlist.getString("coins"),
                                    rlist.getString("symbol")));
                        }

                        activity.runOnUiThread(new Runnable() {
                            public void run() {

                                AppController.DismissLoding();

                                // A well-formed but empty "response" array lands in the else
                                // branch: the list is hidden and a "nothing found" toast appears.
                                if (!payment_packageArrayList.isEmpty()) {

                                    packageAdapter = new Payment_PackageAdapter(activity, payment_packageArrayList);

                                    recyclerView.setVisibility(View.VISIBLE);
                                    recyclerView.setAdapter(packageAdapter);

                                    // Each tap builds a new dialog fragment from the tapped
                                    // package's amount and coins plus this activity's intent
                                    // values.
                                    packageAdapter.setOnItemClickListener(new Payment_PackageAdapter.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(Payment_Package payment_package) {

                                            FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
                                            Dialog_Reward_Wallet newFragment = new Dialog_Reward_Wallet();

                                            Bundle args = new Bundle();
                                            args.putString("amount", payment_package.getAmount());
                                            args.putString("coins", payment_package.getCoins());
                                            // Uses the symbol from the launching intent, not the
                                            // symbol parsed into the package.
                                            args.putString("symbol", symbol);
                                            args.putString("hint", hint);
                                            args.putString("name", name);

                                            newFragment.setArguments(args);

                                            FragmentTransaction transaction = fm.beginTransaction();
                                            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                            // Adding over android.R.id.content with a back-stack
                                            // entry means back removes the dialog first, before
                                            // leaving the activity.
                                            transaction.add(android.R.id.content, newFragment).addToBackStack(null).commit();

                                        }

                                    });
                                } else {
                                    recyclerView.setVisibility(View.GONE);
                                    Toast.makeText(activity, "Oops! Nothing found.",Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                    } catch (JSONException err){
                        err.printStackTrace();
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                AppController.DismissLoding();
                                Toast.makeText(activity, "Request failed",Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } else {
                    // On a non-2xx status the body is never read, so the response is closed here
                    // to release its connection.
                    response.close();
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            AppController.DismissLoding();
                            Toast.makeText(activity, "Response not successful",Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    private void setPointsText() {

        // Same loop as on the other screens: it resets the text to "0", asks AppController for the
        // points and reposts itself every 2000 ms.
        final Runnable refreshRunnable = new Runnable() {
            @Override
            public void run() {
                user_points_textView.setText("0");
                AppController.user_main_points(user_points_textView);
                handler.postDelayed(this, 2000);
            }
        };
        handler.post(refreshRunnable);

    }

    @Override
    protected void onDestroy() {
        // Removes the pending refresh so the loop does not outlive the activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}

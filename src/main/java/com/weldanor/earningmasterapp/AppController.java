/*
 * Holds process-wide state and static helpers that activities call without owning an instance.
 * onCreate stores the instance for getContext and getInstance, opens the settings preferences,
 * starts OneSignal and creates the LiveData that the refresh loop posts to, so the helpers that
 * use getInstance or that LiveData rely on onCreate having run. The helpers cover edge-to-edge
 * window styling and one shared loading dialog. They also send point and work updates as OkHttp
 * form POSTs and fetch the points total into a TextView and preferences. A 2-second loop pulls the
 * user's record by email and copies each field into preferences through Constant.setString.
 */
package com.weldanor.earningmasterapp;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.weldanor.earningmasterapp.utils.App_Settings;
import com.weldanor.earningmasterapp.config.API;
import com.weldanor.earningmasterapp.utils.Constant;
import com.onesignal.OneSignal;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AppController extends Application {
    /**
     * Last points value parsed by RetrieveUserPointsTask. It is static so the anonymous subclass
     * in user_main_points can read it after super.onPostExecute, and it keeps its old value when a
     * reply fails to parse.
     */
    static String Userpoints ;
private SharedPreferences sharedPref;
    public static final String TAG = AppController.class.getSimpleName();
    public static ProgressDialog pDialog;
    public static final String ALPHA_NUMERIC_STRING = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    /**
     * The one loading dialog tracked for the whole app, whichever activity it belongs to;
     * lodingDialog replaces it and DismissLoding clears it.
     */
    public static Dialog dialog;
    /**
     * Set in onCreate; getContext and getInstance return null before then.
     */
    private static AppController mInstance;
private String id,fcm_id,status;
    private ImageLoader mImageLoader;
    private RequestQueue mRequestQueue;

    /**
     * Created in onCreate, so startDataRefresh must not run earlier; the loop sets it to true
     * after each fetch.
     */
    private static MutableLiveData<Boolean> dataUpdatedLiveData;
    private static Handler handler;
    private static Runnable refreshRunnable;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first so the static accessors work for everything that follows.
        mInstance = this;
        sharedPref = getSharedPreferences(getString(R.string.settings_file), MODE_PRIVATE);

        OneSignal.initWithContext(this);
        OneSignal.setAppId(App_Settings.getString(this, "one_signal_app_id"));

        // Initialize the LiveData
        dataUpdatedLiveData = new MutableLiveData<>();


    }

    /**
     * Lets the activity's content draw behind the status and navigation bars: the layout flags
     * extend the content under both bars, the translucent flags are cleared so the system does not
     * draw its own tinted scrim, and both bar colors are then set to fully transparent.
     */
    public static void transparentStatusAndNavigation(AppCompatActivity context) {
        // Set View Flags
        context.getWindow()
                .getDecorView()
                .setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION  // Lay out behind the navigation bar
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN  // Lay out behind the status bar
                );

        // Invoke setWindowFlag();
        setWindowFlag(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                false , context);

        // Set Status & Navigation Colors
        context.getWindow().setStatusBarColor(Color.TRANSPARENT);
        context.getWindow().setNavigationBarColor(Color.TRANSPARENT);
    }

    /**
     * With on true the bits are ORed in; with on false, flags &= ~bits removes exactly those bits
     * and keeps every other flag. The edited LayoutParams only take effect once written back
     * through setAttributes at the end.
     */
    private static void setWindowFlag(int bits, boolean on , AppCompatActivity context) {
        Window win = context.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }


    public static Context getContext() {
        return mInstance;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }



    /**
     * Shows a non-cancelable loading dialog over the activity, first dismissing any previous one
     * so only one is tracked. It returns without showing for a null, finishing or destroyed
     * activity, because a dialog cannot attach to a window that is going away. The user cannot
     * close it, so every call needs a matching DismissLoding.
     */
    public static void lodingDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (activity.isDestroyed()) {
            return;
        }
        DismissLoding();
        dialog = new Dialog(activity);
        // The title feature has to be requested before setContentView, or the window throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_loading);
        dialog.setCancelable(false);

        Window window = dialog.getWindow();
        if (window != null) {
            // Replaces the default dialog frame so only the layout's own background shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // show can still fail if the window goes away between the checks above and this call; the
        // exception is printed and the method returns normally.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the shared dialog if it is showing; with no dialog it does nothing. The finally
     * block clears the field even when dismiss throws, for example after its window is torn down,
     * so the next lodingDialog starts clean.
     */
    public static void DismissLoding() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dialog = null;
        }
    }

    /**
     * Fetches points for the id stored under "user_id", then on the main thread writes them into t
     * and into the "points" preference. super.onPostExecute must run first because it is what
     * parses the reply into Userpoints. Example: a body "0150" parses to 150 and is shown as
     * "150"; a body "abc" leaves Userpoints unchanged, so t shows the previous value, or is left
     * untouched if there was none.
     */
    public static void user_main_points(TextView t) {
        new RetrieveUserPointsTask() {
            @Override
            protected void onPostExecute(String response) {
                super.onPostExecute(response);
                if (Userpoints != null) {
                    t.setText(Userpoints);
                    Constant.setString(getInstance(),"points",Userpoints);
                }
            }
        }.execute(Constant.getString(getInstance(),"user_id"));
    }

    // Retrieve the user points from the database
    private static class RetrieveUserPointsTask extends AsyncTask<String, Void, String> {

        /**
         * POSTs user_id as a URL-encoded form and returns only the first line of the reply. An
         * IOException leaves the empty string and an empty body yields null from readLine;
         * onPostExecute ignores both, since "" fails parseInt and null is skipped.
         */
        @Override
        protected String doInBackground(String... params) {
            String userID = params[0];
            String response = "";

            try {
                URL url = new URL(API.GET_POINT_LIVE);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);

                // Encoding both name and value stops characters such as & or = in the id from
                // splitting the form body.
                String data = URLEncoder.encode("user_id", "UTF-8") + "=" + URLEncoder.encode(userID, "UTF-8");

                OutputStream os = conn.getOutputStream();
                os.write(data.getBytes("UTF-8"));
                os.flush();
                os.close();

                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                response = reader.readLine();
                reader.close();

                conn.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return response;
        }

        /**
         * Runs on the main thread. Only a line that parses as an int replaces Userpoints; anything
         * else, including out-of-range values such as "3000000000", is swallowed and the last good
         * value stays.
         */
        @Override
        protected void onPostExecute(String response) {
            if (response != null) {
                try {
                    int points = Integer.parseInt(response);
                    Userpoints =String.valueOf(points);
                } catch (NumberFormatException e) {
                }
            }
        }
    }






    /**
     * Asks the server to add addPoint points of kind TypeEarn for the stored user_id. The call is
     * queued and this returns at once; callbacks arrive on an OkHttp worker thread and are moved
     * onto the activity's UI thread. Only network failures reach onFailure and show the error
     * dialog; any HTTP reply, error statuses included, goes to onResponse, where a body containing
     * "Success" is logged and anything else is ignored.
     */
    public static void addP(final Activity activity, String addPoint, String TypeEarn) {
        OkHttpClient client = new OkHttpClient();

        RequestBody requestBody = new FormBody.Builder()
                .add("method", "addPointInUSer")
                .add("user_id", Constant.getString(activity,"user_id"))
                .add("add_point", addPoint)
                .add("type_earn", TypeEarn)
                .build();

        Request request = new Request.Builder()
                .url(API.ADD_POINT)
                .post(requestBody)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Show the error in the UI
                        Constant.showInternetErrorDialog(activity);
                        Log.d(TAG, "run: addP failed"+call);

                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read here on the worker thread rather than inside the UI runnable, because
                // reading blocks on the network and the body can be consumed only once.
                final String responseData = response.body().string();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Handle the response data
                        if (responseData.contains("Success")) {
                            Log.d(TAG, "run: "+responseData);

                        }

                    }
                });
            }
        });
    }
    /**
     * Posts a work counter update for the stored user, passing the two column names through under
     * the keys cloum_count_name and cloum_time_store. Threading, failure and response handling
     * match addP.
     */
    public static void updateWork(final Activity activity, String count_work, String work_time_store, String column_count_name, String column_time_store) {
        OkHttpClient client = new OkHttpClient();

        RequestBody requestBody = new FormBody.Builder()
                .add("method", "updateWork")
                .add("user_id", Constant.getString(activity,"user_id"))
                .add("count_work", count_work)
                .add("work_time_store", work_time_store)
                .add("cloum_count_name", column_count_name)
                .add("cloum_time_store", column_time_store)
                .build();
        Request request = new Request.Builder()
                .url(API.UP_WORK)
                .post(requestBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Constant.showInternetErrorDialog(activity);
                        Log.d(TAG, "failed sss "+call);
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String responseData = response.body().string();

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Handle the response data
                        if (responseData.contains("Success")) {
                            Log.d(TAG, "run: "+responseData);
                        }
                    }
                });
            }
        });
    }
    /**
     * Same flow as addP, sent to API.REMOVE_POINT with method removePoint; the amount still
     * travels under the key add_point. A failure shows the dialog but is not logged.
     */
    public static void removePoint(final Activity activity, String points, String TypeEarn) {
        OkHttpClient client = new OkHttpClient();

        RequestBody requestBody = new FormBody.Builder()
                .add("method", "removePoint")
                .add("user_id", Constant.getString(activity,"user_id"))
                .add("add_point", points)
                .add("type_earn", TypeEarn)
                .build();
        Request request = new Request.Builder()
                .url(API.REMOVE_POINT)
                .post(requestBody)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Constant.showInternetErrorDialog(activity);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String responseData = response.body().string();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Handle the response data
                        if (responseData.contains("Success")) {
                            Log.d(TAG, "run: "+responseData);
                        }
                    }
                });

            }
        });
    }



















    /**
     * Starts a self-repeating task on a Handler bound to the calling thread's Looper, so it must
     * be called from a thread that has one, normally the main thread. The handler and runnable are
     * locals, so nothing else can remove them: the loop runs for the life of the process, and each
     * call starts another independent loop.
     */
    private static void updateDataPeriodically() {
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Use the GetDataFromSQL AsyncTask to fetch data periodically
                GetDataFromSQL getDataTask = new GetDataFromSQL() {
                    @Override
                    protected void onPostExecute(JSONObject result) {
                        super.onPostExecute(result);
                        // Allowed here because onPostExecute runs on the main thread; it fires
                        // even when the fetch returned null, so it signals that a tick finished,
                        // not that data changed.
                        dataUpdatedLiveData.setValue(true); // Notify observers of data update
                    }
                };
                // The email is reread on every tick, and GetDataFromSQL rewrites it from the
                // reply, so later ticks use whatever email the last reply held.
                getDataTask.execute(Constant.getString(getContext(),"email"));

                // Schedule the next refresh after 2 seconds
                handler.postDelayed(this, 2000);
            }
        };
        // Start the first refresh after a delay of 2 seconds
        handler.postDelayed(runnable, 2000);
    }

    /**
     * Adds an observer with no lifecycle owner, so it stays attached, then starts the polling
     * loop. Each call adds one more observer and one more loop, and dataUpdatedLiveData must
     * already exist from onCreate.
     */
    public static void startDataRefresh() {
        // Start the periodic data refresh process
        dataUpdatedLiveData.observeForever(new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean dataUpdated) {
                // Unboxing is safe because the loop only ever sets true.
                if (dataUpdated) {
                    // Nothing is refreshed here
                }
            }
        });
        updateDataPeriodically();
    }











    /**
     * Downloads one user record as JSON and copies its fields into preferences. doInBackground
     * returns null for a non-200 reply, an I/O error or text that is not a JSON object, and
     * onPostExecute then changes nothing.
     */
    public static class GetDataFromSQL extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(String... params) {
            String email = params[0];
            HttpURLConnection urlConnection = null;
            try {
                // Encoding keeps characters such as + in the email from being read as spaces in
                // the query.
                URL url = new URL(API.GET_USER_DATA + "?email=" + URLEncoder.encode(email, "UTF-8"));
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                int responseCode = urlConnection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = urlConnection.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder response = new StringBuilder();
                    String line;
                    // Line breaks are dropped while joining, which the JSON parser does not need.
                    while ((line = bufferedReader.readLine()) != null) {
                        response.append(line);
                    }
                    bufferedReader.close();
                    inputStream.close();

                    return new JSONObject(response.toString());
                } else {
                    Log.e(TAG, "HTTP request error. Response Code: " + responseCode);
                }
            } catch (IOException | JSONException e) {
                Log.e(TAG, "Error: " + e.getMessage());
            } finally {
                // Runs on every path, including the return of the parsed object above.
                if (urlConnection != null) urlConnection.disconnect();
            }
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            // Every key is read before any preference is written, so a single missing key throws
            // JSONException before the first setString and nothing is stored. getString converts
            // non-string values to text, so a numeric points value of 150 is stored as "150".
            if (result != null) {
                try {
                    String id = result.getString("id");
                    String name = result.getString("name");
                    String phone = result.getString("phone");
                    String image = result.getString("image");
                    String username = result.getString("username");
                    String refer = result.getString("refer");
                    String email = result.getString("email");
                    String device = result.getString("device_id");
                    String userCountry = result.getString("user_country");
                    String createdDate = result.getString("date_registered");
                    String points = result.getString("points");
                    String userId = result.getString("user_id");
                    String total_refer = result.getString("total_refer");
                    String notice_badge = result.getString("notice_badge");
                    String status = result.getString("status");

                    String daily_date_store = result.getString("daily_date_store");
                    String collect_count = result.getString("collect_count");
                    String collect_leste_date = result.getString("collect_leste_date");
                    String open_count = result.getString("open_count");
                    String open_leste_date = result.getString("open_leste_date");
                    String gold_date = result.getString("gold_date");
                    String king_pot_date = result.getString("king_pot_date");
                    String pay_earn_gift_date = result.getString("pay_earn_gift_date");

                    String ada_scratch_count = result.getString("ada_scratch_count");
                    String ada_scratch_date = result.getString("ada_scratch_date");
                    String extra_scratch_count = result.getString("extra_scratch_count");
                    String extra_scratch_date = result.getString("extra_scratch_date");
                    String great_scratch_count = result.getString("great_scratch_count");
                    String great_scratch_date = result.getString("great_scratch_date");
                    String everday_gift_count = result.getString("everday_gift_count");
                    String everday_gift_date = result.getString("everday_gift_date");

                    String tic_tac_toe_count = result.getString("tic_tac_toe_count");
                    String tic_tac_toe_date = result.getString("tic_tac_toe_date");
                    String video_wall_count = result.getString("video_wall_count");
                    String video_wall_date = result.getString("video_wall_date");
                    String spin_count = result.getString("spin_count");
                    String last_date_spin = result.getString("last_date_spin");


                    // Save the retrieved data to the preferences
                    Constant.setString(getInstance(), "id", id);
                    Constant.setString(getInstance(), "username", name);
                    Constant.setString(getInstance(), "phone", phone);
                    Constant.setString(getInstance(), "image", image);
                    Constant.setString(getInstance(), "name", username);
                    Constant.setString(getInstance(), "refer", refer);
                    Constant.setString(getInstance(), "email", email);
                    Constant.setString(getInstance(), "device", device);
                    Constant.setString(getInstance(), "user_country", userCountry);
                    Constant.setString(getInstance(), "created_date", createdDate);
                    Constant.setString(getInstance(), "points", points);
                    Constant.setString(getInstance(), "user_id", userId);
                    Constant.setString(getInstance(), "total_refer", total_refer);
                    Constant.setString(getInstance(), "notice_badge", notice_badge);
                    Constant.setString(getInstance(), "status", status);


                    Constant.setString(getInstance(), "daily_date_store", daily_date_store);
                    Constant.setString(getInstance(), "collect_count", collect_count);
                    Constant.setString(getInstance(), "collect_leste_date", collect_leste_date);
                    Constant.setString(getInstance(), "open_count", open_count);
                    Constant.setString(getInstance(), "open_leste_date", open_leste_date);
                    Constant.setString(getInstance(), "gold_date", gold_date);
                    Constant.setString(getInstance(), "king_pot_date", king_pot_date);
                    Constant.setString(getInstance(), "pay_earn_gift_date", pay_earn_gift_date);


                    Constant.setString(getInstance(), "ada_scratch_count", ada_scratch_count);
                    Constant.setString(getInstance(), "ada_scratch_date", ada_scratch_date);
                    Constant.setString(getInstance(), "extra_scratch_count", extra_scratch_count);
                    Constant.setString(getInstance(), "extra_scratch_date", extra_scratch_date);
                    Constant.setString(getInstance(), "great_scratch_count", great_scratch_count);
                    Constant.setString(getInstance(), "great_scratch_date", great_scratch_date);
                    Constant.setString(getInstance(), "everday_gift_count", everday_gift_count);
                    Constant.setString(getInstance(), "everday_gift_date", everday_gift_date);


                    Constant.setString(getInstance(), "tic_tac_toe_count", tic_tac_toe_count);
                    Constant.setString(getInstance(), "tic_tac_toe_date", tic_tac_toe_date);
                    Constant.setString(getInstance(), "video_wall_count", video_wall_count);
                    Constant.setString(getInstance(), "video_wall_date", video_wall_date);
                    Constant.setString(getInstance(), "spin_count", spin_count);
                    Constant.setString(getInstance(), "last_date_spin", last_date_spin);


                    Log.e(TAG, "onPostExecute parsing JSON: user_id " + userId);
                } catch (JSONException e) {
                    Log.e(TAG, "Error parsing JSON: " + e.getMessage());
                }
            }
        }
    }


}

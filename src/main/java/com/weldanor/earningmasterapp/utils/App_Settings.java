/*
 * Keeps remote app configuration in local preferences. Three background tasks each GET a settings
 * endpoint from API, parse the body as a JSON object, and then, on the main thread, copy a fixed
 * set of its fields into preferences through setString. Each stored value goes under a key string
 * equal to the JSON field name it came from, and the constants below are those keys; other code
 * reads them back through getString. Each constant is filled by exactly one of the three tasks, so
 * the tasks can finish in any order without overwriting one another's values. All reads and writes
 * go through one lazily created, static PrefManager that every caller shares.
 */
package com.weldanor.earningmasterapp.utils;

import static android.content.ContentValues.TAG;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.weldanor.earningmasterapp.AppController;
import com.weldanor.earningmasterapp.config.API;
import com.weldanor.earningmasterapp.utils.shPR.PrefManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members. The nested task classes call setString without qualification because
 * they are static nested classes of this one.
 */
public class App_Settings {

    /**
     * Each key here doubles as a JSON field name. For example, the first task reads "signup_bonus"
     * from its response and stores it under SIGN_UP_BONUS, whose value is that same string.
     * Renaming a server field therefore means changing both the constant and the getString call
     * that reads it.
     */
    public static final String SIGN_UP_BONUS = "signup_bonus";
    public static final String REFER_BONUS = "refer_bonus";

    /**
     * Written by the first task from the "privacy_policy" field and stored exactly as received,
     * with no URL check.
     */
    public static final String APP_PRIVACY_URL = "privacy_policy";

//    [start app]
    public static final String STARTAPP_ID = "startapp_id";

    /**
     * The COLLECT_ keys are spread over all three tasks. The first task writes COLLECT_REWARDS_ADS
     * and COLLECT_INT_ADS, the second writes COLLECT_REWARD_POINT and the third writes
     * COLLECT_COUNT_AVA, so a complete set needs all three tasks to succeed.
     */
    public static final String COLLECT_REWARDS_ADS = "collect_rewards_ads";
    public static final String COLLECT_REWARD_POINT = "collect_rewards_point";
    public static final String COLLECT_INT_ADS = "collect_int_ads";
    public static final String COLLECT_COUNT_AVA = "collect_count_ava";

    /**
     * Split the same way as the COLLECT_ keys: the first task writes OPEN_REWARDS_ADS and
     * OPEN_INT_ADS, the second OPEN_REWARDS_POINT, and the third OPEN_COUNT_AVA.
     */
    public static final String OPEN_REWARDS_ADS = "open_rewards_ads";
    public static final String OPEN_REWARDS_POINT = "open_rewards_point";
    public static final String OPEN_INT_ADS = "open_int_ads";
    public static final String OPEN_COUNT_AVA = "open_count_ava";

    /**
     * Written only by the first task.
     */
    public static final String MINAS_REWARD_POINT = "minas_reward_point";

    /**
     * The _VIDEO_ADS key of this pair comes from the first task and the _POINT key from the
     * second.
     */
    public static final String GOLD_REWARDS_VIDEO_ADS = "gold_video_ads";
    public static final String GOLD_REWARDS_POINT = "gold_rewards_point";

    /**
     * Both keys of this pair are written by the second task.
     */
    public static final String KING_POT_REWARDS_VIDEO_ADS = "king_pot_video_ads";
    public static final String KING_POT_REWARDS_POINT = "king_pot_point";


    /**
     * Both keys are written by the second task; note that their strings begin "pay_earn_" and do
     * not contain "gift".
     */
    public static final String PAY_EARN_GIFT_VIDEO_ADS = "pay_earn_video_ads";
    public static final String PAY_EARN_GIFT_REWARDS_POINT = "pay_earn_rewards_point";

    /**
     * The constant name begins ADS_, but its string begins "ada_" and matches the field
     * "ada_scratch_video_ads" that the second task reads. Its COUNT_AVA partner is filled by the
     * third task.
     */
    public static final String ADS_SCRATCH_VIDEO_ADS = "ada_scratch_video_ads";
    public static final String ADS_SCRATCH_COUNT_AVA = "ads_scratch_count_ava";

    /**
     * The video key comes from the second task and the count key from the third.
     */
    public static final String EXTRA_SCRATCH_VIDEO_ADS = "extra_scratch_video_ads";
    public static final String EX_SCRATCH_COUNT_AVA = "ex_scratch_count_ava";

    /**
     * The video key comes from the second task and the count key from the third.
     */
    public static final String GREAT_SCRATCH_VIDEO_ADS = "great_scratch_video_ads";
    public static final String GR_SCRATCH_COUNT_AVA = "gr_scratch_count_ava";


    /**
     * The interstitial and point keys for all three scratch variants are written by the second
     * task.
     */
    public static final String ADA_SCRATCH_INT_ADS = "ada_scratch_int_ads";
    public static final String ADA_SCRATCH_POINT = "ada_scratch_point";

    public static final String EXTRA_SCRATCH_INT_ADS = "extra_scratch_int_ads";
    public static final String EXTRA_SCRATCH_POINT = "extra_scratch_point";

    /**
     * GRET_SCRATCH_POINT and GREAT_SCRATCH_POINT are separate keys backed by separate fields,
     * "gret_scratch_point" and "great_scratch_point". The second task stores both, so code reading
     * one key never sees the other's value.
     */
    public static final String GRET_SCRATCH_POINT = "gret_scratch_point";
    public static final String GREAT_SCRATCH_INT_ADS = "great_scratch_int_ads";
    public static final String GREAT_SCRATCH_POINT = "great_scratch_point";

    /**
     * The two ad keys here come from the second task, while EVE_COUNT_AVA comes from the third.
     */
    public static final String EVERDAY_GIFT_VIDEO_ADS = "everday_video_ads";
    public static final String EVERDAY_GIFT_INT_ADS = "everday_int_ads";
    public static final String EVE_COUNT_AVA = "eve_count_ava";

    /**
     * TIC_VIDEO_ADS, TIC_TAC_POINT and TIC_INT_ADS come from the second task;
     * TIC_TAC_TOE_COUNT_AVA comes from the third.
     */
    public static final String TIC_VIDEO_ADS = "tic_video_ads";
    public static final String TIC_TAC_POINT = "tic_tac_point";
    public static final String TIC_INT_ADS = "tic_int_ads";
    public static final String TIC_TAC_TOE_COUNT_AVA = "tic_tac_toe_count_ava";


//    ad mob
  public static final String ADMOB_VIDEO_ADS_ID = "admob_video_ads_id";
  /**
   * Both ad-unit ids in this pair are written by the first task.
   */
  public static final String ADMOB_BANNER_ADS_ID = "admob_banner_ads_id";


    /**
     * Written by the first task.
     */
    public static final String INT_ADMOB_ADS_ID = "int_admob_ads_id";
//   vungle

    public static final String VUNGLE_KEY = "vungle_key";
    /**
     * Both VUNGLE_KEY and this id are written by the first task.
     */
    public static final String VUNGLE_INT_ADS_ID = "vungle_int_ads_id";

    /**
     * Stored as a string like every value in this class, so a reader must parse it if it needs a
     * number.
     */
    public static final String INT_ADS_COUNT = "int_ads_count";

//    adcolony
    public static final String ADCOLONY_APP_ID = "adcolony_app_id";
    /**
     * All three of these ids are written by the first task.
     */
    public static final String ADCOLONY_REWARD_ZONE_ID = "adcolony_reward_zone";
    public static final String ADCOLONY_INT_ZONE_ID = "adcolony_int_zone_id";

    /**
     * Both of these are written by the first task.
     */
    public static final String IRONSOURCE_APP_KEY = "ironsource_app_key";
    public static final String UNITY_GAME_ID = "unity_game_id";

//    pollfish
    public static final String POLLFISH_APP_KEY = "pollfish_key_app";

    /**
     * Written by the third task. ADGET_WALL_ID and the two FYBER_ keys below come from the second
     * task.
     */
    public static final String VIDEO_WALL_AVA = "video_wall_ava";
    public static final String ADGET_WALL_ID = "adget_wall_id";
    public static final String FYBER_APP_ID = "fyber_app_id";
    public static final String FYBER_SECURITY_KEY = "fyber_security_key";

    /**
     * Written by the first task.
     */
    public static final String DAILY_CHECK_REWARD = "daily_check_rewards";

    public static final String REFER_PAGE_TEXT = "refer_page_text";
    /**
     * The three BLOCK_ flags come from the first task and are stored as the raw strings the server
     * sent. Turning them into true or false is left to whatever code reads them.
     */
    public static final String BLOCK_ROOTED_DEVICE = "block_rooted_devices";
    public static final String BLOCK_VPN_ACCESS = "block_vpn_access";
    public static final String BLOCK_APP_CLONE = "block_app_clone";
    /**
     * Written by the first task.
     */
    public static final String ONE_SIGNAL_APP_ID = "one_signal_app_id";



    /**
     * All three spin keys are filled by the third task.
     */
    public static final String SPIN_VIDEO_ADS = "spin_video_ads";
    public static final String SPIN_COUNT_AVA = "spin_count_ava";
    public static final String SPIN_INT_ADS = "spin_int_ads";


    /**
     * Every VI_ reward key is filled by the third task.
     */
    public static final String VI_ADMOB_REWARD = "vi_admob_reward";
    public static final String VI_APPLOVIN_REWARD = "vi_applovin_reward";
    public static final String VI_ADCOLONY_REWARD = "vi_adcolony_reward";

    public static final String VI_UNITY_REWARD = "vi_unity_reward";
    /**
     * The string is spelled "vi_vugnle_reward", matching the field name the third task reads,
     * while the constant name is spelled differently. When tracing server data, search by the
     * string rather than the constant name.
     */
    public static final String VI_VUNGLE_REWARD = "vi_vugnle_reward";
    public static final String VI_FACEBOOK_REWARD = "vi_facebook_reward";

    public static final String VI_STARTAPP_REWARD = "vi_startapp_reward";


    /**
     * One shared instance for the whole process. It stays null until the first setString or
     * getString call builds it from that call's context; later calls reuse it and ignore the
     * context they pass.
     */
    private static PrefManager prefManager;

    /**
     * Creates the shared PrefManager on first use, then delegates the write to it. All three tasks
     * call this with AppController.getInstance() as the context.
     */
    public static void setString(Context context, String preKey, String setString) {
        if (prefManager == null) {
            prefManager = new PrefManager(context);
        }
        prefManager.setString(preKey, setString);
    }
    /**
     * Uses the same lazy creation as setString, so a read before any write still gets a working
     * PrefManager. What comes back for a key that was never written depends on PrefManager.
     */
    public static String getString(Context context, String prefKey) {
        if (prefManager == null) {
            prefManager = new PrefManager(context);
        }
        return prefManager.getString(prefKey);
    }


    /**
     * Fetches API.APP_SETTINGS_API and stores the general settings: bonuses, privacy policy, block
     * flags, ad ids, daily reward and refer page text. The String params passed to execute are
     * ignored. As with any AsyncTask, doInBackground runs on a worker thread, and onPostExecute
     * runs on the main thread with doInBackground's return value.
     */
    public static class getAPP_SETTINGS_DATA_API extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(String... params) {
            // Any IOException from building the URL, connecting or reading, and any JSONException
            // from parsing, is logged here. Control then falls through to return null, which
            // onPostExecute treats as no data.
            try {
                // A malformed URL raises MalformedURLException, which is an IOException, so it
                // also ends in a logged error and a null result.
                URL url = new URL(API.APP_SETTINGS_API);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                // No headers or query parameters are added, so the endpoint URL alone decides the
                // response.
                connection.setRequestMethod("GET");

                int responseCode = connection.getResponseCode();
                // Only code 200 is accepted. Any other status, including other 2xx codes, is
                // logged and yields null.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = connection.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder response = new StringBuilder();

                    String line;
                    // readLine strips line terminators, so the lines are joined with nothing
                    // between them. JSON only needs whitespace between tokens, so a pretty-printed
                    // body still parses the same.
                    while ((line = bufferedReader.readLine()) != null) {
                        response.append(line);
                    }

                    bufferedReader.close();
                    inputStream.close();

                    // The body must be a JSON object. A top-level array or plain text throws
                    // JSONException, which is caught below, and null is returned.
                    return new JSONObject(response.toString());
                } else {
                    Log.e(TAG, "HTTP request error. Response Code: " + responseCode);
                }
            } catch (IOException | JSONException e) {
                Log.e(TAG, "Error: " + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            // A null result from any failure above takes the else branch. An empty object "{}"
            // passes this test, then fails on the first getString and lands in the catch.
            if (result != null && !result.toString().equals("[]")) {
                // All 27 fields are read before any is stored. getString throws JSONException for
                // a missing field, so if even one is absent, nothing from this response is written
                // and previously stored values stay as they were. A numeric field such as 50 comes
                // back as the string "50".
                try {

                    String  signup_bonus = result.getString("signup_bonus");
                    String  refer_bonus = result.getString("refer_bonus");
                    String  privacy_policy = result.getString("privacy_policy");
                    String startapp_id = result.getString("startapp_id");

                    String block_rooted_devices = result.getString("block_rooted_devices");
                    String block_vpn_access = result.getString("block_vpn_access");
                    String block_app_clone = result.getString("block_app_clone");

                    String adcolony_app_id = result.getString("adcolony_app_id");
                    String adcolony_reward_zone = result.getString("adcolony_reward_zone");
                    String daily_check_rewards = result.getString("daily_check_rewards");
                    String int_ads_count = result.getString("int_ads_count");

                    String collect_rewards_ads = result.getString("collect_rewards_ads");
                    String collect_int_ads = result.getString("collect_int_ads");
                    String unity_game_id = result.getString("unity_game_id");
                    String minas_reward_point = result.getString("minas_reward_point");

                    String admob_banner_ads_id = result.getString("admob_banner_ads_id");
                    String admob_video_ads_id = result.getString("admob_video_ads_id");
                    String vungle_key = result.getString("vungle_key");
                    String vungle_int_ads_id = result.getString("vungle_int_ads_id");
                    String adcolony_int_zone_id = result.getString("adcolony_int_zone_id");
                    String int_admob_ads_id = result.getString("int_admob_ads_id");
                    String ironsource_app_key = result.getString("ironsource_app_key");
                    String open_rewards_ads = result.getString("open_rewards_ads");
                    String open_int_ads = result.getString("open_int_ads");
                    String gold_video_ads = result.getString("gold_video_ads");
                    String one_signal_app_id = result.getString("one_signal_app_id");
                    String refer_page_text = result.getString("refer_page_text");

                    // Writes start only after every read above has succeeded. Each value goes
                    // under the key whose string equals its field name.
                    setString(AppController.getInstance(), SIGN_UP_BONUS, signup_bonus);
                    setString(AppController.getInstance(), REFER_BONUS, refer_bonus);
                    setString(AppController.getInstance(), APP_PRIVACY_URL, privacy_policy);
                    setString(AppController.getInstance(), STARTAPP_ID, startapp_id);

                    setString(AppController.getInstance(), BLOCK_ROOTED_DEVICE, block_rooted_devices);
                    setString(AppController.getInstance(), BLOCK_VPN_ACCESS, block_vpn_access);
                    setString(AppController.getInstance(), BLOCK_APP_CLONE, block_app_clone);

                    setString(AppController.getInstance(), ADCOLONY_APP_ID, adcolony_app_id);
                    setString(AppController.getInstance(), ADCOLONY_REWARD_ZONE_ID, adcolony_reward_zone);
                    setString(AppController.getInstance(), DAILY_CHECK_REWARD, daily_check_rewards);
                    setString(AppController.getInstance(), INT_ADS_COUNT, int_ads_count);

                    setString(AppController.getInstance(), COLLECT_REWARDS_ADS, collect_rewards_ads);
                    setString(AppController.getInstance(), COLLECT_INT_ADS, collect_int_ads);
                    setString(AppController.getInstance(), UNITY_GAME_ID, unity_game_id);
                    setString(AppController.getInstance(), MINAS_REWARD_POINT, minas_reward_point);

                    setString(AppController.getInstance(), ADMOB_BANNER_ADS_ID, admob_banner_ads_id);
                    setString(AppController.getInstance(), ADMOB_VIDEO_ADS_ID, admob_video_ads_id);
                    setString(AppController.getInstance(), VUNGLE_KEY, vungle_key);
                    setString(AppController.getInstance(), VUNGLE_INT_ADS_ID, vungle_int_ads_id);

                    setString(AppController.getInstance(), ADCOLONY_INT_ZONE_ID, adcolony_int_zone_id);
                    setString(AppController.getInstance(), INT_ADMOB_ADS_ID, int_admob_ads_id);
                    setString(AppController.getInstance(), IRONSOURCE_APP_KEY, ironsource_app_key);
                    setString(AppController.getInstance(), OPEN_REWARDS_ADS, open_rewards_ads);

                    setString(AppController.getInstance(), OPEN_INT_ADS, open_int_ads);
                    setString(AppController.getInstance(), GOLD_REWARDS_VIDEO_ADS, gold_video_ads);
                    setString(AppController.getInstance(), ONE_SIGNAL_APP_ID, one_signal_app_id);
                    setString(AppController.getInstance(), REFER_PAGE_TEXT, refer_page_text);

                    // Reached only after all 27 values have been stored.
                    Log.e(TAG, "app settings"+result);
                } catch (JSONException e) {
                    Log.e(TAG, "Error parsing JSON: " + e.getMessage());
                }
            } else {
                // Reached for a null result, meaning an HTTP, network or parse failure in
                // doInBackground. Nothing is written and the earlier stored values remain.
                Log.d(TAG, "User not found.");
            }
        }
    }

    /**
     * Does the same fetch and parse as the first task, but against API.APP_SETTINGS_TWO. It stores
     * the point, scratch, pot, pay-earn, tic and wall settings.
     */
    public static class getAPP_SETTINGS_DATA_API_TWO extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(String... params) {
            try {
                // As in the first task, a bad URL or network error is caught below as an
                // IOException and ends in null.
                URL url = new URL(API.APP_SETTINGS_TWO);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");

                int responseCode = connection.getResponseCode();
                // Only status 200 produces a body; any other code is logged and yields null.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = connection.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder response = new StringBuilder();

                    String line;
                    // Lines are joined without separators, which leaves the parsed JSON unchanged.
                    while ((line = bufferedReader.readLine()) != null) {
                        response.append(line);
                    }

                    bufferedReader.close();
                    inputStream.close();

                    // A body that is not a JSON object throws here and ends in null.
                    return new JSONObject(response.toString());
                } else {
                    Log.e(TAG, "HTTP request error. Response Code: " + responseCode);
                }
            } catch (IOException | JSONException e) {
                Log.e(TAG, "Error: " + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            // A null result, caused by any failure in doInBackground, skips all writes and goes to
            // the else branch.
            if (result != null && !result.toString().equals("[]")) {
                // Same all-or-nothing order as the first task: all 26 fields are read first. A
                // single missing field, such as "fyber_security_key", stops the whole batch before
                // any write.
                try {

                    String king_pot_video_ads = result.getString("king_pot_video_ads");
                    String pollfish_key_app = result.getString("pollfish_key_app");

                    String pay_earn_rewards_point = result.getString("pay_earn_rewards_point");
                    String pay_earn_video_ads = result.getString("pay_earn_video_ads");
                    String ada_scratch_point = result.getString("ada_scratch_point");
                    String extra_scratch_point = result.getString("extra_scratch_point");
                    String gret_scratch_point = result.getString("gret_scratch_point");
                    String ada_scratch_video_ads = result.getString("ada_scratch_video_ads");
                    String ada_scratch_int_ads = result.getString("ada_scratch_int_ads");
                    String extra_scratch_int_ads = result.getString("extra_scratch_int_ads");
                    String extra_scratch_video_ads = result.getString("extra_scratch_video_ads");
                    String great_scratch_point = result.getString("great_scratch_point");
                    String great_scratch_video_ads = result.getString("great_scratch_video_ads");
                    String great_scratch_int_ads = result.getString("great_scratch_int_ads");

                    String open_rewards_point = result.getString("open_rewards_point");
                    String gold_rewards_point = result.getString("gold_rewards_point");
                    String king_pot_point = result.getString("king_pot_point");

                    String everday_video_ads = result.getString("everday_video_ads");
                    String everday_int_ads = result.getString("everday_int_ads");
                    String tic_tac_point = result.getString("tic_tac_point");
                    String tic_video_ads = result.getString("tic_video_ads");
                    String tic_int_ads = result.getString("tic_int_ads");
                    String adget_wall_id = result.getString("adget_wall_id");
                    String fyber_app_id = result.getString("fyber_app_id");
                    String fyber_security_key = result.getString("fyber_security_key");
                    String collect_rewards_point = result.getString("collect_rewards_point");



                    setString(AppController.getInstance(), KING_POT_REWARDS_VIDEO_ADS, king_pot_video_ads);
                    setString(AppController.getInstance(), POLLFISH_APP_KEY, pollfish_key_app);


                    setString(AppController.getInstance(), PAY_EARN_GIFT_REWARDS_POINT, pay_earn_rewards_point);
                    setString(AppController.getInstance(), PAY_EARN_GIFT_VIDEO_ADS, pay_earn_video_ads);

                    setString(AppController.getInstance(), ADA_SCRATCH_POINT, ada_scratch_point);
                    setString(AppController.getInstance(), EXTRA_SCRATCH_POINT, extra_scratch_point);
                    setString(AppController.getInstance(), GRET_SCRATCH_POINT, gret_scratch_point);
                    // The field "ada_scratch_video_ads" is stored under ADS_SCRATCH_VIDEO_ADS,
                    // whose string is also "ada_scratch_video_ads".
                    setString(AppController.getInstance(), ADS_SCRATCH_VIDEO_ADS, ada_scratch_video_ads);
                    setString(AppController.getInstance(), ADA_SCRATCH_INT_ADS, ada_scratch_int_ads);
                    setString(AppController.getInstance(), EXTRA_SCRATCH_INT_ADS, extra_scratch_int_ads);
                    setString(AppController.getInstance(), EXTRA_SCRATCH_VIDEO_ADS, extra_scratch_video_ads);
                    setString(AppController.getInstance(), GREAT_SCRATCH_POINT, great_scratch_point);
                    setString(AppController.getInstance(), GREAT_SCRATCH_VIDEO_ADS, great_scratch_video_ads);
                    setString(AppController.getInstance(), GREAT_SCRATCH_INT_ADS, great_scratch_int_ads);

                    setString(AppController.getInstance(), OPEN_REWARDS_POINT, open_rewards_point);
                    setString(AppController.getInstance(), GOLD_REWARDS_POINT, gold_rewards_point);
                    setString(AppController.getInstance(), KING_POT_REWARDS_POINT, king_pot_point);

                    setString(AppController.getInstance(), EVERDAY_GIFT_VIDEO_ADS, everday_video_ads);
                    setString(AppController.getInstance(), EVERDAY_GIFT_INT_ADS, everday_int_ads);
                    setString(AppController.getInstance(), TIC_TAC_POINT, tic_tac_point);
                    setString(AppController.getInstance(), TIC_VIDEO_ADS, tic_video_ads);
                    setString(AppController.getInstance(), TIC_INT_ADS, tic_int_ads);
                    setString(AppController.getInstance(), ADGET_WALL_ID, adget_wall_id);
                    setString(AppController.getInstance(), FYBER_APP_ID, fyber_app_id);
                    setString(AppController.getInstance(), FYBER_SECURITY_KEY, fyber_security_key);
                    // This is the last write, so the log line below runs only after a complete
                    // batch.
                    setString(AppController.getInstance(), COLLECT_REWARD_POINT, collect_rewards_point);

                    // the response holds the fyber security key, so it is not logged
                    Log.e(TAG, "app settings");
                } catch (JSONException e) {
                    Log.e(TAG, "Error parsing JSON: " + e.getMessage());
                }
            } else {
                // Reached only when doInBackground returned null. The values stored by this task
                // stay as they were.
                Log.d(TAG, "User not found.");
            }
        }
    }
    /**
     * Third fetch, against API.APP_SETTINGS_TT, using the same request, read and parse steps as
     * the other two tasks. It stores the VI_ rewards, the spin settings, every COUNT_AVA key and
     * VIDEO_WALL_AVA.
     */
    public static class getAPP_SETTINGS_DATA_API_TREE extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(String... params) {
            try {
                // A bad URL or network failure is caught below and gives a null result.
                URL url = new URL(API.APP_SETTINGS_TT);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");

                int responseCode = connection.getResponseCode();
                // Only status 200 produces a body; any other code is logged and yields null.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = connection.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder response = new StringBuilder();

                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        response.append(line);
                    }

                    bufferedReader.close();
                    inputStream.close();

                    // A response that is not a JSON object throws here and ends in null.
                    return new JSONObject(response.toString());
                } else {
                    Log.e(TAG, "HTTP request error. Response Code: " + responseCode);
                }
            } catch (IOException | JSONException e) {
                Log.e(TAG, "Error: " + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            // A null result from any failure goes to the else branch. An empty object fails on the
            // first getString instead.
            if (result != null && !result.toString().equals("[]")) {
                // All 18 fields are read before anything is stored, so one missing field leaves
                // every key this task owns unchanged.
                try {

                    String vi_applovin_reward = result.getString("vi_applovin_reward");
                    String vi_adcolony_reward = result.getString("vi_adcolony_reward");
                    String vi_admob_reward = result.getString("vi_admob_reward");
                    String vi_startapp_reward = result.getString("vi_startapp_reward");
                    String vi_facebook_reward = result.getString("vi_facebook_reward");

                    String spin_video_ads = result.getString("spin_video_ads");
                    String spin_int_ads = result.getString("spin_int_ads");
                    String spin_count_ava = result.getString("spin_count_ava");

                    String tic_tac_toe_count_ava = result.getString("tic_tac_toe_count_ava");
                    String collect_count_ava = result.getString("collect_count_ava");


                    String open_count_ava = result.getString("open_count_ava");


                    String eve_count_ava = result.getString("eve_count_ava");


                    String ads_scratch_count_ava = result.getString("ads_scratch_count_ava");


                    String ex_scratch_count_ava = result.getString("ex_scratch_count_ava");


                    String gr_scratch_count_ava = result.getString("gr_scratch_count_ava");

                    // Read with its own spelling, "vi_vugnle_reward", and stored under
                    // VI_VUNGLE_REWARD, whose string has the same spelling.
                    String vi_vugnle_reward = result.getString("vi_vugnle_reward");
                    String vi_unity_reward = result.getString("vi_unity_reward");
                    String video_wall_ava = result.getString("video_wall_ava");




                    // Writing starts only after all 18 reads have succeeded, and each value goes
                    // under the key whose string matches its field.
                    setString(AppController.getInstance(), VI_APPLOVIN_REWARD, vi_applovin_reward);
                    setString(AppController.getInstance(), VI_ADCOLONY_REWARD, vi_adcolony_reward);
                    setString(AppController.getInstance(), VI_ADMOB_REWARD, vi_admob_reward);
                    setString(AppController.getInstance(), VI_STARTAPP_REWARD, vi_startapp_reward);
                    setString(AppController.getInstance(), VI_FACEBOOK_REWARD, vi_facebook_reward);

                    setString(AppController.getInstance(), SPIN_VIDEO_ADS, spin_video_ads);
                    setString(AppController.getInstance(), SPIN_INT_ADS, spin_int_ads);
                    setString(AppController.getInstance(), SPIN_COUNT_AVA, spin_count_ava);

                    setString(AppController.getInstance(), TIC_TAC_TOE_COUNT_AVA, tic_tac_toe_count_ava);
                    setString(AppController.getInstance(), COLLECT_COUNT_AVA, collect_count_ava);
                    setString(AppController.getInstance(), OPEN_COUNT_AVA, open_count_ava);

                    setString(AppController.getInstance(), EVE_COUNT_AVA, eve_count_ava);

                    setString(AppController.getInstance(), ADS_SCRATCH_COUNT_AVA, ads_scratch_count_ava);

                    setString(AppController.getInstance(), EX_SCRATCH_COUNT_AVA, ex_scratch_count_ava);

                    setString(AppController.getInstance(), GR_SCRATCH_COUNT_AVA, gr_scratch_count_ava);
                    setString(AppController.getInstance(), VI_VUNGLE_REWARD, vi_vugnle_reward);
                    setString(AppController.getInstance(), VI_UNITY_REWARD, vi_unity_reward);
                    setString(AppController.getInstance(), VIDEO_WALL_AVA, video_wall_ava);



                    // Reached only after all 18 values have been stored.
                    Log.e(TAG, "app settings"+result);
                } catch (JSONException e) {
                    Log.e(TAG, "Error parsing JSON: " + e.getMessage());
                }
            } else {
                // Reached only when doInBackground returned null. None of this task's keys change.
                Log.d(TAG, "User not found.");
            }
        }
    }





}

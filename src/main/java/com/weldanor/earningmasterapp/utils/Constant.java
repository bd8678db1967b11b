/*
 * Static helpers shared by the screens. They read and write stored strings through a fresh
 * PrefManager, check connectivity and email format, hide the soft keyboard and show a no-internet
 * dialog. A GetDataFromSQL subclass, once the inherited result handling has run, either moves the
 * user on to MainActivity or reports that no user came back.
 */
package com.weldanor.earningmasterapp.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.weldanor.earningmasterapp.AppController;
import com.weldanor.earningmasterapp.MainActivity;
import com.weldanor.earningmasterapp.utils.shPR.PrefManager;

import org.json.JSONObject;

public class Constant {

    /** The user's stored data; "" for a key never stored. */
    public static String getString(Context context, String key) {
        // A PrefManager is built on each call and holds nothing but the SharedPreferences it
        // opens, so these helpers work from any Context without shared setup.
        return new PrefManager(context).getString(key);
    }

    public static void setString(Context context, String key, String value) {
        // The write goes through apply(), so a getString made right afterwards already sees the
        // new value in memory, even before it reaches disk.
        new PrefManager(context).setString(key, value);
    }

    public static boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and the null check turns
        // that case into false.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isValidEmailAddress(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With no focused view, the decor view still supplies this window's token, so the
            // keyboard can be hidden anyway.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showInternetErrorDialog(Activity activity) {
        // A dialog on a finishing activity would have no window to attach to, so nothing is shown
        // then.
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("No Internet")
                .setMessage("No internet connection. Please check your connection and try again.")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Loads and stores the user's data for an email (as AppController.GetDataFromSQL does), then
     * closes the loading dialog and opens MainActivity as a new task; says so when no user comes back.
     */
    public static class getUserDataAPI extends AppController.GetDataFromSQL {
        private final Activity activity;

        public getUserDataAPI(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            // super runs first, so the user's data is stored before MainActivity starts and reads
            // it.
            super.onPostExecute(result);
            AppController.DismissLoding();
            if (result != null) {
                Intent i = new Intent(activity, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK drops the login screens from the back stack,
                // so Back from MainActivity does not return to them.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(i);
                activity.finish();
            } else {
                Toast.makeText(activity, "User not found", Toast.LENGTH_SHORT).show();
            }
        }
    }
}

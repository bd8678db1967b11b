package com.weldanor.earningmasterapp.utils.shPR;

import android.content.Context;
import android.content.SharedPreferences;

import com.weldanor.earningmasterapp.R;

/**
 * The app's stored values, in the SharedPreferences file that AppController.onCreate opens
 * (settings_file). A key never stored reads as "".
 */
public class PrefManager {

    private final SharedPreferences pref;

    public PrefManager(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        pref = context.getSharedPreferences(context.getString(R.string.settings_file), Context.MODE_PRIVATE);
    }

    public void setString(String key, String value) {
        // apply() writes to disk in the background, but getString on this file sees the new value
        // at once.
        pref.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return pref.getString(key, "");
    }

    /** Clears everything stored (logout). */
    public void clearUserData() {
        // Removes every key in the file, not only the user's.
        pref.edit().clear().apply();
    }
}

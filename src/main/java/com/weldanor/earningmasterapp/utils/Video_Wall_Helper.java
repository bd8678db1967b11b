package com.weldanor.earningmasterapp.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.weldanor.earningmasterapp.AppController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Credits a watched video-wall video, up to the video_wall_ava setting a day. The day's count is
 * kept in video_wall_count with its date in video_wall_date, on the server and locally; the
 * everyday gift counts its day the same way.
 */
public class Video_Wall_Helper {

    private Context context;

    public Video_Wall_Helper(Context context) {
        this.context = context;
    }

    public void addPointOption(String points, String network, Activity activity) {
        // Today's count so far, or -1 when the day's limit is used up.
        int count = countBelowLimit(context, "video_wall_count", "video_wall_date", "video_wall_ava");
        if (count < 0) {
            Toast.makeText(activity, "Today's video limit is reached, come back tomorrow", Toast.LENGTH_SHORT).show();
            return;
        }
        // With a limit of 5 and a count of 4, this credits and stores 5; the next call gets -1.
        credit(activity, points, network, count + 1, "video_wall_count", "video_wall_date");
    }

    static String today() {
        // Dates are compared as text, so storing and checking must use this same format; the day
        // turns over at local midnight.
        return new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
    }

    /**
     * Today's count of a reward limited per day (0 when its stored date is another day), or -1 once
     * it has reached the limit setting.
     */
    public static int countBelowLimit(Context context, String countKey, String dateKey, String limitKey) {
        int count = 0;
        // A stored date from another day, or none, starts the count at 0 without clearing
        // anything.
        if (today().equals(Constant.getString(context, dateKey))) {
            try {
                count = Integer.parseInt(Constant.getString(context, countKey));
            } catch (NumberFormatException e) {
                count = 0;
            }
        }
        int limit;
        try {
            limit = Integer.parseInt(App_Settings.getString(context, limitKey));
        } catch (NumberFormatException e) {
            // An unreadable limit becomes 0, so every call returns -1 and nothing is credited.
            limit = 0;
        }
        return count >= limit ? -1 : count;
    }

    /** Credits the points and stores the day's new count, on the server and locally. */
    public static void credit(Activity activity, String points, String network, int newCount, String countKey, String dateKey) {
        String count = String.valueOf(newCount);
        // Points are sent first; the server then gets the same count and date that are stored
        // locally below.
        AppController.addP(activity, points, network);
        AppController.updateWork(activity, count, today(), countKey, dateKey);
        Constant.setString(activity, countKey, count);
        Constant.setString(activity, dateKey, today());
    }
}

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
 * kept in video_wall_count with its date in video_wall_date, on the server and locally.
 */
public class Video_Wall_Helper {

    private Context context;

    public Video_Wall_Helper(Context context) {
        this.context = context;
    }

    public void addPointOption(String points, String network, Activity activity) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        String today = sdf.format(new Date());

        int count = 0;
        if (today.equals(Constant.getString(context, "video_wall_date"))) {
            try {
                count = Integer.parseInt(Constant.getString(context, "video_wall_count"));
            } catch (NumberFormatException e) {
                count = 0;
            }
        }
        int limit;
        try {
            limit = Integer.parseInt(App_Settings.getString(context, "video_wall_ava"));
        } catch (NumberFormatException e) {
            limit = 0;
        }

        if (count >= limit) {
            Toast.makeText(activity, "Today's video limit is reached, come back tomorrow", Toast.LENGTH_SHORT).show();
            return;
        }

        String newCount = String.valueOf(count + 1);
        AppController.addP(activity, points, network);
        AppController.updateWork(activity, newCount, today, "video_wall_count", "video_wall_date");
        Constant.setString(context, "video_wall_count", newCount);
        Constant.setString(context, "video_wall_date", today);
    }
}

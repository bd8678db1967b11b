package com.weldanor.earningmasterapp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start: the backend stand-in on 127.0.0.1, the app's launcher screen opened through
 * AppController as a phone opens it, and what the screen shows printed. Run with -Dtest=StartApp.
 */
public class StartApp extends AppRun {

    @Test
    public void start() {
        System.out.println("backend stand-in: " + System.getProperty("admin_url"));
        AppController app = AppController.getInstance();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity shown = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        Intent next = started(shown);
        if (next != null) {
            shown = Robolectric.buildActivity(classOf(next), next).setup().get();
        }
        waitUntil(() -> true, 500);
        System.out.println("screen: " + shown.getClass().getSimpleName());
        print(shown.getWindow().getDecorView(), "  ");
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}

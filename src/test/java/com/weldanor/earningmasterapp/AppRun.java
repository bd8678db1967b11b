package com.weldanor.earningmasterapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.weldanor.earningmasterapp.utils.App_Settings;
import com.weldanor.earningmasterapp.utils.Constant;

import earningmaster.backend.BackendServer;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Base of the app's tests: the backend stand-in on a free loopback port, and ways to wait for it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppRun {

    static {
        // BaseUrl reads admin_url once per JVM, so the backend starts once for all tests.
        if (System.getProperty("admin_url") == null) {
            try {
                BackendServer server = BackendServer.start(0, "stubs/backend");
                System.setProperty("admin_url", "http://127.0.0.1:" + server.port() + "/earningmaster/");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** App_Settings and AppController keep a cache across the tests of one JVM: start each test clean. */
    @Before
    public void clearCaches() throws ReflectiveOperationException {
        Field prefManager = App_Settings.class.getDeclaredField("prefManager");
        prefManager.setAccessible(true);
        prefManager.set(null, null);
        AppController.Userpoints = null;
    }

    /** Runs the main looper (and its clock, in steps of stepMillis) until the condition holds. */
    public static void waitUntil(BooleanSupplier condition, long stepMillis) {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMillis));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    public static void waitUntil(BooleanSupplier condition) {
        waitUntil(condition, 0);
    }

    /** The activity that the given one started last, or null. */
    public static Intent started(Activity activity) {
        return shadowOf(activity).peekNextStartedActivity();
    }

    /**
     * Registers a user with the backend stand-in and stores its data the way the app's refresh does,
     * so a screen test starts logged in. Answers the user's user_id.
     */
    public static String loggedInUser(String email) throws IOException {
        String userId = String.valueOf(10000000 + (System.nanoTime() % 80000000));
        post("signup.php", "method", "regUser", "email", email, "password", "secret1", "username", "tester",
                "name", "Test User", "phone", "+1555" + userId, "user_country", "Testland", "device_id", "device-1",
                "refer", "R" + userId, "user_id", userId, "refer_code", "");
        new AppController.GetDataFromSQL().execute(email);
        waitUntil(() -> userId.equals(Constant.getString(AppController.getInstance(), "user_id")));
        return userId;
    }

    /** A form POST straight to the backend stand-in, for a test's own setup; answers the body. */
    public static String post(String endpoint, String... keyValues) throws IOException {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            if (body.length() > 0) body.append('&');
            body.append(URLEncoder.encode(keyValues[i], "UTF-8")).append('=')
                    .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(System.getProperty("admin_url") + "api/" + endpoint).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        try (InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}

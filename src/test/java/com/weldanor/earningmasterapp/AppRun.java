package com.weldanor.earningmasterapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.weldanor.earningmasterapp.utils.App_Settings;
import com.weldanor.earningmasterapp.utils.Constant;

import com.sun.net.httpserver.HttpServer;

import earningmaster.backend.BackendServer;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Base of the app's tests: the backend stand-in on a free loopback port, and ways to wait for it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppRun {

    /** The backend stand-in; it answers one request at a time, so holding its lock holds every answer back. */
    static BackendServer server;

    static {
        // BaseUrl reads admin_url once per JVM, so the backend starts once for all tests.
        if (System.getProperty("admin_url") == null) {
            try {
                // Port 0 lets the system pick a free port, and admin_url then carries it.
                server = BackendServer.start(0, "stubs/backend");
                System.setProperty("admin_url", "http://127.0.0.1:" + server.port() + "/earningmaster/");
            } catch (IOException e) {
                // Fails class loading, so every test in the JVM fails instead of running without a
                // backend.
                throw new IllegalStateException(e);
            }
        }
    }

    /** App_Settings and AppController keep a cache across the tests of one JVM: start each test clean. */
    @Before
    public void clearCaches() throws ReflectiveOperationException {
        // The field is private, hence reflection; if it is renamed, every test stops here with
        // NoSuchFieldException.
        Field prefManager = App_Settings.class.getDeclaredField("prefManager");
        prefManager.setAccessible(true);
        prefManager.set(null, null);
        AppController.Userpoints = null;
        AppController.dialog = null;
    }

    /** Whether the app's loading dialog (AppController.lodingDialog) is up. */
    public static boolean loading() {
        return AppController.dialog != null && AppController.dialog.isShowing();
    }

    /**
     * Runs the step with every HTTP request of the JVM sent to a proxy on 127.0.0.1 that answers each
     * with this status and body; with status 0 nothing listens there, as when the network is down.
     */
    public static void whileServer(int status, String body, Runnable step) throws IOException {
        ProxySelector before = ProxySelector.getDefault();
        HttpServer proxy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        proxy.createContext("/", ex -> {
            byte[] b = body.getBytes(StandardCharsets.UTF_8);
            // A length of -1 sends no body; 0 would mean a chunked body of unknown length.
            ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        proxy.start();
        // The address is taken while the proxy is bound. For status 0 it then points at a closed
        // port, so connections are refused.
        Proxy to = new Proxy(Proxy.Type.HTTP, proxy.getAddress());
        if (status == 0) proxy.stop(0);
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Every URI goes through the proxy, the backend on loopback included.
                return List.of(to);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            step.run();
        } finally {
            // Restored even when the step throws, so later tests reach the backend directly.
            ProxySelector.setDefault(before);
            proxy.stop(0);
        }
    }

    /** Opens the screen with the network down, the server failing, and the server answering no JSON: each time its loading dialog closes. */
    public static void failuresCloseLoading(Class<? extends Activity> screen, Intent intent) throws IOException {
        // 0 means no listener, 500 a server error, and 200 with "Error!" a body that is not JSON.
        for (int status : new int[]{0, 500, 200}) {
            whileServer(status, "Error!", () -> {
                Robolectric.buildActivity(screen, intent).setup();
                waitUntil(() -> !loading());
            });
        }
    }

    /** Runs the main looper (and its clock, in steps of stepMillis) until the condition holds. */
    public static void waitUntil(BooleanSupplier condition, long stepMillis) {
        // At most 400 rounds. The 25 ms sleeps give request threads about 10 s of real time, and
        // the looper's clock moves 400 × stepMillis.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMillis));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // Runs what the last round posted before the final check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    public static void waitUntil(BooleanSupplier condition) {
        // A step of 0 runs only tasks already due and never moves the clock.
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
        // E.g. nanoTime ending in 12345678 gives 22345678. Phone and refer below derive from it,
        // so each registration differs.
        String userId = String.valueOf(10000000 + (System.nanoTime() % 80000000));
        post("signup.php", "method", "regUser", "email", email, "password", "secret1", "username", "tester",
                "name", "Test User", "phone", "+1555" + userId, "user_country", "Testland", "device_id", "device-1",
                "refer", "R" + userId, "user_id", userId, "refer_code", "");
        new AppController.GetDataFromSQL().execute(email);
        // Compared with this id, not just checked for non-empty, so a user_id stored earlier does
        // not end the wait.
        waitUntil(() -> userId.equals(Constant.getString(AppController.getInstance(), "user_id")));
        return userId;
    }

    /** A form POST straight to the backend stand-in, for a test's own setup; answers the body. */
    public static String post(String endpoint, String... keyValues) throws IOException {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            // keyValues come in key, value pairs; an odd count throws
            // ArrayIndexOutOfBoundsException.
            if (body.length() > 0) body.append('&');
            body.append(URLEncoder.encode(keyValues[i], "UTF-8")).append('=')
                    .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(System.getProperty("admin_url") + "api/" + endpoint).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        // HttpURLConnection's getInputStream throws on 4xx and 5xx, so those bodies are read from
        // the error stream.
        try (InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}

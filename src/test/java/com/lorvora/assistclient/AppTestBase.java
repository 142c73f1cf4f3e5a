package com.lorvora.assistclient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;

import com.lorvora.assistclient.application.MyApplication;
import com.lorvora.assistclient.constant.AddressConstant;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Starts the backend stand-in once on a free loopback port and points the app's base-URL setting
 * (and the Qiniu stand-in's upload host) at it, before any app class reads them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    private static HttpServer server;
    private static final String host;
    /** AddressConstant's URLs as the app starts; a test may point one elsewhere, and each test starts from these. */
    private static final Map<Field, Object> addresses = new HashMap<>();
    /** Loopback servers with a reply the backend stand-in never gives; see {@link #replying}. */
    private static final List<HttpServer> replyServers = new ArrayList<>();
    /** Refused at once: nothing listens on this loopback port. */
    protected static final String REFUSED = "http://127.0.0.1:1";

    static {
        resetBackend();
        host = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("assistclient.baseUrl", host + "/bk");
        System.setProperty("qiniu.upHost", host);
        try {
            for (Field f : AddressConstant.class.getFields()) {
                addresses.put(f, f.get(null));
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /** Restarts the backend stand-in on the same port with its seeded state. */
    protected static void resetBackend() {
        try {
            int port = 0;
            if (server != null) {
                port = server.getAddress().getPort();
                server.stop(0);
            }
            server = BackendServer.start(port);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    protected Context app;

    /** Screens whose verification-code countdown still ticks; see {@link #closeAfterTest}. */
    private static final List<Activity> countingDown = new ArrayList<>();

    /**
     * The countdown ticks on its own Timer thread for a minute and posts each tick to the screen's
     * button, so while the window stays open the ticks reach the main looper of later tests. The
     * window is closed after this test, as Android does when the user leaves the screen; later
     * ticks then stay with the detached button.
     */
    protected static void closeAfterTest(Activity screen) {
        countingDown.add(screen);
    }

    /**
     * Starts a loopback server that answers each request with the body once the gate opens (null:
     * at once), and returns its address.
     */
    protected static String replying(String body, CountDownLatch gate) throws IOException {
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.createContext("/", ex -> {
            try {
                if (gate != null) gate.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            byte[] b = body.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, b.length == 0 ? -1 : b.length);
            try (OutputStream o = ex.getResponseBody()) {
                o.write(b);
            }
        });
        s.start();
        replyServers.add(s);
        return "http://127.0.0.1:" + s.getAddress().getPort();
    }

    @Before
    public void setUpDevice() throws IllegalAccessException {
        resetBackend();
        for (Map.Entry<Field, Object> a : addresses.entrySet()) {
            a.getKey().set(null, a.getValue());
        }
        System.setProperty("qiniu.upHost", host);
        // each test is a new start of the app, whose process keeps no signed-in user in memory
        MyApplication.clearNull();
        app = RuntimeEnvironment.getApplication();
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("860000000000001");
    }

    /**
     * Lets work still under way on the stand-ins' worker threads post its callbacks within this
     * test, where they can run, rather than into the start of the next one.
     */
    @After
    public void settleWorkerThreads() {
        for (Activity screen : countingDown) {
            screen.getWindowManager().removeViewImmediate(screen.getWindow().getDecorView());
        }
        countingDown.clear();
        long end = System.currentTimeMillis() + 3000;
        while (workerBusy() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            sleep(20);
        }
        ShadowLooper.idleMainLooper();
        for (HttpServer s : replyServers) {
            s.stop(0);
        }
        replyServers.clear();
    }

    private static boolean workerBusy() {
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            if (t.getKey() == Thread.currentThread()) {
                continue;
            }
            for (StackTraceElement f : t.getValue()) {
                String c = f.getClassName();
                if (c.startsWith("com.lidroid.") || c.startsWith("com.qiniu.") || c.startsWith("com.igexin.")
                        || c.startsWith("com.lorvora.")) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Calls the backend stand-in directly, with the JSON body the app sends, and returns its reply. */
    public static JSONObject backend(String method, String... namesAndValues) {
        try {
            JSONObject body = new JSONObject().put("method", method);
            for (int i = 0; i < namesAndValues.length; i += 2) {
                body.put(namesAndValues[i], namesAndValues[i + 1]);
            }
            return new JSONObject(new String(post(System.getProperty("assistclient.baseUrl") + "/" + method,
                    body.toString().getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    public static byte[] post(String url, byte[] body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setDoOutput(true);
            try (OutputStream o = c.getOutputStream()) {
                o.write(body);
            }
            try (InputStream in = c.getInputStream()) {
                return in.readAllBytes();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (the replies of the real HTTP calls arrive there). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            sleep(20);
        }
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for the screen to start an activity and returns that intent. */
    protected static Intent waitForStart(Activity from, Class<?> target) {
        Intent[] started = new Intent[1];
        waitFor(() -> {
            Intent i = shadowOf(from).getNextStartedActivity();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(target.getName())) {
                started[0] = i;
            }
            return started[0] != null;
        });
        return started[0];
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
        ShadowLooper.idleMainLooper();
    }
}

package com.welrilio.test;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import com.hookylin.us.ryjq.google.R;
import com.welrilio.main.MainActivity;
import com.welrilio.main.SplashActivity;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import sdkserver.SdkServer;

/**
 * Starts the SDK server stand-in and the app from SplashActivity to MainActivity's game page, then
 * plays the page: {@link #page} opens a flamegames:// address through the web view's client, as the
 * page's navigation does, and returns the JSON the app hands to the page's callback.
 * Each test class runs in a JVM of its own (surefire reuseForks=false): the SDK keeps static state.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    protected SdkServer server;
    protected MainActivity main;
    protected WebView webView;
    private String lastJs;

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Before
    public void launch() {
        server = SdkServer.start(app().getString(R.string.zk_base_url));
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(getMainLooper()).idle();
        webView = find(main.getWindow().getDecorView(), WebView.class);
    }

    /** A new game screen, as when MainActivity is recreated: page calls then come from its web view. */
    protected void newGameScreen() {
        main = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup().get();
        shadowOf(getMainLooper()).idle();
        webView = find(main.getWindow().getDecorView(), WebView.class);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Sends a page call and waits for the app's answer to callback "cb"; null when none comes. */
    protected String page(String func, String dataJson) {
        String json = "{\"func\":\"" + func + "\",\"cb\":\"cb\",\"data\":" + dataJson + "}";
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "flamegames://?" + URLEncoder.encode(json, StandardCharsets.UTF_8));
        return awaitAnswer();
    }

    /** Runs the app until the page gets a new callback; returns its JSON argument, or null after 10 s. */
    protected String awaitAnswer() {
        String[] answer = new String[1];
        runUntil(() -> {
            String js = shadowOf(webView).getLastEvaluatedJavascript();
            if (js == null || js == lastJs) return false;
            lastJs = js;
            answer[0] = js.substring(js.indexOf("('") + 2, js.lastIndexOf("')")).replace("\\'", "'").replace("\\\\", "\\");
            return true;
        });
        return answer[0];
    }

    /** Runs the main looper, its clock keeping pace with real time, until done says so or 10 s pass. */
    protected static boolean runUntil(BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            if (done.getAsBoolean()) return true;
            sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return done.getAsBoolean();
    }

    protected static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The next screen the app started, with its intent; null when none. */
    protected static Intent nextScreen() {
        return shadowOf(app()).getNextStartedActivity();
    }

    protected static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }
}

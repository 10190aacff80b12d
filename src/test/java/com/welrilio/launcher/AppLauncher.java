package com.welrilio.launcher;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import com.hookylin.us.ryjq.google.R;
import com.welrilio.main.SplashActivity;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import sdkserver.SdkServer;

/**
 * Starts the app under Robolectric with the SDK server stand-in running, then plays the game page:
 * each line of -Dapp.input is a flamegames://?<url-encoded JSON> address the page opens. Prints each
 * JavaScript callback the app evaluates in the page and each screen it opens.
 *   mvn -B test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false -Dapp.input=FILE
 * (not a test: its name doesn't end in Test, so a plain `mvn test` doesn't run it)
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    private String lastJs;

    @Test
    public void run() throws Exception {
        String input = System.getProperty("app.input");
        Assume.assumeTrue("set -Dapp.input=FILE", input != null);
        SdkServer server = SdkServer.start(RuntimeEnvironment.getApplication().getString(R.string.zk_base_url));
        try {
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));
            Intent next = shadowOf(splash).getNextStartedActivity();
            Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            shadowOf(getMainLooper()).idle();
            WebView webView = findWebView(main.getWindow().getDecorView());
            print("screen " + main.getClass().getName() + " showing " + shadowOf(webView).getLastLoadedUrl());
            for (String line : Files.readAllLines(Paths.get(input), StandardCharsets.UTF_8)) {
                if (line.isBlank()) continue;
                print("page  " + URLDecoder.decode(line.substring(line.indexOf('?') + 1), "UTF-8"));
                shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, line.trim());
                runApp(webView);
            }
        } finally {
            server.stop();
        }
    }

    /** Runs the main looper, its clock moving with real time, until the app answers and then is quiet for 0.5 s, or 15 s pass. */
    private void runApp(WebView webView) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            boolean answered = false;
            String js = shadowOf(webView).getLastEvaluatedJavascript();
            if (js != null && js != lastJs) { // each evaluation is a new string, so a repeated answer shows too
                lastJs = js;
                print("js    " + js);
                answered = true;
            }
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; answered = true) {
                print("screen " + (i.getComponent() != null ? i.getComponent().getClassName() : i.getAction() + " " + i.getDataString()));
            }
            if (answered) end = System.currentTimeMillis() + 500;
        }
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) return (WebView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = findWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static void print(String line) {
        System.out.println("APP> " + line);
        System.out.flush();
    }
}

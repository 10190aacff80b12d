/*
 * Initializes, sends openService, and builds the PlatformWebViewActivity it starts. It checks that
 * the WebView loads the server's customer-service URL and exposes a WebJsBridge whose
 * GetClientInfo reports the app's package name. It then calls LoginByOauth for Google and
 * Facebook, answers each sign-in screen with OK, and parses the loginOauthCallback script sent to
 * the page. Last, CallApp is called with a URL that no activity resolves, and the test passes only
 * if that call returns without an exception.
 */
package com.welrilio.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import com.facebook.FacebookActivity;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.gson.JsonObject;
import com.hookylin.us.ryjq.google.R;
import com.welrilio.outersdk.ui.activity.PlatformWebViewActivity;
import com.welrilio.outersdk.ui.widget.web.WebJsBridge;
import org.junit.Test;
import org.robolectric.Robolectric;

/** openService shows the customer-service page from initialize, with its JS interface and account binding. */
public class OpenServiceTest extends PlayerHarness {
    @Test
    public void openServiceShowsTheServicePageWithItsBridge() {
        assertEquals("{\"state\":1}", page("initialize", "{}"));
        send("openService", "{}");
        Intent next = nextScreen();
        assertEquals(PlatformWebViewActivity.class.getName(), next.getComponent().getClassName());
        // The started intent is passed to buildActivity, so the activity sees the extras
        // openService put in it.
        PlatformWebViewActivity page = Robolectric.buildActivity(PlatformWebViewActivity.class, next).setup().get();
        WebView web = find(page.getWindow().getDecorView(), WebView.class);
        assertEquals(server.getCustomerServiceUrl(), shadowOf(web).getLastLoadedUrl());
        WebJsBridge bridge = (WebJsBridge) shadowOf(web).getJavascriptInterface("WebJsBridge");
        assertEquals(app().getPackageName(), json(bridge.GetClientInfo()).get("package_name").getAsString());

        // LoginByOauth: the sign-in screen's OK result binds the account in the service page.
        Object[][] platforms = {
            {"google", SignInHubActivity.class, new Intent().putExtra("id", "g1").putExtra("id_token", "gtok"), R.string.google_game_app_id, "g1"},
            {"facebook", FacebookActivity.class, new Intent().putExtra("user_id", "f1").putExtra("token", "ftok"), R.string.facebook_app_id, "f1"},
        };
        for (Object[] platform : platforms) {
            bridge.LoginByOauth((String) platform[0]);
            answerSignIn(page, (Class<?>) platform[1], (Intent) platform[2]);
            String call = shadowOf(web).getLastEvaluatedJavascript();
            assertTrue(call, call.startsWith("loginOauthCallback('{") && call.endsWith("}')"));
            // The JSON sits between loginOauthCallback(' and the closing '), so those ends are cut
            // off before parsing.
            JsonObject bind = json(call.substring("loginOauthCallback('".length(), call.length() - 2));
            assertEquals(platform[0], bind.get("user_type").getAsString());
            // app_id must equal the platform's app id string resource, and uid must equal the id
            // in the sign-in result.
            assertEquals(app().getString((Integer) platform[3]), bind.get("app_id").getAsString());
            assertEquals(platform[4], bind.get("uid").getAsString());
        }
        // With checkActivities(true), starting an intent that no activity resolves throws, so the
        // CallApp call below only succeeds if the bridge copes with no app to open it.
        shadowOf(app()).checkActivities(true);
        bridge.CallApp("nothing://here");   // no app opens it; the page goes on
    }
}

package com.welrilio.test;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welrilio.outersdk.account.ZkAccountManager;
import com.welrilio.outersdk.ui.activity.ZkLoginActivity;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** A player's steps on top of AppHarness: the login screen, its views, sign-in results, a signed-in game. */
public abstract class ScreenHarness extends AppHarness {

    /** Sends a page call without waiting; a later answer is read with awaitAnswer(). */
    protected void send(String func, String dataJson) {
        String json = "{\"func\":\"" + func + "\",\"cb\":\"cb\",\"data\":" + dataJson + "}";
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "flamegames://?" + URLEncoder.encode(json, StandardCharsets.UTF_8));
        shadowOf(getMainLooper()).idle();
    }

    /** initialize, then the page's login with no saved session: the login screen the app starts. */
    protected ZkLoginActivity loginScreen() {
        assertEquals("{\"state\":1}", page("initialize", "{}"));
        send("login", "{}");
        Intent next = lastStarted().intent;
        assertEquals(ZkLoginActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ZkLoginActivity.class, next).setup().get();
    }

    protected static View view(View root, String name) {
        View v = root.findViewById(app().getResources().getIdentifier(name, "id", app().getPackageName()));
        assertNotNull(name, v);
        return v;
    }

    protected static View view(Activity activity, String name) {
        return view(activity.getWindow().getDecorView(), name);
    }

    protected static void tap(View v) {
        assertTrue(v.performClick());
        shadowOf(getMainLooper()).idle();
    }

    /** The last screen started since the previous call, or null (Robolectric's two start lists drained). */
    protected IntentForResult lastStarted() {
        IntentForResult newest = shadowOf(main).getNextStartedActivityForResult();   // the lists are stacks
        while (shadowOf(main).getNextStartedActivityForResult() != null) ;
        while (nextScreen() != null) ;
        return newest;
    }

    /** The sign-in screen the activity started for a result answers OK with this result intent. */
    protected void answerSignIn(Activity activity, Class<?> signInScreen, Intent result) {
        IntentForResult started = lastStarted();
        assertEquals(signInScreen.getName(), started.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result);
    }

    /** Waits for the page's login answer and returns its code. */
    protected String awaitCode() {
        JsonObject answer = JsonParser.parseString(awaitAnswer()).getAsJsonObject();
        assertEquals(1, answer.get("state").getAsInt());
        return answer.getAsJsonObject("data").get("code").getAsString();
    }

    /** Signs in with Google on the login screen; returns the code the page got. */
    protected String googleCode() {
        ZkLoginActivity screen = loginScreen();
        tap(view(screen, "google_ly"));
        answerSignIn(screen, com.google.android.gms.auth.api.signin.internal.SignInHubActivity.class,
                new Intent().putExtra("id", "g1").putExtra("id_token", "gtoken1"));
        return awaitCode();
    }

    /** The game server redeems the code and the page hands its user back through onLoginRsp. */
    protected void loginRsp(String code) {
        send("onLoginRsp", server.exchangeCode(code).toString());
        assertTrue(runUntil(() -> ZkAccountManager.Companion.getInstance().getAccessToken() != null));
    }
}

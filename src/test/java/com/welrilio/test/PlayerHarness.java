package com.welrilio.test;

import android.view.View;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welrilio.outersdk.ui.activity.ZkAccountLoginActivity;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** ScreenHarness plus a player who signs in with a new account, and what the app shows or tracks. */
public abstract class PlayerHarness extends ScreenHarness {
    protected static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    /**
     * Initializes; logs in with no saved session (the login screen opens), registers an account on
     * the account page, and the game hands back the user its server got for the code. Returns that user.
     */
    protected JsonObject signIn(String name) {
        loginScreen();
        Robolectric.buildActivity(ZkAccountLoginActivity.class).setup().get().accountRegister(name, "secret1");
        JsonObject user = server.exchangeCode(awaitCode());
        send("onLoginRsp", user.toString());
        return user;
    }

    /** True when both trackers' libraries were handed the event. */
    protected static boolean tracked(String event) {
        return tracked(event, event);
    }

    /** True when AppsFlyer got appsFlyerEvent and Firebase got firebaseEvent. */
    protected static boolean tracked(String appsFlyerEvent, String firebaseEvent) {
        return ShadowLog.getLogsForTag("AppsFlyer").stream().anyMatch(l -> l.msg.startsWith("logEvent " + appsFlyerEvent + " "))
                && ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.startsWith("Logging event: " + firebaseEvent + " "));
    }

    /** Views the app added straight to the game activity's window manager (float ball, banner). */
    protected List<View> windowViews() {
        return new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(main.getWindowManager())).getViews());
    }

    protected static Object field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}

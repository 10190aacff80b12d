package com.welrilio.test;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.appsflyer.AppsFlyerLib;
import com.hookylin.us.ryjq.google.R;
import com.welrilio.main.utils.FloatView;
import com.welrilio.outersdk.utils.Preferences;
import java.time.Duration;
import org.junit.Test;
import sdkserver.SdkServer;

/** initialize activates with the server, stores the customer-service URL, attaches the float ball. */
public class InitializeTest extends PlayerHarness {
    @Test
    public void initializeActivatesAndAnswersStateOneOrZeroWhenTheServerIsDown() {
        assertEquals("{\"state\":1}", page("initialize", "{}"));
        assertEquals(server.getCustomerServiceUrl(),
                Preferences.Companion.getInstance(app()).getString("customer_service_url"));
        assertTrue(windowViews().stream().anyMatch(v -> v instanceof FloatView));

        // No stored ad id: activation runs after 10 s, and a later attribution reply does not run it again.
        Preferences prefs = Preferences.Companion.getInstance(app());
        assertTrue(runUntil(() -> prefs.getIntValue("last_adid") > 0));
        prefs.putInt("last_adid", 0);
        send("initialize", "{}");
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("{\"state\":1}", awaitAnswer());
        AppsFlyerLib.getInstance().start(app());
        assertTrue(runUntil(() -> prefs.getIntValue("last_adid") > 0));
        assertNull(awaitAnswer());

        // A recreated game screen gets the answers and a float ball of its own.
        newGameScreen();
        assertEquals("{\"state\":1}", page("initialize", "{}"));
        assertTrue(windowViews().stream().anyMatch(v -> v instanceof FloatView && v.getContext() == main));
        server.stop();
        assertEquals("{\"state\":0}", page("initialize", "{}"));
        server = SdkServer.start(app().getString(R.string.zk_base_url));
    }
}

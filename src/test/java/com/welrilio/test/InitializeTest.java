package com.welrilio.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hookylin.us.ryjq.google.R;
import com.welrilio.main.utils.FloatView;
import com.welrilio.outersdk.utils.Preferences;
import org.junit.Test;
import sdkserver.SdkServer;

/** Job 2: initialize activates with the server, stores the customer-service URL, attaches the float ball. */
public class InitializeTest extends PlayerHarness {
    @Test
    public void initializeActivatesAndAnswersStateOneOrZeroWhenTheServerIsDown() {
        assertEquals("{\"state\":1}", page("initialize", "{}"));
        assertEquals(server.getCustomerServiceUrl(),
                Preferences.Companion.getInstance(app()).getString("customer_service_url"));
        assertTrue(windowViews().stream().anyMatch(v -> v instanceof FloatView));

        // A recreated game screen gets the answers and a float ball of its own.
        newGameScreen();
        assertEquals("{\"state\":1}", page("initialize", "{}"));
        assertTrue(windowViews().stream().anyMatch(v -> v instanceof FloatView && v.getContext() == main));
        server.stop();
        assertEquals("{\"state\":0}", page("initialize", "{}"));
        server = SdkServer.start(app().getString(R.string.zk_base_url));
    }
}

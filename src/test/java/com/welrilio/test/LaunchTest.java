package com.welrilio.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebSettings;
import com.welrilio.outersdk.utils.Preferences;
import org.junit.Test;

/** Splash, then MainActivity with the game URL; the Application has started the SDK. */
public class LaunchTest extends AppHarness {
    @Test
    public void splashLeadsToTheGamePageAndTheSdkStoresTheAdId() {
        assertEquals("http://127.0.0.1:18089/game/index.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
        // AppsFlyer attribution -> ads/v1.0/attributions -> stored ad id
        assertTrue(runUntil(() -> Preferences.Companion.getInstance(app()).getIntValue("last_adid") > 0));
    }
}

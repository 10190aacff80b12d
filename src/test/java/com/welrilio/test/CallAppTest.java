/*
 * Checks the page calls that open other apps. callAppRate opens the Play store's web address when
 * only that resolves, and the market address once a viewer for it is registered too. callApp opens
 * the given URL as a browsable view intent. Viewers are registered with Robolectric's package
 * manager, and nextScreen reads what was started.
 */
package com.welrilio.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import org.junit.Test;

/** callAppRate opens the store page (the web page when no store app), callApp opens the URL. */
public class CallAppTest extends PlayerHarness {
    private static void installViewer(String url) {
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "viewer";
        viewer.activityInfo.name = "viewer.Main";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), viewer);
    }

    @Test
    public void rateOpensTheStoreOrItsWebPageAndCallAppOpensTheUrl() {
        String web = "https://play.google.com/store/apps/details?id=" + app().getPackageName();
        installViewer(web);
        send("callAppRate", "{}");
        assertEquals(Uri.parse(web), nextScreen().getData());
        // With both addresses now resolvable, the market one is chosen.
        installViewer("market://details?id=" + app().getPackageName());
        send("callAppRate", "{}");
        assertEquals(Uri.parse("market://details?id=" + app().getPackageName()), nextScreen().getData());
        send("callApp", "{\"url\":\"https://example.org/news\"}");
        Intent open = nextScreen();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse("https://example.org/news"), open.getData());
        assertTrue(open.hasCategory(Intent.CATEGORY_BROWSABLE));
        // With activity checks on, Robolectric throws when no registered activity resolves a
        // started intent, so the next callApp exercises the app's handling of a failed start.
        shadowOf(app()).checkActivities(true);
        send("callApp", "{\"url\":\"nothing://here\"}");   // no app opens it; the game goes on
        assertNull(nextScreen());
    }
}

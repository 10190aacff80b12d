package com.welrilio.test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import com.welrilio.outersdk.ui.activity.PlatformWebViewActivity;
import com.welrilio.outersdk.ui.widget.web.WebJsBridge;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 12: openService shows the customer-service page from initialize, with its JS interface. */
public class OpenServiceTest extends PlayerHarness {
    @Test
    public void openServiceShowsTheServicePageWithItsBridge() {
        assertEquals("{\"state\":1}", page("initialize", "{}"));
        send("openService", "{}");
        Intent next = nextScreen();
        assertEquals(PlatformWebViewActivity.class.getName(), next.getComponent().getClassName());
        PlatformWebViewActivity page = Robolectric.buildActivity(PlatformWebViewActivity.class, next).setup().get();
        WebView web = find(page.getWindow().getDecorView(), WebView.class);
        assertEquals(server.getCustomerServiceUrl(), shadowOf(web).getLastLoadedUrl());
        WebJsBridge bridge = (WebJsBridge) shadowOf(web).getJavascriptInterface("WebJsBridge");
        assertEquals(app().getPackageName(), json(bridge.GetClientInfo()).get("package_name").getAsString());
    }
}

package com.welrilio.test;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.welrilio.main.utils.FloatView;
import com.welrilio.outersdk.ui.activity.PlatformWebViewActivity;
import java.time.Duration;
import org.junit.Test;

/** Job 15: the float ball's tap shows its menu; customer service opens the service page; hide hides the ball. */
public class FloatBallTest extends PlayerHarness {
    @Test
    public void ballMenuOpensServiceAndHides() {
        assertEquals("{\"state\":1}", page("initialize", "{}"));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));   // docked half-hidden at the edge
        FloatView ball = (FloatView) windowViews().stream().filter(v -> v instanceof FloatView).findFirst().get();
        ViewGroup menu = (ViewGroup) view(ball, "ll_menu");
        tap(ball.getChildAt(0));   // brings the half-hidden ball back
        tap(ball.getChildAt(0));
        assertEquals(View.VISIBLE, menu.getVisibility());
        View service = null, hide = null;
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (menu.getChildAt(i) instanceof ImageView) {
                if (service == null) service = menu.getChildAt(i); else hide = menu.getChildAt(i);
            }
        }
        tap(service);
        Intent next = nextScreen();
        assertEquals(PlatformWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(server.getCustomerServiceUrl(), next.getStringExtra("url"));
        tap(ball.getChildAt(0));
        tap(hide);
        assertFalse(windowViews().contains(ball));
    }
}

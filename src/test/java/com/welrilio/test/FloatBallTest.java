package com.welrilio.test;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import com.welrilio.main.utils.FloatView;
import com.welrilio.outersdk.ui.activity.PlatformWebViewActivity;
import java.time.Duration;
import org.junit.Test;

/** The float ball's tap shows its menu; customer service opens the service page; hide hides the ball. */
public class FloatBallTest extends PlayerHarness {
    /** The ball's window position. */
    private static WindowManager.LayoutParams at(FloatView ball) {
        return (WindowManager.LayoutParams) field(ball, "layoutParams");
    }

    /** A finger at (rawX, rawY) on the screen; the ball's view gets it in its own coordinates, as its window stands now. */
    private static void touch(FloatView ball, int action, int rawX, int rawY) {
        MotionEvent e = MotionEvent.obtain(0, 0, action, rawX, rawY, 0);
        e.offsetLocation(-at(ball).x, -at(ball).y);
        ball.getChildAt(0).dispatchTouchEvent(e);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void ballMenuOpensServiceAndHides() {
        assertEquals("{\"state\":1}", page("initialize", "{}"));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));   // docked half-hidden at the edge
        FloatView ball = (FloatView) windowViews().stream().filter(v -> v instanceof FloatView).findFirst().get();
        ViewGroup menu = (ViewGroup) view(ball, "ll_menu");
        tap(ball.getChildAt(0));   // brings the half-hidden ball back
        // A sideways drag moves the ball with the finger, and lifting it does not open the menu.
        int x = at(ball).x + 20, y = at(ball).y + 20;
        touch(ball, MotionEvent.ACTION_DOWN, x, y);
        for (int dx = 10; dx <= 100; dx += 10) touch(ball, MotionEvent.ACTION_MOVE, x + dx, y);   // the window follows
        assertEquals(x + 80, at(ball).x);   // the finger stays 10 px further into the ball than at the start
        touch(ball, MotionEvent.ACTION_UP, x + 100, y);
        assertEquals(View.GONE, menu.getVisibility());
        x = at(ball).x + 20;   // docked at an edge now
        touch(ball, MotionEvent.ACTION_DOWN, x, y);   // a tap
        touch(ball, MotionEvent.ACTION_UP, x, y);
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

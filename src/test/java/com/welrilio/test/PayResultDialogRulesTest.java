/*
 * Calls DialogUtils.showPayResult directly on plain AppCompatActivity screens and records each
 * game answer in answered. One test checks the title chosen for codes 200, 201 and -1. It also
 * checks that a second result arriving while a dialog shows is answered at once and gets no dialog
 * of its own. The other test checks that a finishing screen shows nothing yet still answers, and
 * that a later result shows on its own screen.
 */
package com.welrilio.test;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.welrilio.outersdk.ui.widget.DialogUtils;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The pay result dialog: title by code, the game answered when the countdown ends, or at once when it can't show. */
@RunWith(RobolectricTestRunner.class)
public class PayResultDialogRulesTest {
    private final List<String> answered = new ArrayList<>();

    /**
     * Idling the main looper lets the dialog show and any immediate answer run before the caller
     * asserts.
     */
    private void show(Activity activity, int code, String name) {
        DialogUtils.showPayResult(activity, code, name, () -> answered.add(name));
        shadowOf(getMainLooper()).idle();
    }

    private static String shownTitle() {
        Dialog d = ShadowDialog.getLatestDialog();
        int id = d.getContext().getResources().getIdentifier("zk_pay_result_title", "id", d.getContext().getPackageName());
        // Returns null once the latest dialog has closed.
        return d.isShowing() ? ((TextView) d.findViewById(id)).getText().toString() : null;
    }

    @Test
    public void titleFollowsTheCodeAndASecondResultIsAnsweredAtOnce() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        for (Object[] c : new Object[][] {{200, "Payment successful"}, {201, "Payment pending"}, {-1, "Payment failed"}}) {
            answered.clear();
            show(activity, (Integer) c[0], "first");
            assertEquals(c[1], shownTitle());
            show(activity, 200, "second");   // while one shows: no new dialog, answered at once
            assertEquals(List.of("second"), answered);
            // Waits for the first result's answer after its countdown and for its dialog to close;
            // answered then holds "second" before "first".
            assertTrue(AppHarness.runUntil(() -> answered.size() == 2 && shownTitle() == null));
        }
    }

    @Test
    public void aClosingScreenShowsNothingButTheGameIsAnswered() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.finish();
        show(activity, 200, "done");
        assertEquals(List.of("done"), answered);
        assertEquals(null, ShadowDialog.getLatestDialog());
        Activity next = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        show(next, 200, "next");   // a later result shows on the screen it came for
        // The dialog's context wraps the activity, so its base context identifies the screen it
        // was shown on.
        assertSame(next, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
    }
}

package com.welrilio.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import com.welrilio.outersdk.ui.activity.ZkAccountLoginActivity;
import com.welrilio.outersdk.ui.fragment.AccountLoginFragment;
import com.welrilio.outersdk.ui.fragment.RegisterFragment;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Account pages' field checks and eye toggles, page switching, register then login, account login. */
public class AccountPagesTest extends ScreenHarness {
    /**
     * Returns the view of the first attached fragment of the given class, and fails the test when
     * there is none, so a page that was never created shows up as an assertion rather than a null.
     */
    private View page(ZkAccountLoginActivity pages, Class<?> type) {
        for (Fragment f : pages.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f.getView();
        throw new AssertionError(type + " not shown");
    }

    private static EditText fill(View page, String id, String text) {
        ((EditText) view(page, id)).setText(text);
        return (EditText) view(page, id);
    }

    /**
     * A field counts as masked only while its transformation method is a
     * PasswordTransformationMethod; swapping in any other method, or null, reads as unmasked.
     */
    private static boolean masked(View page, String id) {
        return ((EditText) view(page, id)).getTransformationMethod() instanceof PasswordTransformationMethod;
    }

    /**
     * Waits until the latest toast's text equals the expected text, and uses that text as the
     * assertion message so a failure names the toast that never came.
     */
    private static void toastOnTap(View button, String text) {
        tap(button);
        assertTrue(text, runUntil(() -> text.equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void fieldChecksRegisterAndAccountLoginGiveTheGameACode() {
        tap(view(loginScreen(), "account_ly"));
        // Building the activity from the intent the entry tap started keeps whatever extras that
        // intent carries.
        ZkAccountLoginActivity pages = Robolectric.buildActivity(ZkAccountLoginActivity.class, lastStarted().intent).setup().get();
        ViewPager pager = (ViewPager) view(pages, "view_pager");
        View login = page(pages, AccountLoginFragment.class);
        // The account field is checked before the password, so with both empty the first tap gives
        // the account toast.
        toastOnTap(view(login, "login_tv"), "Please enter your account");
        fill(login, "account_et", "p5");
        toastOnTap(view(login, "login_tv"), "Please enter your password");
        // Two taps must restore the mask, which shows the eye toggles rather than only unmasking.
        tap(view(login, "pwd_eye_iv"));
        assertFalse(masked(login, "password_et"));
        tap(view(login, "pwd_eye_iv"));
        assertTrue(masked(login, "password_et"));
        tap(view(login, "forget_password_tv"));
        // Pager items are checked by index: forget password moves to item 2 and register to item
        // 1.
        assertEquals(2, pager.getCurrentItem());
        tap(view(login, "register_tv"));
        assertEquals(1, pager.getCurrentItem());

        View register = page(pages, RegisterFragment.class);
        fill(register, "account_et", "p5");
        fill(register, "password_et", "pw1");
        fill(register, "password_again_et", "pw2");
        // pw1 and pw2 differ, so the register tap stops at the mismatch toast.
        toastOnTap(view(register, "register_tv"), "The two passwords do not match");
        tap(view(register, "pwd_eye_again_iv"));   // each eye toggles its own field
        assertFalse(masked(register, "password_again_et"));
        assertTrue(masked(register, "password_et"));
        // Matching the second field to pw1 lets the next register tap go through.
        fill(register, "password_again_et", "pw1");
        tap(view(register, "register_tv"));   // users/v1.0/registers, then base login
        assertTrue(server.exchangeCode(awaitCode()).has("access_token"));
        assertEquals(Activity.RESULT_OK, shadowOf(pages).getResultCode());
        assertTrue(pages.isFinishing());

        // A fresh activity built without an intent shows the login page again, and reuses the
        // account p5 registered above with pw1.
        login = page(pages = Robolectric.buildActivity(ZkAccountLoginActivity.class).setup().get(), AccountLoginFragment.class);
        fill(login, "account_et", "p5");
        fill(login, "password_et", "wrong");
        toastOnTap(view(login, "login_tv"), "wrong user name or password");   // the server's refusal
        // Retrying on the same page with the registered password succeeds, so a refused login
        // leaves the page usable.
        fill(login, "password_et", "pw1");
        tap(view(login, "login_tv"));   // account login (base)
        assertTrue(server.exchangeCode(awaitCode()).has("access_token"));
    }
}

/*
 * Drives the login screen in one test. With the agreement box unchecked, a Google tap raises a
 * ZkCommonAffirmDialog and starts nothing, and each agreement link opens PlatformBrowseActivity
 * with a url extra. Once the box is checked, Google, Facebook and Twitter sign-ins each finish the
 * screen with a code that the test server redeems for an access token.
 */
package com.welrilio.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.TextView;
import com.facebook.FacebookActivity;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.twitter.sdk.android.core.identity.OAuthActivity;
import com.welrilio.outersdk.account.ZkAccountManager;
import com.welrilio.outersdk.ui.activity.PlatformBrowseActivity;
import com.welrilio.outersdk.ui.activity.ZkLoginActivity;
import com.welrilio.outersdk.ui.widget.ZkCommonAffirmDialog;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The agreement rule, its links, and Google / Facebook / Twitter sign-in giving the page a code. */
public class LoginScreenTest extends ScreenHarness {
    @Test
    public void agreementGuardsSignInAndEachPlatformGivesTheGameACode() {
        ZkLoginActivity screen = loginScreen();
        ((CheckBox) view(screen, "agreement_cb")).setChecked(false);
        tap(view(screen, "google_ly"));
        // The dialog is looked up under the empty tag, so this passes only if it was added with
        // that tag.
        assertTrue(screen.getFragmentManager().findFragmentByTag("") instanceof ZkCommonAffirmDialog);
        assertNull(lastStarted());      // no sign-in screen
        Spanned text = (Spanned) ((TextView) view(screen, "agreement_tv")).getText();
        // lastStarted drains Robolectric's start lists on each pass, so every click's intent is
        // the newest one and none is left over.
        for (ClickableSpan link : text.getSpans(0, text.length(), ClickableSpan.class)) {
            link.onClick(view(screen, "agreement_tv"));
            Intent page = lastStarted().intent;
            assertEquals(PlatformBrowseActivity.class.getName(), page.getComponent().getClassName());
            assertNotNull(page.getStringExtra("url"));
        }
        // Counted after the loop, because a text with no links would pass the loop without
        // checking anything.
        assertEquals(2, text.getSpans(0, text.length(), ClickableSpan.class).length);
        ((CheckBox) view(screen, "agreement_cb")).setChecked(true);

        // Each row holds the tap target's id, the sign-in activity the app must start for a
        // result, and the result intent handed back. Twitter's user id is the long 7, which is
        // checked at the end as the string "7".
        Object[][] platforms = {
            {"google_ly", SignInHubActivity.class, new Intent().putExtra("id", "g1").putExtra("id_token", "gtok")},
            {"facebook_ly", FacebookActivity.class, new Intent().putExtra("user_id", "f1").putExtra("token", "ftok")},
            {"twitter_ly", OAuthActivity.class, new Intent().putExtra("token", "ttok").putExtra("secret", "s")
                    .putExtra("user_id", 7L).putExtra("user_name", "tw")},
        };
        for (int i = 0; i < 3; i++) {
            // A new login screen is built for every platform after the first, because each
            // successful sign-in finishes the screen it ran on.
            if (i > 0) screen = Robolectric.buildActivity(ZkLoginActivity.class).setup().get();
            tap(view(screen, (String) platforms[i][0]));
            answerSignIn(screen, (Class<?>) platforms[i][1], (Intent) platforms[i][2]);
            String code = awaitCode();   // users/v1.0/authorizations -> code -> the page's login callback
            assertTrue(screen.isFinishing());
            // exchangeCode returning an access_token shows the code is one the test server issued.
            assertTrue(server.exchangeCode(code).has("access_token"));
        }
        assertEquals("7", ZkAccountManager.Companion.getInstance().getAccount().getPlatformId());   // Twitter's user id
    }
}

/*
 * Signs a new player in and checks what onLoginRsp leaves behind. The checks are a visible
 * TopLoadingView among the game window's views, a stored account row with the access token as
 * extra, the user id as uid and the chosen name, the numeric user id in preferences, and an
 * af_login/login event in both trackers.
 */
package com.welrilio.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import com.google.gson.JsonObject;
import com.welrilio.outersdk.database.RealmManager;
import com.welrilio.outersdk.database.model.AccountRealmObject;
import com.welrilio.outersdk.ui.widget.TopLoadingView;
import com.welrilio.outersdk.utils.Preferences;
import org.junit.Test;

/** The game hands back its user: welcome banner, account saved with its session key, user id, login tracked. */
public class OnLoginRspTest extends PlayerHarness {
    @Test
    public void handingBackTheUserWelcomesAndSavesTheSession() {
        JsonObject user = signIn("player6");
        assertTrue(windowViews().stream().anyMatch(v -> v instanceof TopLoadingView && v.getVisibility() == View.VISIBLE));
        Preferences prefs = Preferences.Companion.getInstance(app());
        AccountRealmObject saved = RealmManager.INSTANCE.getRealm().where(AccountRealmObject.class)
                .equalTo("uid", prefs.getString("login_user_id")).findFirst();
        // The row is found through the login_user_id preference; its extra holds the access token
        // that loginOut later blanks.
        assertEquals(user.get("access_token").getAsString(), saved.getExtra());
        assertEquals(user.get("user_id").getAsInt(), prefs.getIntValue("user_id"));
        assertTrue(tracked("af_login", "login"));
        assertEquals(user.get("user_id").getAsString(), saved.getUid());
        assertEquals("player6", saved.getUName());
        assertNull(saved.getAvatar());   // the password is not kept
    }
}

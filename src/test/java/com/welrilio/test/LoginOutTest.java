/*
 * Signs a new player in, calls the page's loginOut, and checks three effects: the answer's state
 * is 2, the account manager is logged out, and the stored account row remains with an empty extra.
 */
package com.welrilio.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.welrilio.outersdk.account.ZkAccountManager;
import com.welrilio.outersdk.database.RealmManager;
import com.welrilio.outersdk.database.model.AccountRealmObject;
import com.welrilio.outersdk.utils.Preferences;
import org.junit.Test;

/** loginOut answers the login callback with state 2 and clears the stored session. */
public class LoginOutTest extends PlayerHarness {
    @Test
    public void loginOutReportsStateTwoAndClearsTheSession() {
        signIn("player13");
        // The uid is read before loginOut, so the row lookup does not depend on what loginOut
        // leaves in preferences.
        String uid = Preferences.Companion.getInstance(app()).getString("login_user_id");
        send("loginOut", "{}");
        assertEquals(2, json(awaitAnswer()).get("state").getAsInt());
        assertFalse(ZkAccountManager.Companion.getInstance().isLoggedIn());
        AccountRealmObject saved = RealmManager.INSTANCE.getRealm().where(AccountRealmObject.class)
                .equalTo("uid", uid).findFirst();
        // extra held the access token after onLoginRsp; loginOut leaves an empty string there, not
        // null.
        assertEquals("", saved.getExtra());
    }
}

/*
 * Exercises ZkAccountManager instances directly, without the game page. restart builds a fresh
 * manager and calls initLastLoginAccount, which finds the account named by the login_user_id
 * preference that lastLogin writes. The three tests cover finding the last login by uid, an
 * account without a uid that is never stored, and logout keeping the stored account while blanking
 * its session.
 */
package com.welrilio.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welrilio.outersdk.account.ZkAccountManager;
import com.welrilio.outersdk.database.RealmManager;
import com.welrilio.outersdk.database.model.AccountRealmObject;
import com.welrilio.outersdk.entity.ZkUser;
import com.welrilio.outersdk.impl.AccountImpl;
import com.welrilio.outersdk.utils.Preferences;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ZkAccountManager: login stores the account, a new start finds the last login, logout clears the session. */
@RunWith(RobolectricTestRunner.class)
public class SavedSessionRulesTest {

    /**
     * Sets only uid, session key and raw user type; the raw type "base" comes back from
     * getUserType() after a restart.
     */
    private static AccountImpl account(String uid, String sessionKey) {
        AccountImpl a = new AccountImpl(null);
        a.setUserId(uid);
        a.setSessionKey(sessionKey);
        a.setRawUserType("base");
        return a;
    }

    /** A new start: a fresh manager reading the saved last login. */
    private static ZkAccountManager restart() {
        ZkAccountManager next = new ZkAccountManager();
        // A fresh manager starts logged out, so anything it holds afterwards came from the stored
        // account.
        assertFalse(next.isLoggedIn());
        next.initLastLoginAccount(AppHarness.app());
        return next;
    }

    private static void lastLogin(String uid) {
        Preferences.Companion.getInstance(AppHarness.app()).putString("login_user_id", uid);
    }

    @Test
    public void loginIsKeptAndFoundAsTheLastLoginAfterANewStart() {
        ZkAccountManager first = new ZkAccountManager();
        first.login(account("u1", "key1"));
        first.login(account("u2", "key2"));
        assertTrue(first.isLoggedIn());
        // u1 is named as the last login even though u2 logged in later, so the restart must pick
        // the stored row by the preference's uid, not by which account logged in last.
        lastLogin("u1");
        ZkAccountManager next = restart();
        assertTrue(next.isLoggedIn());
        assertEquals("key1", next.getAccount().getSessionKey());
        assertEquals("base", next.getAccount().getUserType());
        // an account held in memory is kept over the saved one
        lastLogin("u2");
        next.initLastLoginAccount(AppHarness.app());
        assertEquals("key1", next.getAccount().getSessionKey());
    }

    @Test
    public void accountWithoutUidIsCachedButNotStored() {
        ZkAccountManager first = new ZkAccountManager();
        first.login(account("", "key3"));
        assertTrue(first.isLoggedIn());
        // Neither an empty uid nor an unknown uid finds an account, because the account without a
        // uid was never stored.
        lastLogin("");
        assertNull(restart().getAccount());
        lastLogin("nobody");
        assertNull(restart().getAccount());
    }

    @Test
    public void logoutClearsTheSessionHereAndAfterANewStart() {
        ZkAccountManager first = new ZkAccountManager();
        first.login(account("u4", "key4"));
        ZkUser user = new ZkUser();
        user.setUserId("u4");
        user.setAccessToken("token4");
        first.setUser(user);
        assertEquals("token4", first.getAccessToken());
        first.logout();
        assertFalse(first.isLoggedIn());
        assertNull(first.getAccount());
        assertNull(first.getAccessToken());
        AccountRealmObject stored = RealmManager.INSTANCE.getRealm().where(AccountRealmObject.class).equalTo("uid", "u4").findFirst();
        assertNotNull("logout keeps the account, without its session", stored);
        // logout keeps the row but sets extra to an empty string.
        assertEquals("", stored.getExtra());
        lastLogin("u4");
        ZkAccountManager next = restart();
        // After a restart the account is found again, but without its session key it is not logged
        // in.
        assertNotNull(next.getAccount());
        assertFalse(next.isLoggedIn());
    }
}

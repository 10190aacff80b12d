package com.welrilio.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.google.gson.JsonObject;
import org.junit.Test;

/** login before initialize fails; no session opens the login screen; a saved session is re-authorized. */
public class LoginTest extends PlayerHarness {
    @Test
    public void loginNeedsInitializeThenOpensTheLoginScreenThenReusesTheSavedSession() {
        assertEquals(0, json(page("login", "{}")).get("state").getAsInt());
        JsonObject user = signIn("player3");   // no saved session: the login screen opens
        send("login", "{}");   // saved session: re-authorized with its session key, a new code
        JsonObject again = server.exchangeCode(awaitCode());
        assertEquals(user.get("user_id"), again.get("user_id"));
        assertNotEquals(user.get("access_token"), again.get("access_token"));
    }
}

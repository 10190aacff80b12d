/*
 * Signs a player in and sends reportInfo with a level-up role. It then reads the test server's
 * private roles map by reflection until an entry appears under the user's numeric id. That entry
 * must carry the reported name and level, and LEVEL12 must be tracked by both trackers.
 */
package com.welrilio.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import java.util.Map;
import org.junit.Test;

/** reportInfo uploads the signed-in player's role; a level-up is tracked as LEVEL<n>. */
public class ReportInfoTest extends PlayerHarness {
    @Test
    public void reportInfoUploadsTheRoleAndTracksTheLevelUp() {
        JsonObject user = signIn("player8");
        send("reportInfo", "{\"role_id\":\"r1\",\"role_name\":\"Hero\",\"role_level\":12,"
                + "\"server_id\":\"s1\",\"server_name\":\"One\",\"action_type\":\"levelup\"}");
        @SuppressWarnings("unchecked")
        Map<Integer, JsonObject> roles = (Map<Integer, JsonObject>) field(server, "roles");
        assertTrue(runUntil(() -> roles.containsKey(user.get("user_id").getAsInt())));
        JsonObject role = roles.get(user.get("user_id").getAsInt());
        assertEquals("Hero", role.get("role_name").getAsString());
        assertEquals(12, role.get("role_level").getAsInt());
        assertTrue(tracked("LEVEL12"));
    }
}

/*
 * Asks getDeviceInfo for the client info and checks the answer's state 1 and its data: the package
 * name, os android, a non-empty device id, and an ad id equal to the stored last_adid.
 */
package com.welrilio.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.JsonObject;
import com.welrilio.outersdk.utils.Preferences;
import org.junit.Test;

/** getDeviceInfo hands the page the client info. */
public class DeviceInfoTest extends PlayerHarness {
    @Test
    public void getDeviceInfoAnswersTheClientInfo() {
        JsonObject answer = json(page("getDeviceInfo", "{}"));
        assertEquals(1, answer.get("state").getAsInt());
        JsonObject info = answer.getAsJsonObject("data");
        assertEquals(app().getPackageName(), info.get("package_name").getAsString());
        assertEquals("android", info.get("os").getAsString());
        assertFalse(info.get("device_id").getAsString().isEmpty());
        assertEquals(Preferences.Companion.getInstance(app()).getIntValue("last_adid"), info.get("ad_id").getAsInt());
    }
}

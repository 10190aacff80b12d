/*
 * Sends one setEvent message carrying an eventName and an extra step field, then checks through
 * the harness that the name was tracked.
 */
package com.welrilio.test;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** setEvent hands its eventName to both trackers. */
public class SetEventTest extends PlayerHarness {
    @Test
    public void setEventTracksTheEventNameWithBothTrackers() {
        send("setEvent", "{\"eventName\":\"tutorial_done\",\"step\":3}");
        assertTrue(tracked("tutorial_done"));
    }
}

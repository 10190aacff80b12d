package com.welrilio.test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.welrilio.outersdk.core.CoreSdk;
import org.junit.Test;

/** exit releases the payment resources: the store connection the sign-in's purchase check opened ends. */
public class ExitTest extends PlayerHarness {
    @Test
    public void exitEndsTheStoreConnection() {
        signIn("player14");
        Object pay = field(field(CoreSdk.Companion.getInstance(), "payAction"), "iPay");
        BillingClient store = (BillingClient) field(pay, "billingClient");
        assertTrue(runUntil(store::isReady));
        send("exit", "{}");
        assertFalse(store.isReady());
    }
}

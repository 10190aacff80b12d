/*
 * Runs inFu with pay_type onestore through cases in a fixed order: before onLoginRsp, after
 * sign-in with no purchasing store, a correctly signed purchase followed by a second tap, and a
 * purchase signed over altered data. payingStore installs a store through StandInOneStore.setStore
 * that records each order number and returns PurchaseData signed with KEY. The cases must stay in
 * this order because orders is counted across them.
 */
package com.welrilio.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.gaa.sdk.iap.PurchaseData;
import com.gaa.sdk.iap.StandInOneStore;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/** inFu with ONE store (the page's pay_type): order refused before sign-in, unpaid, paid, double tap, bad signature. */
public class OneStorePayTest extends PayHarness {
    /** Throwaway test key; the private halves live only in this test and GooglePayTest. Its public half is onestore_public_key. */
    private static final String KEY = "MIIEvQIBADANBgkqhkiG9w0BAQEFAASCBKcwggSjAgEAAoIBAQCVlaVRdaJmolD+MFHeSsVJJOph9pRlRN883fNH7b9Wb7ffupqwT4lB0gFvOHmzEtIDrLInoUE21Ha7Tfm97d5nyhsGylkYdZ06Mjz+SzAg8zhfk+Drz8ZsPRR52B9RPQEe5dqBXMlsnMlV1H5r66+KoadfUXub2s4m1+H4l2BAZ9UPN9nsR+uqXHeQisdfJE06gseGI1wtHc7J4wcjx6XkBW9ulPWZCyhfUpFshaWaRvyPMNmxTzbAJ4y12YQiSq8a2SOVJMAmYIrFHSSbDoDwN8bFRB/qLI/9ErIBsfkxU8BQ5/JC/4trAx9Sf/SrnSnGK4Gr+km1jy7B7eiSYFQNIfWVJGQYjsZVZK1b6GiI8mqq/2a8+qKwbFltiVnf9/q1RGDAPxfH9tswmuQfsB806zywXqy/8Jw+0VozfG+FQA/udj1yayuDa4/lUTU3JhaVXdV/EwMpgEJos6arJ5t4I+JfLYyAI7aVkpLUhv8pvqcCXwgvPF54diPrahbLcaGG61YHQb7ZKGMJwNrSkamRkLo7TAKbp9gNysr0tBIyyJ3r41nMXqbUzHUHrhxeaX6A2t6C6ttiO6BG18lTjePQPPIflIquCpfNu9YdVrxjyZCiSOdhWg18t/C4MIH/RxS51+f60DVtO7Oowapb2sNlvg7kzOdJFuuj8YCoQddioNLUP18l4ZoP1CGBnYBB/DWvKiA+VMVetDSeVZsxCAWTm5YLJpbnENk45rCw2TrtCVPoh3Tu641SIvq5D5SiOG6jEpY6tsMBahICKuJH0x07+StKaUNQrnUspx9WKHYT6QMLcwYDGCJpDwq3OT/OdTC2l241ZefAyPY0mXu8dN8EzY9S+mc7RgLrmB551rVYwWG63oTJouWJXsxXVraCZwS7AsqP7xpMF2/S1sM8y+EHlnau59GpxBRnzNBy3ueB8NV3NjkYuQ2rnTDtwdKAjzMR3AeYRHt1DDN10e+M/ueTxKFMyi+qDdseft9aNMEdpurnNNXVb4qN4Vt9qpunLrh6FWI6uR2A0DQ3aUAk4z3aiNPIyRR+nHC4LeJhlWOga0HMoaBbI0hsJhrsdJxT7Qq7UxPbE8OoOBiySOoRwDIvPLlm3Gj1lFtMWxnBtGpsHxxG8SA1YYZsT1aWR+RiSU7qz81kGR9z+G5kZL/wzx+MKjsa7TaCWz3BO+OFRe2fONfUgyoq9tP6FoR5u8YkGvTjJMvNPULBnHMTqxFdVsDD4QS6s0tvAv2dyFGEi6AOAMpDJjaQkDJpGD7DaRfI5Ef34O6AirlW0GKpMr+rfOGiSSSYGvE7ffpqPaAVDCFhfhuhjQmj8PxRKDjjHnXLRiyCsk9dKsKN9Blw0XPJ98jW/Ud2K8hm5h7anELLVnRwYe291RTW3glnQuPLek4iPgJnA8mHgpYrAvnJhSI9v3t31xzs5qF0E1R94M2t/xV5BDELtFCtDOxMl84+WL0nIHZSdKp0LNBB2MHytnABt1eehcm48sRlTYuXTEl8dB3wrMDFPRx0McHv5Ac+cAaSCqtk4Nn/1RLq0QiRMKaaCZBVOBKaYoXZpBlt3yx=";
    /**
     * Spliced after ITEM's fields and before the closing brace, so the page data carries pay_type
     * onestore.
     */
    private static final String ONESTORE = ",\"pay_type\":\"onestore\"";

    /**
     * Order numbers in the order the store received them: index 0 is the paid order and index 1
     * the badly signed one.
     */
    private final List<String> orders = new ArrayList<>();

    /**
     * With signedRight false, the signature covers the JSON plus a trailing space, so it does not
     * match the JSON returned in PurchaseData.
     */
    private void payingStore(boolean signedRight) {
        StandInOneStore.setStore(new StandInOneStore() {
            @Override
            public PurchaseData purchase(String productId, String type, String orderNo, String gameUserId) {
                orders.add(orderNo);
                // purchaseId counts orders (p1, p2), purchaseToken is tok- plus the order number,
                // and developerPayload repeats the order number; the later server lookup matches
                // the token by order number.
                String json = "{\"productId\":\"" + productId + "\",\"purchaseId\":\"p" + orders.size()
                        + "\",\"purchaseToken\":\"tok-" + orderNo + "\",\"developerPayload\":\"" + orderNo + "\"}";
                try {
                    // PurchaseData's constructor declares JSONException; it is rethrown as an
                    // AssertionError so the test fails instead of the store returning nothing.
                    return new PurchaseData(json, sign(signedRight ? json : json + " ", KEY));
                } catch (org.json.JSONException e) {
                    throw new AssertionError(e);
                }
            }
        });
    }

    @Test
    public void unpaidFailsPaidIsConfirmedAndTrackedDoubleTapAndBadSignatureRefused() {
        String code = googleCode();
        inFu(ONESTORE);   // before onLoginRsp (which would pick the configured google store): no token, order refused
        expectOutcome("Payment failed|sign in first", "支付失败");
        loginRsp(code);
        inFu(ONESTORE);
        // With a token but before payingStore installs a purchasing store, the outcome is the
        // no-purchase failure.
        expectOutcome("Payment failed|No purchase was made.", "支付失败");

        payingStore(true);
        inFu(ONESTORE);
        // orders.size() of 1 below shows that this gem7 tap never reached the store.
        send("inFu", ITEM.replace("gem6", "gem7") + ONESTORE + "}");   // a second tap within 3 s is dropped
        expectOutcome("Payment successful|", "支付成功");
        assertEquals(1, orders.size());
        // runUntil polls until the server has recorded tok- plus the first order number for that
        // order.
        assertTrue(runUntil(() -> ("tok-" + orders.get(0)).equals(server.purchaseToken(orders.get(0)))));
        assertTrue(tracked("af_purchase", "purchase"));

        payingStore(false);
        inFu(ONESTORE);
        expectOutcome("Payment failed|Payment failed, please try again", "支付失败");
        // The badly signed purchase still reached the store, so orders grows to 2, but the server
        // records no token for it.
        assertEquals(2, orders.size());
        assertNull(server.purchaseToken(orders.get(1)));
    }
}

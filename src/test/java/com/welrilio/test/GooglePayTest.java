package com.welrilio.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.StandInPlayStore;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** inFu with Google Play: unpaid fails; paid is consumed, shown, confirmed and tracked; double taps and bad signatures. */
public class GooglePayTest extends PayHarness {
    /** Throwaway test key; the private halves live only in this test and OneStorePayTest. Its public half is google_game_public_key. */
    private static final String KEY = "MIIEvAIBADANBgkqhkiG9w0BAQEFAASCBKYwggSiAgEAAoIBAQClSzSJWP5gNpBAKOnyFjbkdcB1lGk75YNUsnzq/U0A57xziZZnre0qpxKRVUXTEYC4gjanqupQJwwcTjQweSOChsudnkZiuK4caHPgzgceOJ3XkQS979BnrLGi17aVwGOdqFc7eCtlY1FVDTXGRx8npMvmh7eT8zTz65EawAJcq8ox11nDgQ3RkDEMN/g8CBsS8YCzFC274Rb2B8r2mmE6MTw6ouwTOabSI117poK7dF6FNudcOr5u+XpsP3l0A7rKC7GooAUD0fW0h1Qd1mOu22khugbjrlIW5IA9HPenqHZbWHLa5PadFlVAiqjr2tnwK29KM2asF9zqmO1ofuN5EfEVQIMCveITRcSdqUP8zaaigLFzcvMgYGjByNtvC8G/KYCiagXZQFlZzONFTA4mYDgatFGGnhdal/DdoQAJ37HnpoqTq2mkIhMO2ouBcWaOXZrRs6OJWBattEccMCUUMNNMOhc1Eg4Wj9Vx8wyFPkfqjXAV0gM4860+BIVxEDZS6C7N3Rv024blmlLEXZwvRgo5ZptY3KS0XX7VsWgFPtz0zls2/QXVmkcod4lcCkD5OA7wnDn2dt9VoUx6YKa20Ii5NIsRBT9uFUZuAF2r9Hq+BnIjfRUxe7bHNg1MJmwUEnDMq4k8xdfh5I7bSRHC6hevldmwLwsj9HPyz9fIoLuyvMcnd4kYWJWRoFUJilDOweiUafqbqGfPJMGBSAFXuTS5JNgtZb0Pj8I7cpU2z6uKlA9BVykWxwmUssop/DR7Oxe4GWafOohrJN0cT5vXhB4hToyazgXZ3vejXONU0TeDj4+LXu0Vycrawjn9D1bccxXpv0rQwOll1FUFMPLTqZ5Y6UzusDSguvfCLqXFiGUIaVQ2DhsKvDOlQMItvHIhSNPXSvydZhbP2gIgJRCCqJIfdcu0BU68bZlixeEUtVQb7yrkNNNr4++NQNm9Pby1vSccDCs160D+3cwDX/rVpYYwP1bI1acdSRaeY8V+UGZDmRrInGSWS3oJjxrk+pwTVGbDT18xmCZKE78zEymosQRFoXbyNyKIBb1r//FGvlZ15M+v8GWkBfQ1Y/erGncFggZmAkOOhQy8LioNQHSdgKg0N39FtiQEcZCNghe1U10esFU9SbpAYCpX0NM0Ryb8vgqu0qgRwpzEuLABBByDor4FxYvZaqj8Clz4BFi9jN6UXbhkFOS13+/uQXg+DbV2X/jbDkACIV38YE0AxoPfRlhDHvMLexwElD7bCYLBQSXhcgueECjnppVUTAJPLIdTHqz2FOttWK4JKEL2nlni3J+5I5u6LA+LeqRcwsOIcPSDEh95ih7lXlazlBhxMmMFUgIvZqBvqRBE4vAn/SnMHbXpl0prGiwpFL+0EbVuIIRL2Kfu7ESEgWXmbH01LCdGY8KvnR1aslg749/9moLRQfBVDNcsY2x1D+lMxaHYXZ7wsS4yIjQSXq2JapSvQQeMa4MOQ/JzzjhR7Jhzd05EhqD4J/4Pd1QiN/7auA2e4JC3MztiejOoApvz2UlNFYzDzIMQ5R3fjhL4yhebBYc8mR+jROcCndZQ9r==";

    /**
     * Order numbers in the order the store received them; its size counts the purchases that
     * reached the store.
     */
    private final List<String> orders = new ArrayList<>();

    private void payingStore(boolean signedRight) {
        StandInPlayStore.setStore(new StandInPlayStore() {
            @Override
            public Purchase purchase(String sku, String accountId, String orderNo) {
                orders.add(orderNo);
                String json = "{\"productId\":\"" + sku + "\",\"purchaseToken\":\"tok-" + orderNo + "\",\"obfuscatedAccountId\":\""
                        + accountId + "\",\"obfuscatedProfileId\":\"" + orderNo + "\"}";
                try {
                    return new Purchase(json, sign(signedRight ? json : json + " ", KEY));
                } catch (org.json.JSONException e) {
                    throw new AssertionError(e);
                }
            }
        });
    }

    @Test
    public void unpaidFailsPaidIsConfirmedAndTrackedDoubleTapAndBadSignatureRefused() {
        loginRsp(googleCode());
        inFu("");   // default pay_type google; the unpaid store makes no purchase
        expectOutcome("Payment failed|Payment cancelled", "支付失败");

        payingStore(true);
        inFu("");
        send("inFu", ITEM.replace("gem6", "gem7") + "}");   // a second tap within 3 s is dropped
        expectOutcome("Payment successful|", "支付成功");
        // Only one order reached the store, although inFu was sent twice.
        assertEquals(1, orders.size());
        // Waits until the server holds the token the store made for that order, which shows the
        // purchase was confirmed.
        assertTrue(runUntil(() -> ("tok-" + orders.get(0)).equals(server.purchaseToken(orders.get(0)))));
        assertTrue(tracked("af_purchase", "purchase"));
        assertTrue(tracked("6.3yuan", "yuan6_3"));   // Firebase event names start with a letter and hold no dot

        payingStore(false);
        inFu("");
        expectOutcome("Payment failed|Payment failed, please contact customer service", "支付失败");
        assertEquals(2, orders.size());
        // A second order reached the store, but the server never got its token because the
        // signature fails.
        assertNull(server.purchaseToken(orders.get(1)));

        // Paying from a recreated game screen shows the result on that screen.
        newGameScreen();
        assertEquals("{\"state\":1}", page("initialize", "{}"));
        inFu("");
        expectOutcome("Payment failed|You already own this item", "支付失败");   // the badly signed purchase is still held
        // The dialog's context is a wrapper, so its base context is compared by identity with
        // main, which newGameScreen replaced.
        assertSame(main, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
    }
}

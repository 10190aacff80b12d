/* Stand-in for Google Play Billing Library (billing service: not served here, and it needs the Play Store app):
 * the Play Store behind every BillingClient, with the purchases it holds until they are consumed. It is not part
 * of the library; it is the seam through which tests alone make a purchase go through. By default (UNPAID) a
 * billing flow makes no purchase, and the flow ends USER_CANCELED. A test sets a paying store with setStore:
 * its purchase(..) gets what the flow was given and returns the Purchase made (JSON + signature, see
 * Purchase for the keys), or null for none. */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class StandInPlayStore {

    /** The purchase made by one billing flow for sku, or null when none is made. */
    public abstract Purchase purchase(String sku, String obfuscatedAccountId, String obfuscatedProfileId);

    public static final StandInPlayStore UNPAID = new StandInPlayStore() {
        @Override
        public Purchase purchase(String sku, String obfuscatedAccountId, String obfuscatedProfileId) {
            return null;
        }
    };

    private static StandInPlayStore store = UNPAID;
    private static final List<Purchase> heldPurchases = new ArrayList<>();

    /** Plugs in a store (null: UNPAID again) and drops the purchases the previous one held. */
    public static synchronized void setStore(StandInPlayStore newStore) {
        store = newStore == null ? UNPAID : newStore;
        heldPurchases.clear();
    }

    static synchronized StandInPlayStore current() {
        return store;
    }

    static synchronized void hold(Purchase purchase) {
        heldPurchases.add(purchase);
    }

    static synchronized boolean holdsSku(String sku) {
        for (Purchase purchase : heldPurchases) {
            if (purchase.getSku().equals(sku)) return true;
        }
        return false;
    }

    /** Removes the held purchase with this token; false when none is held. */
    static synchronized boolean release(String purchaseToken) {
        Iterator<Purchase> it = heldPurchases.iterator();
        while (it.hasNext()) {
            if (it.next().getPurchaseToken().equals(purchaseToken)) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    static synchronized List<Purchase> held() {
        return new ArrayList<>(heldPurchases);
    }
}

/* Stand-in for ONE store IAP SDK (billing service: not served here, and it needs the ONE store apps):
 * the ONE store service behind every PurchaseClient, with the purchases it holds until they are consumed. It is
 * not part of the library; it is the seam through which tests alone make a purchase go through. By default
 * (UNPAID) a purchase flow makes no purchase, and the flow ends RESULT_USER_CANCELED. A test sets a paying store
 * with setStore: its purchase(..) gets what the flow was given and returns the PurchaseData made (JSON +
 * signature, see PurchaseData for the keys), or null for none. */
package com.gaa.sdk.iap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class StandInOneStore {

    /** The purchase made by one purchase flow, or null when none is made. */
    public abstract PurchaseData purchase(String productId, String productType, String developerPayload,
                                          String gameUserId);

    public static final StandInOneStore UNPAID = new StandInOneStore() {
        @Override
        public PurchaseData purchase(String productId, String productType, String developerPayload,
                                     String gameUserId) {
            return null;
        }
    };

    private static StandInOneStore store = UNPAID;
    private static final List<PurchaseData> heldPurchases = new ArrayList<>();

    /** Plugs in a store (null: UNPAID again) and drops the purchases the previous one held. */
    public static synchronized void setStore(StandInOneStore newStore) {
        store = newStore == null ? UNPAID : newStore;
        heldPurchases.clear();
    }

    static synchronized StandInOneStore current() {
        return store;
    }

    static synchronized void hold(PurchaseData purchase) {
        heldPurchases.add(purchase);
    }

    static synchronized boolean holdsProduct(String productId) {
        for (PurchaseData purchase : heldPurchases) {
            if (purchase.getProductId().equals(productId)) return true;
        }
        return false;
    }

    /** Removes the held purchase with this token; false when none is held. */
    static synchronized boolean release(String purchaseToken) {
        Iterator<PurchaseData> it = heldPurchases.iterator();
        while (it.hasNext()) {
            if (it.next().getPurchaseToken().equals(purchaseToken)) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    static synchronized List<PurchaseData> held() {
        return new ArrayList<>(heldPurchases);
    }
}

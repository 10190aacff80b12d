/* Stand-in for Google Play Billing Library (billing service: not served here, and it needs the Play Store app):
 * the outcome of a billing flow. */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}

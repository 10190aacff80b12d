/* Stand-in for ONE store IAP SDK (billing service: not served here, and it needs the ONE store apps):
 * the outcome of a purchase flow. */
package com.gaa.sdk.iap;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(IapResult iapResult, List<PurchaseData> purchases);
}

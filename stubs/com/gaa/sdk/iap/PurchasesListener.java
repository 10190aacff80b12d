/* Stand-in for ONE store IAP SDK (billing service: not served here, and it needs the ONE store apps):
 * the answer to queryPurchasesAsync. */
package com.gaa.sdk.iap;

import java.util.List;

public interface PurchasesListener {
    void onPurchasesResponse(IapResult iapResult, List<PurchaseData> purchases);
}

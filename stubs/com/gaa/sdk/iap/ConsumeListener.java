/* Stand-in for ONE store IAP SDK (billing service: not served here, and it needs the ONE store apps):
 * the answer to consumeAsync. */
package com.gaa.sdk.iap;

public interface ConsumeListener {
    void onConsumeResponse(IapResult iapResult, PurchaseData purchaseData);
}

/* Stand-in for Google Play Billing Library (billing service: not served here, and it needs the Play Store app):
 * the answer to querySkuDetailsAsync. */
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}

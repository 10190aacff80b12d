/* Stand-in for Google Play Billing Library (billing service: not served here, and it needs the Play Store app):
 * the answer to consumeAsync. */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}

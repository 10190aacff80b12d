/* Stand-in for Google Play Billing Library (billing service: not served here, and it needs the Play Store app):
 * the answer to startConnection. */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}

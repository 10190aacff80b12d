/* Stand-in for ONE store IAP SDK (billing service: not served here, and it needs the ONE store apps):
 * the answer to startConnection. */
package com.gaa.sdk.iap;

public interface PurchaseClientStateListener {
    void onSetupFinished(IapResult iapResult);

    void onServiceDisconnected();
}

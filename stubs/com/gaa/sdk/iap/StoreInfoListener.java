/* Stand-in for ONE store IAP SDK (billing service: not served here, and it needs the ONE store apps):
 * the answer to getStoreInfoAsync: the store code. */
package com.gaa.sdk.iap;

public interface StoreInfoListener {
    void onStoreInfoResponse(IapResult iapResult, String storeCode);
}

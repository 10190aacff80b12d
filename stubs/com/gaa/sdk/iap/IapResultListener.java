/* Stand-in for ONE store IAP SDK (billing service: not served here, and it needs the ONE store apps):
 * the answer to the login and update-or-install flows. */
package com.gaa.sdk.iap;

public interface IapResultListener {
    void onResponse(IapResult iapResult);
}

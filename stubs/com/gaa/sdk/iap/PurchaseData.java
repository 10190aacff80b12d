/* Stand-in for ONE store IAP SDK (billing service: not served here, and it needs the ONE store apps):
 * a purchase read from its JSON and signature. The JSON keys it reads: "productId", "purchaseId",
 * "purchaseToken", "developerPayload". */
package com.gaa.sdk.iap;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseData {
    private final String originalJson;
    private final String signature;
    private final JSONObject parsedJson;

    public PurchaseData(String jsonPurchaseInfo, String signature) throws JSONException {
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        this.parsedJson = new JSONObject(jsonPurchaseInfo);
    }

    public String getProductId() {
        return parsedJson.optString("productId");
    }

    public String getPurchaseId() {
        return parsedJson.optString("purchaseId");
    }

    public String getPurchaseToken() {
        return parsedJson.optString("purchaseToken");
    }

    public String getDeveloperPayload() {
        return parsedJson.optString("developerPayload", null);
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public String toString() {
        return "PurchaseData: " + originalJson;
    }
}

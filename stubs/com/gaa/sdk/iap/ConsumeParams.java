/* Stand-in for ONE store IAP SDK (billing service: not served here, and it needs the ONE store apps):
 * names the purchase to consume. */
package com.gaa.sdk.iap;

public class ConsumeParams {
    private PurchaseData purchaseData;

    private ConsumeParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public PurchaseData getPurchaseData() {
        return purchaseData;
    }

    public static class Builder {
        private PurchaseData purchaseData;

        private Builder() {
        }

        public Builder setPurchaseData(PurchaseData purchaseData) {
            this.purchaseData = purchaseData;
            return this;
        }

        public ConsumeParams build() {
            if (purchaseData == null) throw new IllegalArgumentException("PurchaseData is required");
            ConsumeParams params = new ConsumeParams();
            params.purchaseData = purchaseData;
            return params;
        }
    }
}

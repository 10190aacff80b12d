/* Stand-in for ONE store IAP SDK (billing service: not served here, and it needs the ONE store apps):
 * what one purchase flow buys and what it carries (developer payload, game user id). */
package com.gaa.sdk.iap;

public class PurchaseFlowParams {
    private String productId;
    private String productType;
    private String developerPayload;
    /**
     * The product name and promotion flag are stored but nothing in this stub reads them, while
     * the real SDK uses them in its payment screen.
     */
    private String productName;
    private String gameUserId;
    private boolean promotionApplicable;

    private PurchaseFlowParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getGameUserId() {
        return gameUserId;
    }

    public static class Builder {
        private final PurchaseFlowParams params = new PurchaseFlowParams();

        private Builder() {
        }

        public Builder setProductId(String productId) {
            params.productId = productId;
            return this;
        }

        public Builder setProductType(String productType) {
            params.productType = productType;
            return this;
        }

        public Builder setDeveloperPayload(String developerPayload) {
            params.developerPayload = developerPayload;
            return this;
        }

        public Builder setProductName(String productName) {
            params.productName = productName;
            return this;
        }

        public Builder setGameUserId(String gameUserId) {
            params.gameUserId = gameUserId;
            return this;
        }

        public Builder setPromotionApplicable(boolean promotionApplicable) {
            params.promotionApplicable = promotionApplicable;
            return this;
        }

        public PurchaseFlowParams build() {
            return params;
        }
    }
}

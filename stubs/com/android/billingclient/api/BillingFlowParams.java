// Stand-in for Play Billing's BillingFlowParams.
package com.android.billingclient.api;

import java.util.List;

public class BillingFlowParams {
    List<ProductDetailsParams> productDetailsParamsList;
    SubscriptionUpdateParams subscriptionUpdateParams;

    public static Builder newBuilder() { return new Builder(); }

    public static class Builder extends BillingFlowParams {
        public Builder setProductDetailsParamsList(List<ProductDetailsParams> list) { productDetailsParamsList = list; return this; }
        public Builder setSubscriptionUpdateParams(SubscriptionUpdateParams update) { subscriptionUpdateParams = update; return this; }
        public BillingFlowParams build() { return this; }
    }

    public static class ProductDetailsParams {
        ProductDetails productDetails;
        public static ProductDetailsParams newBuilder() { return new ProductDetailsParams(); }
        public ProductDetailsParams setProductDetails(ProductDetails productDetails) { this.productDetails = productDetails; return this; }
        /**
         * The offer token is dropped; Play Billing requires it for subscriptions and uses it to
         * choose the offer.
         */
        public ProductDetailsParams setOfferToken(String offerToken) { return this; }
        public ProductDetailsParams build() { return this; }
    }

    public static class SubscriptionUpdateParams {
        public static class ReplacementMode { public static final int WITH_TIME_PRORATION = 1; }
        String oldPurchaseToken;
        public static SubscriptionUpdateParams newBuilder() { return new SubscriptionUpdateParams(); }
        public SubscriptionUpdateParams setOldPurchaseToken(String oldPurchaseToken) { this.oldPurchaseToken = oldPurchaseToken; return this; }
        /**
         * The replacement mode is ignored; when paid, this stub always swaps the old purchase for
         * the new one.
         */
        public SubscriptionUpdateParams setSubscriptionReplacementMode(int mode) { return this; }
        public SubscriptionUpdateParams build() { return this; }
    }
}

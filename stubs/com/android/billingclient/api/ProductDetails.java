// Stand-in for Play Billing's ProductDetails: a subscription plan published for the app.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class ProductDetails {
    private final String productId;
    private final String name;
    private final List<SubscriptionOfferDetails> offers = new ArrayList<>();

    /** One offer with a phase for each price, or no offer. */
    ProductDetails(String productId, String name, String... prices) {
        this.productId = productId;
        this.name = name;
        // The offer token is the product id with a fixed suffix, whereas Play hands out opaque
        // tokens.
        if (prices.length > 0) offers.add(new SubscriptionOfferDetails(productId + "-oferta", prices));
    }

    public String getProductId() { return productId; }
    public String getName() { return name; }
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() { return offers; }

    public static class SubscriptionOfferDetails {
        private final String offerToken;
        private final PricingPhases phases = new PricingPhases();

        SubscriptionOfferDetails(String offerToken, String[] prices) {
            this.offerToken = offerToken;
            for (String price : prices) phases.list.add(new PricingPhase(price));
        }

        public String getOfferToken() { return offerToken; }
        public PricingPhases getPricingPhases() { return phases; }
    }

    public static class PricingPhases {
        final List<PricingPhase> list = new ArrayList<>();
        public List<PricingPhase> getPricingPhaseList() { return list; }
    }

    public static class PricingPhase {
        private final String formattedPrice;
        PricingPhase(String formattedPrice) { this.formattedPrice = formattedPrice; }
        public String getFormattedPrice() { return formattedPrice; }
    }
}

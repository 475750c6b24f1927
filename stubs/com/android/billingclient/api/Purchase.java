// Stand-in for Play Billing's Purchase: a subscription bought in this store.
package com.android.billingclient.api;

import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

public class Purchase {
    public static class PurchaseState { public static final int PURCHASED = 1; }

    private final String productId;
    /**
     * A random UUID per purchase, instead of a token issued by Play.
     */
    private final String purchaseToken = UUID.randomUUID().toString();
    boolean acknowledged;

    Purchase(String productId) { this.productId = productId; }

    public List<String> getProducts() { return List.of(productId); }
    public String getPurchaseToken() { return purchaseToken; }
    /**
     * Always PURCHASED here; Play Billing can also report a pending purchase.
     */
    public int getPurchaseState() { return PurchaseState.PURCHASED; }
    public boolean isAcknowledged() { return acknowledged; }

    public String getOriginalJson() {
        return String.format("{\"productId\":\"%s\",\"purchaseToken\":\"%s\",\"acknowledged\":%b}", productId, purchaseToken, acknowledged);
    }

    /** No Play key here: the SHA-256 digest of the original JSON. */
    public String getSignature() {
        try { return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(getOriginalJson().getBytes("UTF-8"))); }
        catch (Exception error) { throw new IllegalStateException(error); }
    }
}

// Stand-in for Play Billing's AcknowledgePurchaseParams.
package com.android.billingclient.api;

public class AcknowledgePurchaseParams {
    String purchaseToken;
    /**
     * newBuilder returns the params object itself; build() here accepts a missing token, which
     * Play Billing's builder rejects.
     */
    public static AcknowledgePurchaseParams newBuilder() { return new AcknowledgePurchaseParams(); }
    public AcknowledgePurchaseParams setPurchaseToken(String purchaseToken) { this.purchaseToken = purchaseToken; return this; }
    public AcknowledgePurchaseParams build() { return this; }
}

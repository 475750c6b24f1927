// Stand-in for Play Billing's BillingClient and the Play Store behind it (a billing service).
// It answers unpaid: every purchase ends as cancelled by the user.
package com.android.billingclient.api;

import static com.android.billingclient.api.BillingClient.BillingResponseCode.*;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

public class BillingClient {
    public static class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static class ProductType { public static final String SUBS = "subs"; }

    public static class QueryProductDetailsResult {
        private final List<ProductDetails> list;
        QueryProductDetailsResult(List<ProductDetails> list) { this.list = list; }
        public List<ProductDetails> getProductDetailsList() { return list; }
    }

    private static final List<ProductDetails> PLANS = List.of(
        new ProductDetails("mensual", "Plan mensual", "Gratis", "4,99 €"),
        new ProductDetails("anual", "Plan anual", "49,99 €"),
        new ProductDetails("familiar", "Plan familiar"));
    /** Kept for the process, as Play keeps them. */
    private static final List<Purchase> purchases = new ArrayList<>();
    private static boolean paid;

    private PurchasesUpdatedListener listener;
    private boolean ready;

    public static BillingClient newBuilder(Context context) { return new BillingClient(); }
    public BillingClient setListener(PurchasesUpdatedListener listener) { this.listener = listener; return this; }
    public BillingClient enablePendingPurchases(PendingPurchasesParams params) { return this; }
    public BillingClient build() { return this; }
    public boolean isReady() { return ready; }

    /**
     * Reports setup OK at once, on the calling thread; Play Billing answers later through the
     * listener and can report a disconnect, which this stub never does.
     */
    public void startConnection(BillingClientStateListener state) {
        ready = true;
        state.onBillingSetupFinished(new BillingResult(OK));
    }

    /**
     * Answers synchronously from the fixed PLANS list, keeping only products requested as
     * subscriptions; Play Billing answers later from the store's catalog.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, BiConsumer<BillingResult, QueryProductDetailsResult> answer) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            for (ProductDetails plan : PLANS) if (plan.getProductId().equals(product.productId) && ProductType.SUBS.equals(product.productType)) found.add(plan);
        }
        answer.accept(new BillingResult(OK), new QueryProductDetailsResult(found));
    }

    /** Play's purchase sheet answers later, on the main looper. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        ProductDetails plan = params.productDetailsParamsList.get(0).productDetails;
        Purchase old = params.subscriptionUpdateParams == null ? null : find(params.subscriptionUpdateParams.oldPurchaseToken);
        if (params.subscriptionUpdateParams != null && old == null) return new BillingResult(ITEM_NOT_OWNED);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!paid) { listener.onPurchasesUpdated(new BillingResult(USER_CANCELED), null); return; }
            Purchase purchase = new Purchase(plan.getProductId());
            purchases.remove(old);
            purchases.add(purchase);
            listener.onPurchasesUpdated(new BillingResult(OK), Collections.singletonList(purchase));
        });
        return new BillingResult(OK);
    }

    /**
     * Returns every stored purchase whatever type was asked for, and at once; Play Billing filters
     * by the requested type and answers asynchronously.
     */
    public void queryPurchasesAsync(QueryPurchasesParams params, BiConsumer<BillingResult, List<Purchase>> answer) {
        answer.accept(new BillingResult(OK), new ArrayList<>(purchases));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, Consumer<BillingResult> answer) {
        Purchase purchase = find(params.purchaseToken);
        if (purchase != null) purchase.acknowledged = true;
        answer.accept(new BillingResult(purchase != null ? OK : ITEM_NOT_OWNED));
    }

    private static Purchase find(String purchaseToken) {
        for (Purchase purchase : purchases) if (purchase.getPurchaseToken().equals(purchaseToken)) return purchase;
        return null;
    }
}

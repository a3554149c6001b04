// Stand-in for the store's billing client: there is no store app on these machines, so the client
// connects at once, knows the single one-time product "premium", reports no purchase and answers a
// purchase flow unpaid. Only a test's own call to the test hooks below may record a purchase.
// Callbacks are called synchronously on the caller's thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ERROR = 6;
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        // Every purchase of the stand-in is of a one-time product, so there is nothing to set
        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private static final String PRODUCT_ID = "premium";
    private static final String PRODUCT_TYPE = "inapp";

    // ========== Test hooks: only tests call these, never the app's code ==========

    private static final List<Purchase> purchases = new ArrayList<>();
    private static boolean cancelNextFlow = false;

    /** Test hook: records an unacknowledged purchase of productId with a generated token. */
    public static void recordPurchase(String productId, int purchaseState) {
        purchases.add(new Purchase(productId, PRODUCT_TYPE, purchaseState, UUID.randomUUID().toString(), false));
    }

    /** Test hook: the next purchase flow reports USER_CANCELED. */
    public static void cancelNextFlow() {
        cancelNextFlow = true;
    }

    /** Test hook: forgets the recorded purchases and the cancel request. */
    public static void clearPurchases() {
        purchases.clear();
        cancelNextFlow = false;
    }

    // ========== The client ==========

    private final PurchasesUpdatedListener listener;
    private boolean ready = false;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
    }

    public boolean isReady() {
        return ready;
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> found = new ArrayList<>();
        for (Purchase p : purchases) {
            if (p.productType.equals(params.productType)) {
                found.add(p);
            }
        }
        responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), found);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        for (int i = 0; i < purchases.size(); i++) {
            Purchase p = purchases.get(i);
            if (p.getPurchaseToken().equals(params.purchaseToken)) {
                purchases.set(i, new Purchase(p.productId, p.productType, p.getPurchaseState(), p.getPurchaseToken(), true));
                responseListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK, ""));
                return;
            }
        }
        responseListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.ERROR, "Unknown purchase token."));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            if (PRODUCT_ID.equals(product.productId) && PRODUCT_TYPE.equals(product.productType)) {
                found.add(new ProductDetails(product.productId));
            }
        }
        responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), new QueryProductDetailsResult(found));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult result;
        List<Purchase> bought = new ArrayList<>();
        if (cancelNextFlow) {
            cancelNextFlow = false;
            result = new BillingResult(BillingResponseCode.USER_CANCELED, "The user canceled the purchase.");
        } else {
            for (BillingFlowParams.ProductDetailsParams item : params.productDetailsParamsList) {
                for (Purchase p : purchases) {
                    if (p.productId.equals(item.productDetails.productId)) {
                        bought.add(p);
                    }
                }
            }
            if (bought.isEmpty()) {
                result = new BillingResult(BillingResponseCode.ERROR, "No payment was made.");
            } else {
                result = new BillingResult(BillingResponseCode.OK, "");
            }
        }
        listener.onPurchasesUpdated(result, bought.isEmpty() ? null : bought);
        return result;
    }
}

/*
 * Manages a single one-time "premium" in-app product through the Play Billing client and mirrors
 * whether it is owned in a boolean in shared preferences. The initialize call builds and connects
 * the billing client and applies any stored flag. Once the client is connected, existing purchases
 * are queried, and each "premium" purchase goes through handlePurchase, which either acknowledges
 * it or unlocks premium. launchPurchaseFlow queries product details and starts the purchase flow,
 * whose result arrives at the PurchasesUpdatedListener. The premiumUnlocked field and the stored
 * flag are kept in step, and an unlock asks the current activity to reset its state on the UI
 * thread.
 */
package com.dradanex;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class BillingManager {
    /**
     * Set once by initialize, so getInstance returns null before that call.
     */
    private static BillingManager instance;

    private void queryPurchases() {
        logStatus("checkExistingPurchases");
        // The result is delivered to onQueryPurchases, and only one-time ("inapp") products are
        // listed.
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("inapp").build(), this::onQueryPurchases);
    }

    private void initPremiumState() {
        // The stored flag unlocks premium before the billing service answers, and a later purchase
        // query can revoke it.
        if (readPremiumFlag()) {
            unlockPremium();
        }

        logStatus("Checking local storage for premium flag");
    }

    /**
     * The body is empty, so every logStatus call has no effect; the Log calls next to it do the
     * actual logging.
     */
    private void logStatus(final String msg)
    {

    }

    public static BillingManager getInstance() {
        return instance;
    }

    /**
     * Uses the same preference file and key that writePremiumFlag updates, and defaults to false
     * when nothing was written.
     */
    private boolean readPremiumFlag() {
        SharedPreferences prefs = context.getSharedPreferences("RunInfo", Context.MODE_PRIVATE);
        return prefs.getBoolean("has_compute_shaders", false);
    }

    private void handlePurchase(Purchase p) {
        logStatus("handlePurchase");

        // Only the first product id is checked, so a purchase counts as premium only when
        // "premium" is listed first.
        java.util.List<String> skus = p.getProducts();
        if (!skus.isEmpty() && "premium".equals(skus.get(0))) {
            // Any state other than PURCHASED, such as PENDING, leaves premium locked and shows a
            // message asking the user to restore later.
            if (p.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                // An unacknowledged purchase is unlocked only after onAcknowledged reports OK,
                // while an already acknowledged one unlocks at once.
                if (!p.isAcknowledged()) {
                    AcknowledgePurchaseParams params =
                            AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(p.getPurchaseToken())
                                    .build();
                    billingClient.acknowledgePurchase(params, this::onAcknowledged);
                } else {
                    unlockPremium();
                    savePremiumFlag();
                }
            } else {
                DialogHelper.showMessage(activity, "Purchase pending",  "We still don't have confirmation on your purchase.\n\n" +
                        "Please try to Restore Purchase in a few minutes.");
            }
        }
    }

    /**
     * Returns true only when a network is active and a request to the generate_204 endpoint
     * answers 204 with an empty body; an IOException or any other response gives false. The ctx
     * parameter is not read, and the field context is used instead. The call blocks while
     * connecting, with a 1500 ms connect timeout.
     */
    private boolean hasInternetConnection(Context ctx) {
        if (isNetworkAvailable()) {
            try {
                HttpURLConnection urlc = (HttpURLConnection)
                        (new URL("http://clients3.google.com/generate_204").openConnection());
                urlc.setRequestProperty("User-Agent", "Android");
                urlc.setRequestProperty("Connection", "close");
                urlc.setConnectTimeout(1500);
                urlc.connect();
                return (urlc.getResponseCode() == 204 &&
                        urlc.getContentLength() == 0);
            } catch (IOException e) {
                Log.e("IAP mgr", "Error checking internet connection", e);
            }
        }
        return false;
    }

    /**
     * Only the first call creates the instance, and later calls keep the original context and
     * activity; setActivity can replace the activity.
     */
    public static void initialize(Context context, BaseEditorActivity activity) {
        if (instance == null) {
            instance = new BillingManager(context, activity);
        }
    }

    /**
     * The billing client is built before the stored flag is applied, so premium can be unlocked
     * before the asynchronous purchase query finishes.
     */
    private BillingManager(Context context, BaseEditorActivity activity) {
        this.context = context;
        this.activity = activity;
        setupBillingClient();
        initPremiumState();
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Checks only that some network is reported, not that it reaches the internet.
        return cm.getActiveNetworkInfo() != null;
    }

    private void onQueryPurchases(BillingResult billingResult, java.util.List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // An empty list answers a pending restore request. When premium was unlocked from
            // storage, it is cleared only if the online check succeeds, so an offline start keeps
            // the stored unlock.
            if (purchases.isEmpty()) {
                if (this.restoreRequested) {
                    this.restoreRequested = false;
                    DialogHelper.showMessage(activity, "No purchases found", "There are no purchases to restore.");
                }

                // With no purchase on record, a confirmed online check revokes the stored premium flag
                if (this.premiumUnlocked && hasInternetConnection(this.context)) {
                    writePremiumFlag(false);
                    this.premiumUnlocked = false;
                }
            }

            // Process the returned purchases
            for (Purchase p : purchases) {
                // The get(0) call expects every returned purchase to list at least one product.
                if ("premium".equals(p.getProducts().get(0))) {
                    handlePurchase(p);
                }
            }

        }
    }

    private void onAcknowledged(BillingResult ab) {
        if (ab.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            unlockPremium();
            savePremiumFlag();
            DialogHelper.showMessage(activity, "Premium unlocked!", "You have access to all premium features now.");
        }
    }

    private void onProductDetails(BillingResult result, QueryProductDetailsResult pdlResult) {
        // Only the first returned product detail is used, since the query asks for the single
        // "premium" id.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && !pdlResult.getProductDetailsList().isEmpty()) {
            ProductDetails details = pdlResult.getProductDetailsList().get(0);

            BillingFlowParams purchaseParams =
                    BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(List.of(
                                    BillingFlowParams.ProductDetailsParams.newBuilder()
                                            .setProductDetails(details)
                                            .build()
                            ))
                            .build();
            // The outcome of the flow is delivered to the PurchasesUpdatedListener set up in
            // setupBillingClient, not here.
            billingClient.launchBillingFlow(activity, purchaseParams);

        } else {
            logStatus("Product not found or error: " + result.getDebugMessage());
            Log.d("IAP", "Product not found or error: " + result.getDebugMessage());
        }
    }

    private void savePremiumFlag() {
        writePremiumFlag(true);
        logStatus("Saving premium flag to local storage");
    }

    /**
     * Writes asynchronously through apply, and readPremiumFlag reads the same key.
     */
    private void writePremiumFlag(boolean flag) {
        SharedPreferences prefs = context.getSharedPreferences("RunInfo", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("has_compute_shaders", flag).apply();
    }

    private void setupBillingClient() {
        billingClient = BillingClient
                .newBuilder(context)
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, java.util.List<Purchase> purchases) {
                        // The purchases list is checked for null before looping. Every purchase is
                        // handed to handlePurchase, which ignores any that do not list "premium"
                        // first.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                                && purchases != null) {
                            for (Purchase p : purchases) {
                                handlePurchase(p);
                            }
                        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                            logStatus("Purchase canceled");
                            Log.d("IAP", "Purchase canceled");
                            // The cancel dialog is posted to the UI thread, whereas the failure
                            // branch below calls DialogHelper directly.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogHelper.showPurchaseCanceled(activity);
                                }
                            });
                        } else {
                            logStatus("Purchase failed" + billingResult.getDebugMessage());
                            Log.d("IAP", "Purchase failed: " + billingResult.getDebugMessage());

                            DialogHelper.showMessage(activity, "Upgrade failed", "Purchase could not be completed. " + billingResult.getDebugMessage());
                        }
                    }
                })
                .enablePendingPurchases(
                        PendingPurchasesParams.newBuilder()
                                .enableOneTimeProducts()
                                .build()
                )
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                if (result.getResponseCode()==BillingClient.BillingResponseCode.OK) {
                    logStatus("Billing Client ready");
                    // Existing purchases are queried only after a successful connection, since the
                    // query needs a ready client.
                    queryPurchases();
                } else {
                    logStatus("Billing Client  connection failed");
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // No reconnection is attempted here; recheckPurchases and launchPurchaseFlow check
                // isReady before they use the client.
                logStatus("Billing service disconnected");
            }
        });

    }

    private void unlockPremium() {
        // Repeated unlocks return early, so resetState runs only once for each change from locked
        // to unlocked.
        if (premiumUnlocked) {
            logStatus("Full version already unlocked");
            return;
        }
        premiumUnlocked = true;
        // unlockPremium is reached from billing callbacks as well as the constructor, so
        // resetState is posted to the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.resetState();
            }
        });

        logStatus("Full version unlocked!");
        Log.d("IAP", "Full version unlocked!");
    }

    public void recheckPurchases() {
        logStatus("forceRecheckPurchases");

        // The client exists once the instance is constructed but may not yet be connected, so
        // readiness is checked first.
        if (billingClient == null || !billingClient.isReady()) {
            Log.w("IAP", "BillingClient is not ready yet");
            DialogHelper.showMessage(activity, "Google Play unavailable", "Please try again later.");
            return;
        }
        // Set before the query so onQueryPurchases can report an empty result to the user; it is
        // cleared only on that empty path.
        restoreRequested = true;
        queryPurchases();
    }

    private BaseEditorActivity activity;

    public void launchPurchaseFlow() {
        logStatus("launchPurchaseFlow");

        if (billingClient == null || !billingClient.isReady()) {
            Log.w("IAP", "BillingClient is not ready yet");
            DialogHelper.showMessage(activity, "Google Play unavailable", "Please try again later.");
            return;
        }
        QueryProductDetailsParams params =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(
                                List.of(
                                        QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId("premium")
                                                .setProductType("inapp")
                                                .build()
                                )
                        )
                        .build();

        billingClient.queryProductDetailsAsync(params, this::onProductDetails);
    }

    /**
     * Lets a new activity receive dialogs and resetState after the singleton was created with an
     * earlier one.
     */
    public void setActivity(BaseEditorActivity handler) {
        activity = handler;
    }

    private BillingClient billingClient;
    private Context context = null;
    /**
     * Declared volatile so that writes made in billing callbacks are seen by other threads.
     */
    private volatile boolean premiumUnlocked = false;
    /**
     * Only recheckPurchases sets this, so the "No purchases found" dialog appears only for
     * restores the user asked for.
     */
    private boolean restoreRequested = false;
}

// Stand-in for the store's billing client: the listener told how a purchase flow ended.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    // purchases is null when the flow bought nothing
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}

package com.dradanex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.Test;

public class PremiumTest extends AppTest {
    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private void clickInDialog(int id) {
        View button = latestDialog().findViewById(id);
        button.performClick();
        idle();
    }

    @Test
    public void buyingUnlocksAndTheUnlockOutlivesARestart() throws Exception {
        start();
        click(R.id.infoButton);
        clickInDialog(R.id.pauseAds);
        assertTrue(dialogText(), dialogText().startsWith("Upgrade failed"));
        assertTrue(Cleanup.isLimitedVersion());

        BillingClient.recordPurchase("premium", Purchase.PurchaseState.PURCHASED);
        activity.resumeSession();
        idle();
        assertTrue(dialogText(), dialogText().startsWith("Premium unlocked!"));
        assertFalse(Cleanup.isLimitedVersion());
        activity.getCurrentFeature().makeRewardReady();
        click(R.id.trialButton);
        assertFalse(activity.isPremiumUnlocked());

        restart();
        assertFalse(Cleanup.isLimitedVersion());
    }

    @Test
    public void restoreFindsNothingOrUnlocks() {
        start();
        activity.pauseSession();
        idle();
        assertTrue(dialogText(), dialogText().startsWith("No purchases found"));

        BillingClient.recordPurchase("premium", Purchase.PurchaseState.PURCHASED);
        activity.pauseSession();
        idle();
        assertTrue(dialogText(), dialogText().startsWith("Premium unlocked!"));
        assertFalse(Cleanup.isLimitedVersion());
    }

    @Test
    public void pendingOrCanceledPurchaseLeavesTheAppLimited() {
        start();
        BillingClient.recordPurchase("premium", Purchase.PurchaseState.PENDING);
        activity.resumeSession();
        idle();
        assertTrue(dialogText(), dialogText().startsWith("Purchase pending"));

        BillingClient.cancelNextFlow();
        activity.resumeSession();
        idle();
        assertTrue(dialogText(), dialogText().startsWith("Purchase canceled"));
        assertTrue(Cleanup.isLimitedVersion());
    }
}

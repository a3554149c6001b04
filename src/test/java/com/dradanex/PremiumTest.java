/*
 * Covers buying premium through the billing client's test hooks. An upgrade with nothing recorded
 * fails, while a recorded purchase unlocks the app and the unlock outlives a restart. A restore
 * finds nothing or unlocks. A pending or canceled flow leaves the app limited. Each purchase is
 * recorded before the flow that should find it.
 */
package com.dradanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.Test;

public class PremiumTest extends AppTest {
    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    @Test
    public void buyingUnlocksAndTheUnlockOutlivesARestart() throws Exception {
        start();
        click(R.id.infoButton);
        // With no purchase recorded, the billing flow answers with an error and the upgrade fails.
        latestDialog().findViewById(R.id.pauseAds).performClick();
        idle();
        assertTrue(dialogText(), dialogText().startsWith("Upgrade failed"));
        assertTrue(Cleanup.isLimitedVersion());

        // From here the billing client holds an unacknowledged purchased "premium", which the next
        // flow or query finds.
        BillingClient.recordPurchase("premium", Purchase.PurchaseState.PURCHASED);
        showTab(0);
        click(R.id.resumeSessionButton);
        assertTrue(dialogText(), dialogText().startsWith("Premium unlocked!"));
        assertFalse(Cleanup.isLimitedVersion());
        // Once unlocked, a full-version preset loads straight away instead of showing its dialog.
        click(R.id.selectPresetDNA);
        assertEquals(ImageSources.indexOfPreset("Dancing Dna"), activity.getCurrentPresetIndex());
        activity.getAdManager().makeRewardReady();
        click(R.id.trialButton);
        assertFalse(activity.isPremiumUnlocked());

        // The activity is rebuilt, and it is still not limited, so the unlock was kept.
        restart();
        assertFalse(Cleanup.isLimitedVersion());
    }

    @Test
    public void restoreFindsNothingOrUnlocks() {
        start();
        showTab(0);
        // pauseSessionButton restores purchases, with nothing recorded at first.
        click(R.id.pauseSessionButton);
        assertTrue(dialogText(), dialogText().startsWith("No purchases found"));

        BillingClient.recordPurchase("premium", Purchase.PurchaseState.PURCHASED);
        click(R.id.pauseSessionButton);
        assertTrue(dialogText(), dialogText().startsWith("Premium unlocked!"));
        assertFalse(Cleanup.isLimitedVersion());
    }

    @Test
    public void pendingOrCanceledPurchaseLeavesTheAppLimited() {
        start();
        // A PENDING purchase makes the flow answer OK with it, yet the app reports it as pending
        // rather than unlocking.
        BillingClient.recordPurchase("premium", Purchase.PurchaseState.PENDING);
        activity.launchPurchaseFlow();
        idle();
        assertTrue(dialogText(), dialogText().startsWith("Purchase pending"));

        // Only the next flow reports USER_CANCELED, after which the hook resets.
        BillingClient.cancelNextFlow();
        activity.launchPurchaseFlow();
        idle();
        assertTrue(dialogText(), dialogText().startsWith("Purchase canceled"));
        assertTrue(Cleanup.isLimitedVersion());
    }
}

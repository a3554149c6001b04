/*
 * Checks two rules that need no activity. The stored randomize quota is clamped to 0..25 when it
 * is read. A granted premium trial counts as active only while both its elapsed-realtime expiry
 * and its wall-clock expiry are still ahead.
 */
package com.dradanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PremiumRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private static final PremiumStore.PremiumFeature FLUID = PremiumStore.PremiumFeature.FLUID;

    @Test
    public void aStoredQuotaOutsideItsBoundsIsClamped() {
        SharedPreferences runInfo = context.getSharedPreferences("RunInfo", 0);
        // The quota is kept under NUM_RAND_LEFT in RunInfo: -3 reads as 0, so consuming fails, and
        // 40 reads as 25.
        runInfo.edit().putInt("NUM_RAND_LEFT", -3).commit();
        assertFalse(RandomizeQuota.consumeQuota(context));
        assertEquals(0, RandomizeQuota.getQuota(context));
        runInfo.edit().putInt("NUM_RAND_LEFT", 40).commit();
        RandomizeQuota.getQuota(context);
        assertEquals(25, RandomizeQuota.getQuota(context));
    }

    private boolean active() {
        return PremiumStore.isPremiumActive(context, FLUID);
    }

    @Test
    public void trialNeedsBothClocksBeforeExpiry() {
        assertFalse(active());
        PremiumStore.grantTrial(context, FLUID);
        assertTrue(active());

        // Each clock's expiry holds alone: the wall clock set back, or elapsed realtime restarted.
        for (String clock : new String[] {"premium_expiry_realtime", "premium_expiry_wallclock"}) {
            // Granting again each pass leaves the other clock's expiry valid, so the failing clock
            // alone must end the trial.
            PremiumStore.grantTrial(context, FLUID);
            // The key is the clock's prefix plus the feature name, and an expiry of 1 lies long
            // past on either clock.
            PremiumStore.getPrefs(context).edit().putLong(clock + FLUID.name(), 1).apply();
            assertFalse(clock, active());
        }
    }
}

package com.dradanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PremiumRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private static final PremiumStore.PremiumFeature FLUID = PremiumStore.PremiumFeature.FLUID;

    @Test
    public void randomizeQuotaStaysWithinItsBounds() {
        assertEquals(25, RandomizeQuota.getQuota(context));
        for (int i = 0; i < 25; i++) assertTrue(RandomizeQuota.consumeQuota(context));
        assertFalse(RandomizeQuota.consumeQuota(context));
        assertEquals(0, RandomizeQuota.getQuota(context));
        RandomizeQuota.resetQuota(context);
        assertEquals(25, RandomizeQuota.getQuota(context));
    }

    @Test
    public void trialNeedsBothClocksBeforeExpiry() {
        assertFalse(PremiumStore.isPremiumActive(context, FLUID));
        PremiumStore.grantTrial(context, FLUID);
        assertTrue(PremiumStore.isPremiumActive(context, FLUID));

        // The elapsed-realtime clock runs out although the wall clock was not moved.
        SystemClock.setCurrentTimeMillis(SystemClock.elapsedRealtime() + 30 * 60 * 1000);
        assertFalse(PremiumStore.isPremiumActive(context, FLUID));

        // The wall-clock expiry alone ends a fresh trial too.
        PremiumStore.grantTrial(context, FLUID);
        PremiumStore.getPrefs(context).edit()
                .putLong("premium_expiry_wallclock" + FLUID.name(), System.currentTimeMillis() - 1).apply();
        assertFalse(PremiumStore.isPremiumActive(context, FLUID));
    }
}

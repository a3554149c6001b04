/*
 * Tracks time-limited premium trials per feature in a private preferences file, storing two
 * expiries per feature: one on the wall clock and one on elapsed realtime. grantTrial writes both
 * 30 minutes ahead, and isPremiumActive needs both clocks to still be before their stored expiry.
 * updateCountdown runs one CountDownTimer per feature from the wall-clock expiry and keeps it in a
 * static map shared by all callers. A call without reset does nothing while that feature's entry
 * exists, and cancelAllCountdowns stops and forgets every timer.
 */
package com.dradanex;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.widget.Button;

import java.util.EnumMap;
import java.util.Map;

public abstract class PremiumStore {
    /**
     * Removing both keys makes isPremiumActive read 0 for each, so the feature reports inactive.
     */
    public static void clearExpiry(Context context, PremiumFeature feature) {
        getPrefs(context).edit().remove(wallclockExpiryKey(feature)).remove(realtimeExpiryKey(feature)).apply();
    }
    private static Map<PremiumFeature, CountDownTimer> activeTimers = new EnumMap<>(PremiumFeature.class);
    /**
     * Only the wall-clock expiry is returned, and it is 0 when no trial was granted, which makes
     * updateCountdown's remaining time negative.
     */
    public static long getExpiry(Context context, PremiumFeature feature) {
        return getPrefs(context).getLong(wallclockExpiryKey(feature), 0);
    }

    /**
     * Keys are the prefix plus the enum constant name with no separator, so renaming a constant
     * loses its stored expiries.
     */
    private static String realtimeExpiryKey(PremiumFeature feature) {
        return "premium_expiry_realtime" + feature.name();
    }

    private static String wallclockExpiryKey(PremiumFeature feature) {
        return "premium_expiry_wallclock" + feature.name();
    }
    public static boolean isCountdownRunning(PremiumFeature feature) {
        return activeTimers.get(feature) != null;
    }

    public enum PremiumFeature {
        SIMULATION,
        COLORS,
        FLUID,
        EFFECTS,
    }

    /**
     * Both checks must pass, so setting the device clock back does not extend a trial while
     * elapsed realtime keeps advancing. For example, a grant at wall 1,000,000 and realtime 5,000
     * stores 2,800,000 and 1,805,000.
     */
    public static boolean isPremiumActive(Context context, PremiumFeature feature) {
        long wallclockExpiry = getPrefs(context).getLong(wallclockExpiryKey(feature), 0L);
        long realtimeExpiry = getPrefs(context).getLong(realtimeExpiryKey(feature), 0L);
        long nowWallclock = System.currentTimeMillis();
        long nowRealtime = SystemClock.elapsedRealtime();
        return nowWallclock < wallclockExpiry && nowRealtime < realtimeExpiry;
    }

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("premium_prefs", Context.MODE_PRIVATE);
    }

    public static void updateCountdown(Context context, PremiumFeature feature, Button button, boolean reset, Runnable runOnFinished) {

        if (reset) {
            // Cancel the existing timer when a reset is requested
            CountDownTimer existing = activeTimers.get(feature);
            if (existing != null) {
                existing.cancel();
                activeTimers.remove(feature);
            }
        } else {
            if (isCountdownRunning(feature)) {
                return;
            }
        }

        // Remaining time uses the wall clock only, and an expired or missing trial starts no
        // timer.
        long remaining = getExpiry(context, feature) - System.currentTimeMillis();
        if (remaining <= 0) {
            return;
        } else {
            CountDownTimer timer = new CountDownTimer(remaining, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // For 125,000 ms this gives 125 s, shown as 02:05; the minutes % 60 wrap never
                    // applies to a 30-minute trial.
                    long totalSeconds = millisUntilFinished / 1000;
                    long minutes = totalSeconds / 60;
                    long seconds = totalSeconds % 60;

                    String formatted = String.format("%02d:%02d", minutes % 60, seconds);

                    // Ticks are still consumed while the button is detached, but its text is left
                    // untouched.
                    if(button.isAttachedToWindow()) {
                        button.setText(formatted);
                        button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                }

                @Override
                public void onFinish() {
                    if(button.isAttachedToWindow())
                        runOnFinished.run();
                }
            }.start();

            activeTimers.put(feature, timer);
        }
    }

    public static void cancelAllCountdowns() {
        for (CountDownTimer timer : activeTimers.values()) {
            timer.cancel();
        }
        activeTimers.clear();
    }

    public static void grantTrial(Context context, PremiumFeature feature) {
        // 30 * 60 * 1000 is 1,800,000 ms, which fits in int arithmetic before being widened.
        long trialDuration = 30 * 60 * 1000;
        long wallNow = System.currentTimeMillis();
        long rtNow = SystemClock.elapsedRealtime();
        long wallExpiry = wallNow + trialDuration;
        long rtExpiry = rtNow + trialDuration;

        getPrefs(context)
                .edit()
                .putLong(wallclockExpiryKey(feature), wallExpiry)
                .putLong(realtimeExpiryKey(feature), rtExpiry)
                .apply();
    }
}

/*
 * Keeps the count of remaining randomizations in "RunInfo" preferences, defaulting to 25 when
 * unset. consumeQuota refuses at zero and otherwise writes one less with a synchronous commit.
 */
package com.dradanex;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class RandomizeQuota {
    /**
     * A stored 30 is rewritten as 25, but getQuota still returns the 30 it read.
     */
    private static void clampQuota(Context context, int quota) {
        if(quota < 0)
            saveQuota(context, 0);
        if(quota > 25)
            saveQuota(context, 25);
    }

    private static int readQuota(Context context) {
        SharedPreferences settings = context.getSharedPreferences("RunInfo", 0);
        return settings.getInt("NUM_RAND_LEFT", 25);
    }

    public static int getQuota(Context context) {
        int quota = readQuota(context);
        clampQuota(context, quota);
        return quota;
    }

    public static void resetQuota(Context context) {
        saveQuota(context, 25);
    }

    private static void saveQuota(Context context, int quota) {
        // The range is enforced again here, so consuming from 30 saves min(29, 25) = 25.
        quota = Math.min(Math.max(quota, 0), 25);
        SharedPreferences settings = context.getSharedPreferences("RunInfo", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("NUM_RAND_LEFT", quota);
        editor.commit();
    }

    public static boolean consumeQuota(Context context) {
        int quota = getQuota(context);
        if(quota <= 0) return false;
        saveQuota(context, quota - 1);
        return true;
    }
}

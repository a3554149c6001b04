package com.dradanex;

import android.graphics.Color;

/**
 * The licence state: the limited version until a purchase unlocks it.
 */
public abstract class Cleanup {
    private static boolean limited = true;

    public static boolean isLimitedVersion() {
        return limited;
    }

    /** Labels of the controls the limited version locks are greyed. */
    public static int getLabelColor() {
        return limited ? Color.GRAY : Color.BLACK;
    }

    /** Ends the limits, once a purchase is confirmed. */
    public static void clearAll() {
        limited = false;
    }
}

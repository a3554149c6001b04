/*
 * Three static matching methods that ignore their arguments and return zero.
 */
package com.dradanex;

public abstract class StringMatchStubs {
    public static int matchPrefix(String source, String prefix) {
        return 0;
    }

    public static int matchSuffix(String source, String prefix) {
        return 0;
    }

    public static int matchExact(String source, String prefix) {
        return 0;
    }
}

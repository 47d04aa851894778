/*
 * Equality tests that accept null on either side: two nulls count as equal, and a.equals(b) is
 * called only when a is non-null.
 */
package com.elrinia.android.commons.lang;

/**
 * Null-safe object helpers.
 */
public class ObjectUtils {

    private ObjectUtils() {
    }

    public static boolean equals(final Object a, final Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean notEqual(final Object a, final Object b) {
        return !equals(a, b);
    }
}

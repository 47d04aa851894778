/*
 * Unboxes a Boolean without risking a NullPointerException, because the null check short-circuits
 * before the unboxing.
 */
package com.elrinia.android.commons.lang;

public class BooleanUtils {

    private BooleanUtils() {
    }

    /**
     * Null is false.
     */
    public static boolean toBoolean(final Boolean value) {
        return value != null && value;
    }
}

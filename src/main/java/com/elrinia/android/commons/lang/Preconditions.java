/*
 * Each check throws its exception with no message when the condition fails; checkNotNull returns
 * its argument, so it can wrap an assignment such as this.x = checkNotNull(x).
 */
package com.elrinia.android.commons.lang;

/**
 * Argument and state checks that throw the matching runtime exception.
 */
public class Preconditions {

    private Preconditions() {
    }

    public static <T> T checkNotNull(final T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static void checkArgument(final boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkState(final boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}

/*
 * Supplies one shared function that rewrites old wake-lock names to the current LockLevel names.
 * Other strings, including names that are already current, pass through unchanged, and null is
 * returned as null.
 */
package com.elrinia.android.screenmanager.utils;

import com.elrinia.android.commons.lang.function.Function;
import com.elrinia.android.screenmanager.model.LockLevel;

public class Transformers {

    private Transformers() {
    }

    private static final Function<String, String> LOCK_LEVEL_TRANSFORMER = new LockLevelTransformer();

    public static Function<String, String> lockLevelTransformer() {
        return LOCK_LEVEL_TRANSFORMER;
    }

    private static class LockLevelTransformer implements Function<String, String> {

        @Override
        public String apply(final String input) {
            // Required because a switch on a null String throws NullPointerException.
            if (input == null) {
                return null;
            }
            // For example, "SCREEN_DIM_WAKE_LOCK" becomes SCREEN_DIM_LOCK.name().
            switch (input) {
                // move old lock level's to the new ones:
                case "FULL_WAKE_LOCK":
                    return LockLevel.FULL_LOCK.name();

                case "SCREEN_DIM_WAKE_LOCK":
                    return LockLevel.SCREEN_DIM_LOCK.name();

                case "SCREEN_BRIGHT_WAKE_LOCK":
                    return LockLevel.SCREEN_BRIGHT_LOCK.name();
            }

            // Unrecognised input is returned as-is without checking that it names a real
            // LockLevel.
            return input;
        }
    }
}

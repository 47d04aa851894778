/*
 * Null-aware lookups over arrays and collections: find scans linearly with equals and also matches
 * a null value against a null element, and isNotEmpty treats a null collection as empty.
 */
package com.elrinia.android.commons.lang.collections;

import java.util.Collection;

public class CollectionUtils {

    private CollectionUtils() {
    }

    /**
     * Index of the first item equal to the value, or -1.
     */
    public static <T> int find(final T[] items, final T value) {
        for (int i = 0; i < items.length; i++) {
            if (value == null ? items[i] == null : value.equals(items[i])) {
                return i;
            }
        }
        return -1;
    }

    public static boolean isNotEmpty(final Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }
}

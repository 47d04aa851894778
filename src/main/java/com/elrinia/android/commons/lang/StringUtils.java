/*
 * String helpers that treat null as empty; isNotEmpty and trimToEmpty build on that same null
 * rule, and join concatenates a set with a separator between its items.
 */
package com.elrinia.android.commons.lang;

import java.util.Iterator;
import java.util.Set;

/**
 * Null-safe string helpers.
 */
public class StringUtils {

    protected StringUtils() {
    }

    public static boolean isEmpty(final String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(final String s) {
        return !isEmpty(s);
    }

    public static String trimToEmpty(final String s) {
        return s == null ? "" : s.trim();
    }

    /**
     * Puts the separator between the items, in the set's order.
     */
    public static String join(final Set<String> items, final String separator) {
        final StringBuilder result = new StringBuilder();
        // The separator is appended only when another item follows, so {"a","b"} with "," gives
        // "a,b", one item gives just that item, and an empty set gives "".
        for (final Iterator<String> it = items.iterator(); it.hasNext(); ) {
            result.append(it.next());
            if (it.hasNext()) {
                result.append(separator);
            }
        }
        return result.toString();
    }
}

/*
 * Copies an iterable into a new HashSet, so duplicate items collapse to one and the iteration
 * order is not kept.
 */
package com.elrinia.android.commons.lang.collections;

import java.util.HashSet;

public class Sets {

    private Sets() {
    }

    public static <E> HashSet<E> newHashSet(final Iterable<? extends E> items) {
        final HashSet<E> result = new HashSet<>();
        for (final E item : items) {
            result.add(item);
        }
        return result;
    }
}

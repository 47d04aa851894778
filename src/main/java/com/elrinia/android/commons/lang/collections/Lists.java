/*
 * Copies the items of an iterable or an iterator into a new ArrayList in iteration order; the
 * Iterable overload delegates to the Iterator one.
 */
package com.elrinia.android.commons.lang.collections;

import java.util.ArrayList;
import java.util.Iterator;

public class Lists {

    private Lists() {
    }

    public static <E> ArrayList<E> newArrayList(final Iterable<? extends E> items) {
        return newArrayList(items.iterator());
    }

    public static <E> ArrayList<E> newArrayList(final Iterator<? extends E> items) {
        final ArrayList<E> result = new ArrayList<>();
        // This drains the iterator, so the caller cannot iterate it again afterwards.
        while (items.hasNext()) {
            result.add(items.next());
        }
        return result;
    }
}

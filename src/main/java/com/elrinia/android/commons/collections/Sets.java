package com.elrinia.android.commons.collections;

import java.util.Collection;
import java.util.Comparator;
import java.util.TreeSet;

public class Sets {
    private Sets() {
    }

    /**
     * Stops at the first element of collection that elements contains; false when either
     * collection is empty. Each step costs one elements.contains call.
     */
    public static boolean containsAny(final Collection<?> collection, final Collection<?> elements) {
        for (Object object : collection) {
            if (elements.contains(object)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The comparator decides both order and identity: elements it ranks equal collapse into one,
     * the first added kept.
     */
    public static <E> TreeSet<E> newTreeSet(final Comparator<? super E> comparator, final Collection<E> collection) {
        TreeSet<E> treeSet = new TreeSet<E>(comparator);
        treeSet.addAll(collection);
        return treeSet;
    }
}

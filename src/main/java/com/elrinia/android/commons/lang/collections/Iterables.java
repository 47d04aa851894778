/*
 * Maps an iterable eagerly: transform applies the function to every item at once and returns a new
 * ArrayList, so later changes to the source do not show up in the result.
 */
package com.elrinia.android.commons.lang.collections;

import com.elrinia.android.commons.lang.function.Function;

import java.util.ArrayList;
import java.util.List;

public class Iterables {

    private Iterables() {
    }

    /**
     * Applies the function to each item, in order.
     */
    public static <F, T> Iterable<T> transform(final Iterable<F> items, final Function<? super F, ? extends T> function) {
        final List<T> result = new ArrayList<>();
        for (final F item : items) {
            result.add(function.apply(item));
        }
        return result;
    }
}

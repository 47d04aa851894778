/*
 * Combines predicates; or short-circuits, so second is never tested when first already returns
 * true.
 */
package com.elrinia.android.commons.lang.function;

public class Predicates {

    protected Predicates() {
    }

    public static <T> Predicate<T> or(final Predicate<T> first, final Predicate<T> second) {
        return new Predicate<T>() {
            @Override
            public boolean test(final T t) {
                return first.test(t) || second.test(t);
            }
        };
    }
}

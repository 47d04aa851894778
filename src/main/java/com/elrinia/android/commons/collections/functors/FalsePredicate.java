/*
 * A predicate that rejects every object. One untyped instance is shared and cast to any element
 * type by getInstance, which holds because evaluate never touches its argument.
 */
package com.elrinia.android.commons.collections.functors;

import com.elrinia.android.commons.collections.Predicate;

public class FalsePredicate<T> implements Predicate<T> {
    private static final Predicate instance = new FalsePredicate();

    private FalsePredicate() {
    }

    @SuppressWarnings("unchecked")
    public static <T> Predicate<T> getInstance() {
        return (Predicate<T>) instance;
    }

    @Override
    public boolean evaluate(T object) {
        return false;
    }

}

/*
 * Static factories for predicates; falsePredicate returns FalsePredicate's shared instance, typed
 * to the caller's T.
 */
package com.elrinia.android.commons.collections;

import com.elrinia.android.commons.collections.functors.FalsePredicate;

public class Predicates {

    public static <T> Predicate<T> falsePredicate() {
        return FalsePredicate.getInstance();
    }
}

/*
 * A yes-or-no test on one object; FalsePredicate is one that always answers no.
 */
package com.elrinia.android.commons.collections;

public interface Predicate<T> {
    boolean evaluate(T object);
}

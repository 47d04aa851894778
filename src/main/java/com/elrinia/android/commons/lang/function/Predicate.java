/*
 * Tests a value of type T, returning true or false.
 */
package com.elrinia.android.commons.lang.function;

public interface Predicate<T> {

    boolean test(final T t);
}

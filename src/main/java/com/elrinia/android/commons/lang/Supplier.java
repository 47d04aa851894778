/*
 * Yields a value of type T on each get call, taking no input.
 */
package com.elrinia.android.commons.lang;

public interface Supplier<T> {
    T get();
}

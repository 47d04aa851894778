/*
 * Maps an input of type F to a result of type T.
 */
package com.elrinia.android.commons.lang.function;

public interface Function<F, T> {

    T apply(final F input);
}

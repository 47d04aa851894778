/*
 * Views an Iterable as a Collection through an unchecked cast, without copying.
 */
package com.elrinia.android.commons.lang.collections;

import java.util.Collection;

public class Collections2 {

    static <T> Collection<T> cast(final Iterable<T> iterable) {
        return (Collection<T>) iterable;
    }
}

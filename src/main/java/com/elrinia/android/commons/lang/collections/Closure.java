package com.elrinia.android.commons.lang.collections;

/**
 * An action performed on a single item.
 *
 * @param <T> The type of the item passed into the {@link #execute(Object)} method.
 */
public interface Closure<T> {

    /**
     * Performs the action on the given item.
     *
     * @param item the item to do something to
     */
    void execute(T item);
}

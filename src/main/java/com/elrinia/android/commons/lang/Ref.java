/*
 * Mutable holder for one value, null until set, kept in an AtomicReference behind a volatile field
 * so a set on one thread is seen by later gets on others.
 */
package com.elrinia.android.commons.lang;

import java.util.concurrent.atomic.AtomicReference;

public class Ref<T> {

    private volatile AtomicReference<T> ref = new AtomicReference<>();

    public Ref() {
    }

    public Ref(T value) {
        ref.set(value);
    }

    public static <T> Ref<T> newRef() {
        return new Ref<>();
    }

    public static <T> Ref<T> newRef(T initialValue) {
        return new Ref<>(initialValue);
    }

    public T get() {
        return ref.get();
    }

    public void set(T value) {
        ref.set(value);
    }

    public boolean isNull() {
        return ref.get() == null;
    }
}

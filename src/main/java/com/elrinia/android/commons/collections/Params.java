/*
 * A string-keyed HashMap with a chainable set and of factories that build one with one or two
 * entries; a repeated key keeps the later value, as put does.
 */
package com.elrinia.android.commons.collections;

import java.util.HashMap;

public class Params extends HashMap<String, Object> {
    private static final long serialVersionUID = 7044413157410586206L;

    public static Params of(final String key, final Object value) {
        return new Params().set(key, value);
    }

    public static Params of(final String key1, final Object value1, final String key2, final Object value2) {
        return new Params().set(key1, value1).set(key2, value2);
    }

    public Params set(final String key, final Object value) {
        put(key, value);
        return this;
    }
}

/*
 * String-keyed HashMap of arbitrary values, with a chaining set and factories for up to three
 * pairs.
 */
package com.elrinia.android.commons.lang.collections;

import java.util.HashMap;

public class Params extends HashMap<String, Object> {

    private static final long serialVersionUID = 7044413157410586206L;

    /**
     * Same as put but returns this map so calls can chain; a repeated name overwrites the earlier
     * value.
     */
    public Params set(final String name, final Object value) {
        put(name, value);
        return this;
    }

    public static Params of() {
        return new Params();
    }

    public static Params of(final String name, final Object value) {
        return new Params().set(name, value);
    }

    /**
     * Pairs are added left to right, so if name2 equals name1 the map holds value2.
     */
    public static Params of(final String name1, final Object value1, final String name2, final Object value2) {
        return new Params().set(name1, value1).set(name2, value2);
    }

    public static Params of(final String name1, final Object value1, final String name2,
                            final Object value2, final String name3, final Object value3) {
        return new Params().set(name1, value1).set(name2, value2).set(name3, value3);
    }
}

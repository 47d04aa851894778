/*
 * Converts between enum collections and lists of their constant names, so enum lists can travel as
 * string lists: [A, B] becomes ["A", "B"] and back.
 */
package com.elrinia.android.screenmanager.utils;

import java.util.ArrayList;
import java.util.Collection;

public class CollectionUtils {

    private CollectionUtils() {
    }

    public static <E extends Enum<E>> ArrayList<String> toStringArrayList(Collection<E> values) {
        ArrayList<String> result = new ArrayList<>();
        for (E value : values) {
            result.add(value.name());
        }
        return result;
    }

    /**
     * Null gives an empty list.
     */
    public static <E extends Enum<E>> ArrayList<E> fromStringArrayList(Class<E> type, ArrayList<String> names) {
        ArrayList<E> result = new ArrayList<>();
        if (names != null) {
            for (String name : names) {
                // Enum.valueOf throws IllegalArgumentException for a name that matches no constant
                // and NullPointerException for a null name.
                result.add(Enum.valueOf(type, name));
            }
        }
        return result;
    }
}

package com.elrinia.android.commons.lang;

/**
 * Base of the applications' comparator holders.
 */
public class Comparators {

    /**
     * Protected so application holders can extend it.
     */
    protected Comparators() {
    }
}

/*
 * Base type for one update, identified by a required non-null code. The code alone drives
 * equality, hashing and toString, so two updates with the same code are equal whatever their
 * subclass or apply behaviour.
 */
package com.elrinia.android.screenmanager.update;

import static com.elrinia.android.commons.lang.Preconditions.checkNotNull;

public abstract class Update {

    private final String code;

    public Update(final String code) {
        this.code = checkNotNull(code);
    }

    public String getCode() {
        return code;
    }
    /**
     * Try to apply this update.
     */
    public abstract void apply();

    @Override
    public int hashCode() {
        return code.hashCode();
    }

    @Override
    public boolean equals(final Object object) {
        boolean result = false;

        if (object instanceof Update) {
            final Update other = (Update) object;
            result = other.code.equals(code);
        }

        return result;
    }

    @Override
    public String toString() {
        return code;
    }
}

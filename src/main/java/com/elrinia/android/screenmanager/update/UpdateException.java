/*
 * Signals a failed update run in one of two ways: it wraps an unexpected cause, or it carries the
 * codes of the updates that failed. Those codes are copied into its own set and returned
 * read-only.
 */
package com.elrinia.android.screenmanager.update;

import static com.elrinia.android.commons.lang.Preconditions.checkNotNull;
import static java.util.Collections.unmodifiableSet;

import java.util.HashSet;
import java.util.Set;

public class UpdateException extends Exception {

    private Set<String> failedUpdates = new HashSet<String>();

    /**
     * With this form, the set of failed codes stays empty.
     */
    UpdateException(final Throwable throwable) {
        super(throwable);
    }

    UpdateException(final Set<String> failedUpdates) {
        this.failedUpdates.addAll(checkNotNull(failedUpdates));
    }

    public Set<String> getFailedUpdates() {
        return unmodifiableSet(failedUpdates);
    }
}

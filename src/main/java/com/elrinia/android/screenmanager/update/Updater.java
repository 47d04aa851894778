/*
 * Keeps a registry of updates keyed by code and applies those that the subclass reports as
 * pending. The public applyPending gets the set from findPendingUpdates, then passes each update
 * to the abstract per-update applyPending in the set's iteration order. One failure does not stop
 * the rest: failed codes are gathered and thrown together after the loop. Subclasses read the
 * registrations through getUpdates.
 */
package com.elrinia.android.screenmanager.update;

import static com.elrinia.android.commons.droid.logging.LogUtils.logd;
import static com.elrinia.android.commons.droid.logging.LogUtils.loge;
import static com.elrinia.android.commons.lang.Preconditions.checkNotNull;
import static java.util.Collections.unmodifiableMap;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class Updater<U extends Update> {

    /**
     * Keyed by update code; registerUpdate rejects a second update with the same code.
     */
    private final Map<String, U> updates = new HashMap<String, U>();

    private final String logTag;

    public Updater(final String logTag) {
        this.logTag = checkNotNull(logTag);
    }

    /**
     * Finds pending updates and applies them one-by-one (see #applyPending).
     *
     * @return codes of the applied updates in case of success
     */
    public Set<String> applyPending() throws UpdateException {
        logd(logTag, "Applying updates...");
        try {
            final Set<U> pendingUpdates = findPendingUpdates();
            final Set<String> failedUpdates = new HashSet<String>();
            final Set<String> appliedUpdates = new HashSet<String>();
            // For example, with three pending updates where one fails, the other two are still
            // applied, but the caller receives only an exception naming the failed code, not the
            // two applied codes.
            for (final U update : pendingUpdates) {
                try {
                    logd(logTag, "Applying update " + update + "...");
                    applyPending(update);
                    appliedUpdates.add(update.getCode());
                } catch (final Exception throwable) {
                    loge(logTag, "Failed to apply update " + update, throwable);
                    failedUpdates.add(update.getCode());
                }
            }

            if (!failedUpdates.isEmpty()) {
                throw new UpdateException(failedUpdates);
            }

            return appliedUpdates;
        } catch (final UpdateException e) {
            throw e;
        } catch (final Exception e) {
            throw new UpdateException(e);
        }
    }

    public void registerUpdate(final U update) {
        // The update must be non-null because getCode is called on it. A duplicate code throws an
        // unchecked exception and leaves the first registration in place.
        if (updates.containsKey(update.getCode())) {
            throw new RuntimeException("Update " + update + " is already registered.");
        }
        updates.put(update.getCode(), update);
    }

    protected Map<String, U> getUpdates() {
        return unmodifiableMap(updates);
    }

    protected abstract void applyPending(U update) throws Exception;

    protected abstract Set<U> findPendingUpdates();
}

/*
 * findPendingUpdates keeps the registered updates, keyed by code, whose code is missing from the
 * stored applied set; applyPending runs one and then records its code.
 */
package com.elrinia.android.screenmanager.preference.update;

import com.elrinia.android.screenmanager.preference.PreferenceManager;
import com.elrinia.android.screenmanager.update.Updater;

import java.util.HashSet;
import java.util.Set;

/**
 * Applies each registered preference update once; the codes of applied updates are kept in the preferences.
 */
public class PreferenceUpdater extends Updater<PreferenceUpdate> {

    private static final String LOG_TAG = "PreferenceUpdater";

    private final PreferenceManager preferenceManager;

    public PreferenceUpdater(PreferenceManager preferenceManager) {
        super(LOG_TAG);
        this.preferenceManager = preferenceManager;
    }

    @Override
    protected void applyPending(final PreferenceUpdate update) {
        update.apply();
        // Recorded only after apply returns, so an update that throws is left unmarked and is
        // found pending again next time.
        preferenceManager.markUpdateApplied(update.getCode());
    }

    @Override
    protected Set<PreferenceUpdate> findPendingUpdates() {
        Set<String> appliedUpdates = preferenceManager.getAppliedUpdates();
        // A HashSet carries no order, so nothing here decides which pending update runs first.
        Set<PreferenceUpdate> pendingUpdates = new HashSet<>();
        for (String updateCode : getUpdates().keySet()) {
            if (!appliedUpdates.contains(updateCode))
                pendingUpdates.add(getUpdates().get(updateCode));
        }
        return pendingUpdates;
    }
}

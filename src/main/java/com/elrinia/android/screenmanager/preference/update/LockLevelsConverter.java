/*
 * Goes through every KSOCondition, reads the stored lock-level string without defaults and writes
 * back what Transformers.lockLevelTransformer maps it to.
 */
package com.elrinia.android.screenmanager.preference.update;

import com.elrinia.android.commons.lang.function.Function;
import com.elrinia.android.screenmanager.CommonConstants.KSOCondition;
import com.elrinia.android.screenmanager.preference.PreferenceManager;
import com.elrinia.android.screenmanager.utils.Transformers;

/**
 * Rewrites the stored lock levels of the conditions from the old names to the LockLevel names.
 */
public class LockLevelsConverter extends PreferenceUpdate {

    private final PreferenceManager preferenceManager;

    public LockLevelsConverter(PreferenceManager preferenceManager) {
        // The code is the key PreferenceUpdater records once this has run.
        super("PREF_2016-05-01_02");
        this.preferenceManager = preferenceManager;
    }

    @Override
    public void apply() {
        Function<String, String> transformer = Transformers.lockLevelTransformer();
        for (KSOCondition ksoCondition : KSOCondition.values()) {
            String lockLevel = preferenceManager.getPlainLockLevel(ksoCondition);
            // A condition with nothing stored is skipped, so it keeps falling back to the strategy
            // default in getLockLevel rather than getting a converted value.
            if (lockLevel != null) {
                preferenceManager.setPlainLockLevel(ksoCondition, transformer.apply(lockLevel));
            }
        }
    }
}

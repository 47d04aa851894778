/*
 * Database update that rewrites stored lock levels. Each plain lock level string goes through the
 * lock level transformer, and only a result that differs is parsed as a LockLevel and saved.
 */
package com.elrinia.android.screenmanager.db.update;

import com.elrinia.android.commons.lang.function.Function;
import com.elrinia.android.screenmanager.dao.AppPrefsDao;
import com.elrinia.android.screenmanager.model.AppPrefs;
import com.elrinia.android.screenmanager.model.LockLevel;
import com.elrinia.android.screenmanager.utils.Transformers;

import java.util.List;

public class AppPrefsLockLevelsConverter extends DatabaseUpdate {

    private AppPrefsDao dao;

    public AppPrefsLockLevelsConverter(AppPrefsDao dao) {
        // DbUpdate records store this code once the update is applied, and DatabaseUpdater skips
        // any update whose code is stored.
        super("NB_2016-05-01_01");
        this.dao = dao;
    }

    @Override
    public void apply() {
        Function<String, String> transformer = Transformers.lockLevelTransformer();
        List<AppPrefs> appPrefsList = dao.findAll();
        for (AppPrefs appPrefs : appPrefsList) {
            // Records with no plain lock level are skipped, and unchanged values are not written
            // back.
            if (appPrefs.getPlainLockLevel() != null) {
                String lockLevel = transformer.apply(appPrefs.getPlainLockLevel());
                if (!appPrefs.getPlainLockLevel().equals(lockLevel)) {
                    // valueOf throws IllegalArgumentException if the transformed string names no
                    // LockLevel constant, which ends apply at that record.
                    appPrefs.setLockLevel(LockLevel.valueOf(lockLevel));
                    dao.save(appPrefs);
                }
            }
        }
    }
}

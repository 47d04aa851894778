/*
 * Binds the generic typed DAO to AppPrefs, so findAll and save work on AppPrefs records through
 * the shared UntypedSugarDao.
 */
package com.elrinia.android.screenmanager.dao;

import com.elrinia.android.screenmanager.model.AppPrefs;

public class AppPrefsDao extends TypedSugarDao<AppPrefs> {

    public AppPrefsDao(UntypedSugarDao dao) {
        super(AppPrefs.class, dao);
    }
}

/*
 * Dagger module that builds the data-access objects at application scope: an UntypedSugarDao is
 * provided first and then injected into both DbUpdateDao and AppPrefsDao, so within one
 * PerApplication component they share a single instance.
 */
package com.elrinia.android.screenmanager.di.module;

import com.elrinia.android.screenmanager.dao.AppPrefsDao;
import com.elrinia.android.screenmanager.dao.DbUpdateDao;
import com.elrinia.android.screenmanager.dao.UntypedSugarDao;
import com.elrinia.android.screenmanager.di.scope.PerApplication;

import dagger.Module;
import dagger.Provides;

@Module
public class DaoModule {

    @Provides
    @PerApplication
    public UntypedSugarDao provideUntypedSugarDao() {
        return new UntypedSugarDao();
    }

    @Provides
    @PerApplication
    public DbUpdateDao provideDbUpdateDao(UntypedSugarDao dao) {
        return new DbUpdateDao(dao);
    }

    @Provides
    @PerApplication
    public AppPrefsDao provideAppPrefsDao(UntypedSugarDao dao) {
        return new AppPrefsDao(dao);
    }
}

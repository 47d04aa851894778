/*
 * Factory that yields an AppPrefsDao by asking DaoModule for one, passing in the UntypedSugarDao
 * currently supplied by daoProvider.
 */
package com.elrinia.android.screenmanager.di.module;

import com.elrinia.android.screenmanager.dao.AppPrefsDao;
import com.elrinia.android.screenmanager.dao.UntypedSugarDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaoModule_ProvideAppPrefsDaoFactory implements Factory<AppPrefsDao> {
  private final DaoModule module;
  private final Provider<UntypedSugarDao> daoProvider;

  public DaoModule_ProvideAppPrefsDaoFactory(DaoModule module, Provider<UntypedSugarDao> daoProvider) {  
    // Assertions only run when the JVM enables them, so a null module normally passes here and
    // fails later in get().
    assert module != null;
    this.module = module;
    assert daoProvider != null;
    this.daoProvider = daoProvider;
  }

  @Override
  public AppPrefsDao get() {  
    // Nothing is cached here: each call invokes the module again, and a null result becomes a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideAppPrefsDao(daoProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AppPrefsDao> create(DaoModule module, Provider<UntypedSugarDao> daoProvider) {  
    return new DaoModule_ProvideAppPrefsDaoFactory(module, daoProvider);
  }
}

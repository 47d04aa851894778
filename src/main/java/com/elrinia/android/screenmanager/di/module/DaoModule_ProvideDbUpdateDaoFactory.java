/*
 * Factory that yields a DbUpdateDao by asking DaoModule for one, passing in the UntypedSugarDao
 * obtained from daoProvider at call time.
 */
package com.elrinia.android.screenmanager.di.module;

import com.elrinia.android.screenmanager.dao.DbUpdateDao;
import com.elrinia.android.screenmanager.dao.UntypedSugarDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaoModule_ProvideDbUpdateDaoFactory implements Factory<DbUpdateDao> {
  private final DaoModule module;
  private final Provider<UntypedSugarDao> daoProvider;

  public DaoModule_ProvideDbUpdateDaoFactory(DaoModule module, Provider<UntypedSugarDao> daoProvider) {  
    // These checks work only with Java assertions enabled; otherwise a null argument is stored and
    // surfaces as a NullPointerException inside get().
    assert module != null;
    this.module = module;
    assert daoProvider != null;
    this.daoProvider = daoProvider;
  }

  @Override
  public DbUpdateDao get() {  
    // Each call reads daoProvider and the module anew, and a null from the module is rejected with
    // this message.
    return Preconditions.checkNotNull(
        module.provideDbUpdateDao(daoProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DbUpdateDao> create(DaoModule module, Provider<UntypedSugarDao> daoProvider) {  
    return new DaoModule_ProvideDbUpdateDaoFactory(module, daoProvider);
  }
}

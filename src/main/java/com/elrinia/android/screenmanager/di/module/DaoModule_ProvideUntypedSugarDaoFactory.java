/*
 * Factory that yields an UntypedSugarDao by calling DaoModule's no-argument provider method, with
 * no other dependencies.
 */
package com.elrinia.android.screenmanager.di.module;

import com.elrinia.android.screenmanager.dao.UntypedSugarDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DaoModule_ProvideUntypedSugarDaoFactory implements Factory<UntypedSugarDao> {
  private final DaoModule module;

  public DaoModule_ProvideUntypedSugarDaoFactory(DaoModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public UntypedSugarDao get() {  
    // Each call builds a new DAO through the module; a null return raises a NullPointerException
    // with this message.
    return Preconditions.checkNotNull(
        module.provideUntypedSugarDao(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UntypedSugarDao> create(DaoModule module) {  
    return new DaoModule_ProvideUntypedSugarDaoFactory(module);
  }
}

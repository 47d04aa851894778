/*
 * Supplies a TransactionManager on each get() straight from
 * ApplicationModule.provideTransactionManager, which needs no other dependency, and turns a null
 * result into a NullPointerException.
 */
package com.elrinia.android.screenmanager.di.module;

import com.elrinia.android.screenmanager.db.TransactionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideTransactionManagerFactory implements Factory<TransactionManager> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideTransactionManagerFactory(ApplicationModule module) {
    // Checked only with Java assertions enabled; otherwise a null module fails at the first get().
    assert module != null;
    this.module = module;
  }

  @Override
  public TransactionManager get() {
    return Preconditions.checkNotNull(
        module.provideTransactionManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TransactionManager> create(ApplicationModule module) {
    return new ApplicationModule_ProvideTransactionManagerFactory(module);
  }
}

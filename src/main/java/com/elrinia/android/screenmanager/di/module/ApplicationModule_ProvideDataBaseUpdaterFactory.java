/*
 * Dagger factory that builds a DatabaseUpdater on each get from a TransactionManager and a
 * DbUpdateDao fetched from their providers, delegating construction to
 * ApplicationModule.provideDataBaseUpdater.
 */
package com.elrinia.android.screenmanager.di.module;

import com.elrinia.android.screenmanager.dao.DbUpdateDao;
import com.elrinia.android.screenmanager.db.TransactionManager;
import com.elrinia.android.screenmanager.db.update.DatabaseUpdater;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ApplicationModule_ProvideDataBaseUpdaterFactory implements Factory<DatabaseUpdater> {
  private final ApplicationModule module;
  private final Provider<TransactionManager> transactionManagerProvider;
  private final Provider<DbUpdateDao> dbUpdateDaoProvider;

  public ApplicationModule_ProvideDataBaseUpdaterFactory(ApplicationModule module, Provider<TransactionManager> transactionManagerProvider, Provider<DbUpdateDao> dbUpdateDaoProvider) {
    assert module != null;
    this.module = module;
    // Checked only when assertions are enabled; otherwise a null provider slips through and fails
    // in get.
    assert transactionManagerProvider != null;
    this.transactionManagerProvider = transactionManagerProvider;
    assert dbUpdateDaoProvider != null;
    this.dbUpdateDaoProvider = dbUpdateDaoProvider;
  }

  @Override
  public DatabaseUpdater get() {
    // The TransactionManager is fetched before the DbUpdateDao. From ApplicationModule it is a
    // SQLiteTransactionManager, and a new DatabaseUpdater is made per call unless the component
    // caches this binding.
    return Preconditions.checkNotNull(
        module.provideDataBaseUpdater(transactionManagerProvider.get(), dbUpdateDaoProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DatabaseUpdater> create(ApplicationModule module, Provider<TransactionManager> transactionManagerProvider, Provider<DbUpdateDao> dbUpdateDaoProvider) {
    return new ApplicationModule_ProvideDataBaseUpdaterFactory(module, transactionManagerProvider, dbUpdateDaoProvider);
  }
}

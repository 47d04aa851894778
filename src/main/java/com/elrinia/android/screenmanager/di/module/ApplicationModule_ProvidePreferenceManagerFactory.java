/*
 * Supplies a PreferenceManager on each get() by passing the Context from the injected provider to
 * ApplicationModule.providePreferenceManager, and turns a null result into a NullPointerException.
 */
package com.elrinia.android.screenmanager.di.module;

import android.content.Context;
import com.elrinia.android.screenmanager.preference.PreferenceManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ApplicationModule_ProvidePreferenceManagerFactory implements Factory<PreferenceManager> {
  private final ApplicationModule module;
  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvidePreferenceManagerFactory(ApplicationModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public PreferenceManager get() {
    // Nothing is cached here: every call fetches the Context again and builds through the module
    // again, so whether callers share one instance depends on the module method or on whatever
    // wraps this factory.
    return Preconditions.checkNotNull(
        module.providePreferenceManager(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PreferenceManager> create(ApplicationModule module, Provider<Context> contextProvider) {
    return new ApplicationModule_ProvidePreferenceManagerFactory(module, contextProvider);
  }
}

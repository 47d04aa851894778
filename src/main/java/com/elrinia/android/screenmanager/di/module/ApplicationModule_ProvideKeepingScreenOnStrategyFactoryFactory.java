/*
 * Dagger factory that builds a KeepingScreenOnStrategyFactory on each get. It pulls a Context, a
 * PreferenceManager and a PowerManager from their providers and hands them to
 * ApplicationModule.provideKeepingScreenOnStrategyFactory.
 */
package com.elrinia.android.screenmanager.di.module;

import android.content.Context;
import com.elrinia.android.screenmanager.preference.PreferenceManager;
import com.elrinia.android.screenmanager.service.strategy.KeepingScreenOnStrategyFactory;
import com.elrinia.android.screenmanager.system.PowerManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ApplicationModule_ProvideKeepingScreenOnStrategyFactoryFactory implements Factory<KeepingScreenOnStrategyFactory> {
  private final ApplicationModule module;
  /**
   * Held as providers, not instances, so each get asks them again and receives whatever caching
   * the component gives those bindings.
   */
  private final Provider<Context> contextProvider;
  private final Provider<PreferenceManager> preferenceManagerProvider;
  private final Provider<PowerManager> powerManagerProvider;

  public ApplicationModule_ProvideKeepingScreenOnStrategyFactoryFactory(ApplicationModule module, Provider<Context> contextProvider, Provider<PreferenceManager> preferenceManagerProvider, Provider<PowerManager> powerManagerProvider) {
    // Assertions check each argument only when they are enabled; otherwise a null provider fails
    // only when get calls it.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert preferenceManagerProvider != null;
    this.preferenceManagerProvider = preferenceManagerProvider;
    assert powerManagerProvider != null;
    this.powerManagerProvider = powerManagerProvider;
  }

  @Override
  public KeepingScreenOnStrategyFactory get() {
    // Providers are queried in argument order: Context, then PreferenceManager, then PowerManager.
    // Each call produces a new strategy factory, and a null from the module throws a
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.provideKeepingScreenOnStrategyFactory(contextProvider.get(), preferenceManagerProvider.get(), powerManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<KeepingScreenOnStrategyFactory> create(ApplicationModule module, Provider<Context> contextProvider, Provider<PreferenceManager> preferenceManagerProvider, Provider<PowerManager> powerManagerProvider) {
    return new ApplicationModule_ProvideKeepingScreenOnStrategyFactoryFactory(module, contextProvider, preferenceManagerProvider, powerManagerProvider);
  }
}

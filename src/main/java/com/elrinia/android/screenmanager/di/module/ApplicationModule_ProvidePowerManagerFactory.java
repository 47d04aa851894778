/*
 * Supplies a PowerManager on each get() by handing the Context from the injected provider to
 * ApplicationModule.providePowerManager; a null result is turned into a NullPointerException with
 * a fixed message instead of being returned.
 */
package com.elrinia.android.screenmanager.di.module;

import android.content.Context;
import com.elrinia.android.screenmanager.system.PowerManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ApplicationModule_ProvidePowerManagerFactory implements Factory<PowerManager> {
  private final ApplicationModule module;
  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvidePowerManagerFactory(ApplicationModule module, Provider<Context> contextProvider) {
    // These checks run only when Java assertions are enabled; otherwise a null argument is stored
    // and fails on the first get().
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public PowerManager get() {
    return Preconditions.checkNotNull(
        module.providePowerManager(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PowerManager> create(ApplicationModule module, Provider<Context> contextProvider) {
    return new ApplicationModule_ProvidePowerManagerFactory(module, contextProvider);
  }
}

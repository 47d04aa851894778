/*
 * Dagger factory that builds Analytics by calling ApplicationModule.provideAnalytics with a
 * Context fetched from its provider at each get.
 */
package com.elrinia.android.screenmanager.di.module;

import android.content.Context;
import com.elrinia.android.screenmanager.analytics.Analytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ApplicationModule_ProvideAnalyticsFactory implements Factory<Analytics> {
  private final ApplicationModule module;
  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideAnalyticsFactory(ApplicationModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public Analytics get() {
    // Nothing is cached here: provideAnalytics returns a new Analytics per call, so two direct get
    // calls give two objects. Sharing depends on the scope the component applies, and a null
    // result throws a NullPointerException.
    return Preconditions.checkNotNull(
        module.provideAnalytics(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Analytics> create(ApplicationModule module, Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideAnalyticsFactory(module, contextProvider);
  }
}

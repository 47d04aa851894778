/*
 * Adapts the module's ad provider method to a Dagger Factory. Each get call pulls a Context from
 * the given provider, passes it to the module and rejects a null result.
 */
package com.elrinia.android.screenmanager.component.ad;

import android.content.Context;

import com.elrinia.android.screenmanager.ads.AdProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdModule_ProvideAdProviderFactory
    implements Factory<AdProvider> {
  private final AdModule module;
  private final Provider<Context> contextProvider;

  public AdModule_ProvideAdProviderFactory(AdModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public AdProvider get() {
    AdProvider provided = module.provideAdProvider(contextProvider.get());
    // A null from the module becomes an immediate NullPointerException, so no activity is injected
    // with a null field.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<AdProvider> create(AdModule module, Provider<Context> contextProvider) {
    return new AdModule_ProvideAdProviderFactory(module, contextProvider);
  }
}

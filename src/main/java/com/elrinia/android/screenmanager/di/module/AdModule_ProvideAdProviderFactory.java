/*
 * Dagger factory that yields an AdProvider by calling AdModule.provideAdProvider on every get. It
 * holds no instance of its own and rejects a null result.
 */
package com.elrinia.android.screenmanager.di.module;

import com.elrinia.android.screenmanager.ads.AdProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AdModule_ProvideAdProviderFactory implements Factory<AdProvider> {
  private final AdModule module;

  public AdModule_ProvideAdProviderFactory(AdModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public AdProvider get() {
    // A null from the module throws a NullPointerException carrying this message, so null never
    // reaches an injection site.
    return Preconditions.checkNotNull(
        module.provideAdProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AdProvider> create(AdModule module) {
    return new AdModule_ProvideAdProviderFactory(module);
  }
}

/*
 * Factory that creates a RestrictedExecutor on request: it fetches a LicenseManager from its
 * provider, passes it to the fragment module's provider method and refuses a null result.
 */
package com.elrinia.android.screenmanager.di.module;

import com.elrinia.android.commons.billing.RestrictedExecutor;
import com.elrinia.android.screenmanager.licensing.LicenseManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PowerSavingPreferencesFragmentModule_ProvideRestrictedExecutorFactory implements Factory<RestrictedExecutor> {
  private final PowerSavingPreferencesFragmentModule module;
  private final Provider<LicenseManager> licenseManagerProvider;

  public PowerSavingPreferencesFragmentModule_ProvideRestrictedExecutorFactory(PowerSavingPreferencesFragmentModule module, Provider<LicenseManager> licenseManagerProvider) {  
    // These null checks take effect only with Java assertions enabled; otherwise a null module or
    // provider is accepted and fails on the first get().
    assert module != null;
    this.module = module;
    assert licenseManagerProvider != null;
    this.licenseManagerProvider = licenseManagerProvider;
  }

  @Override
  public RestrictedExecutor get() {  
    // Each call fetches the license manager and asks the module again, so any reuse of one
    // executor depends on the scope, not on this class.
    return Preconditions.checkNotNull(
        module.provideRestrictedExecutor(licenseManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RestrictedExecutor> create(PowerSavingPreferencesFragmentModule module, Provider<LicenseManager> licenseManagerProvider) {  
    return new PowerSavingPreferencesFragmentModule_ProvideRestrictedExecutorFactory(module, licenseManagerProvider);
  }
}

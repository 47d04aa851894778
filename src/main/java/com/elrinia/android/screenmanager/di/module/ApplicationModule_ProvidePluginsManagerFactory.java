/*
 * Dagger factory that builds a PluginsManager on each get. It pulls a Context, a LicenseManager
 * and a PreferenceManager from their providers and passes them to
 * ApplicationModule.providePluginsManager.
 */
package com.elrinia.android.screenmanager.di.module;

import android.content.Context;
import com.elrinia.android.screenmanager.licensing.LicenseManager;
import com.elrinia.android.screenmanager.plugins.PluginsManager;
import com.elrinia.android.screenmanager.preference.PreferenceManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ApplicationModule_ProvidePluginsManagerFactory implements Factory<PluginsManager> {
  private final ApplicationModule module;
  private final Provider<Context> contextProvider;
  /**
   * Resolving this provider can build a whole chain, since LicenseManager needs a Bus, a
   * PreferenceManager and a NotificationManager, unless those are already cached.
   */
  private final Provider<LicenseManager> licenseManagerProvider;
  private final Provider<PreferenceManager> preferenceManagerProvider;

  public ApplicationModule_ProvidePluginsManagerFactory(ApplicationModule module, Provider<Context> contextProvider, Provider<LicenseManager> licenseManagerProvider, Provider<PreferenceManager> preferenceManagerProvider) {
    // Enforced only when assertions are enabled; otherwise a null provider fails inside get.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert licenseManagerProvider != null;
    this.licenseManagerProvider = licenseManagerProvider;
    assert preferenceManagerProvider != null;
    this.preferenceManagerProvider = preferenceManagerProvider;
  }

  @Override
  public PluginsManager get() {
    // Arguments are fetched left to right: Context, then LicenseManager, then PreferenceManager.
    // The PreferenceManager may therefore already exist by the last call if LicenseManager built
    // it under a scoped binding. A null result throws a NullPointerException.
    return Preconditions.checkNotNull(
        module.providePluginsManager(contextProvider.get(), licenseManagerProvider.get(), preferenceManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PluginsManager> create(ApplicationModule module, Provider<Context> contextProvider, Provider<LicenseManager> licenseManagerProvider, Provider<PreferenceManager> preferenceManagerProvider) {
    return new ApplicationModule_ProvidePluginsManagerFactory(module, contextProvider, licenseManagerProvider, preferenceManagerProvider);
  }
}

/*
 * Dagger factory that builds a BillingHelper on each get. It pulls a Context, a Bus and a
 * LicenseManager from their providers and passes them to ApplicationModule.provideBillingHelper.
 */
package com.elrinia.android.screenmanager.di.module;

import android.content.Context;
import com.elrinia.android.screenmanager.billing.BillingHelper;
import com.elrinia.android.screenmanager.licensing.LicenseManager;
import com.squareup.otto.Bus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ApplicationModule_ProvideBillingHelperFactory implements Factory<BillingHelper> {
  private final ApplicationModule module;
  private final Provider<Context> contextProvider;
  private final Provider<Bus> busProvider;
  private final Provider<LicenseManager> licenseManagerProvider;

  public ApplicationModule_ProvideBillingHelperFactory(ApplicationModule module, Provider<Context> contextProvider, Provider<Bus> busProvider, Provider<LicenseManager> licenseManagerProvider) {
    // These asserts run only when assertions are enabled; otherwise a null provider is stored and
    // fails later with a NullPointerException inside get.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
    assert licenseManagerProvider != null;
    this.licenseManagerProvider = licenseManagerProvider;
  }

  @Override
  public BillingHelper get() {
    // Arguments are evaluated left to right, so the Context provider is asked first, then the Bus,
    // then the LicenseManager, which may itself trigger building NotificationManager. A null
    // result throws a NullPointerException.
    return Preconditions.checkNotNull(
        module.provideBillingHelper(contextProvider.get(), busProvider.get(), licenseManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BillingHelper> create(ApplicationModule module, Provider<Context> contextProvider, Provider<Bus> busProvider, Provider<LicenseManager> licenseManagerProvider) {
    return new ApplicationModule_ProvideBillingHelperFactory(module, contextProvider, busProvider, licenseManagerProvider);
  }
}

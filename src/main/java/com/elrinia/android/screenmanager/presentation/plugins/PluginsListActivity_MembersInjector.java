/*
 * Fills the five dependency fields of a PluginsListActivity from providers fixed at construction.
 * create simply forwards to the constructor. injectMembers copies one freshly obtained value per
 * provider into eventBus, analytics, adProvider, billingHelper and licenseManager. The injector
 * keeps only the providers, so it can serve any number of activities.
 */
package com.elrinia.android.screenmanager.presentation.plugins;

import com.elrinia.android.screenmanager.ads.AdProvider;
import com.elrinia.android.screenmanager.analytics.Analytics;
import com.elrinia.android.screenmanager.billing.BillingHelper;
import com.elrinia.android.screenmanager.licensing.LicenseManager;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PluginsListActivity_MembersInjector implements MembersInjector<PluginsListActivity> {
  private final Provider<Bus> eventBusProvider;
  private final Provider<Analytics> analyticsProvider;
  private final Provider<AdProvider> adProviderProvider;
  private final Provider<BillingHelper> billingHelperProvider;
  private final Provider<LicenseManager> licenseManagerProvider;

  public PluginsListActivity_MembersInjector(Provider<Bus> eventBusProvider, Provider<Analytics> analyticsProvider, Provider<AdProvider> adProviderProvider, Provider<BillingHelper> billingHelperProvider, Provider<LicenseManager> licenseManagerProvider) {
    // Checked only when Java assertions are on. Otherwise a null provider is stored and fails at
    // its get() call.
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert adProviderProvider != null;
    this.adProviderProvider = adProviderProvider;
    assert billingHelperProvider != null;
    this.billingHelperProvider = billingHelperProvider;
    assert licenseManagerProvider != null;
    this.licenseManagerProvider = licenseManagerProvider;
  }

  public static MembersInjector<PluginsListActivity> create(Provider<Bus> eventBusProvider, Provider<Analytics> analyticsProvider, Provider<AdProvider> adProviderProvider, Provider<BillingHelper> billingHelperProvider, Provider<LicenseManager> licenseManagerProvider) {
    return new PluginsListActivity_MembersInjector(eventBusProvider, analyticsProvider, adProviderProvider, billingHelperProvider, licenseManagerProvider);
  }

  @Override
  public void injectMembers(PluginsListActivity instance) {
    // Rejecting null up front means no provider is asked for a value on a bad call.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assignment follows constructor order. If a provider throws, earlier fields stay set and
    // later ones are not written.
    instance.eventBus = eventBusProvider.get();
    instance.analytics = analyticsProvider.get();
    instance.adProvider = adProviderProvider.get();
    instance.billingHelper = billingHelperProvider.get();
    instance.licenseManager = licenseManagerProvider.get();
  }
}

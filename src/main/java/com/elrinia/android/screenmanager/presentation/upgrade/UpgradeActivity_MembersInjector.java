/*
 * Fills an UpgradeActivity with three dependencies, the event bus, analytics and license manager,
 * from providers stored by the constructor or the create factory. injectMembers rejects a null
 * activity, then assigns one value from each provider directly into the activity's package-visible
 * fields.
 */
package com.elrinia.android.screenmanager.presentation.upgrade;

import com.elrinia.android.screenmanager.analytics.Analytics;
import com.elrinia.android.screenmanager.licensing.LicenseManager;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UpgradeActivity_MembersInjector implements MembersInjector<UpgradeActivity> {
  private final Provider<Bus> eventBusProvider;
  private final Provider<Analytics> analyticsProvider;
  private final Provider<LicenseManager> licenseManagerProvider;

  public UpgradeActivity_MembersInjector(Provider<Bus> eventBusProvider, Provider<Analytics> analyticsProvider, Provider<LicenseManager> licenseManagerProvider) {
    // Active only when assertions are enabled; otherwise a null provider fails later at get().
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert licenseManagerProvider != null;
    this.licenseManagerProvider = licenseManagerProvider;
  }

  public static MembersInjector<UpgradeActivity> create(Provider<Bus> eventBusProvider, Provider<Analytics> analyticsProvider, Provider<LicenseManager> licenseManagerProvider) {
    return new UpgradeActivity_MembersInjector(eventBusProvider, analyticsProvider, licenseManagerProvider);
  }

  @Override
  public void injectMembers(UpgradeActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Values are fetched in this order, one per provider; a failure partway leaves later fields
    // unassigned.
    instance.eventBus = eventBusProvider.get();
    instance.analytics = analyticsProvider.get();
    instance.licenseManager = licenseManagerProvider.get();
  }
}

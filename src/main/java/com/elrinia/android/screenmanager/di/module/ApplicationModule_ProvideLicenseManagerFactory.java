/*
 * Dagger factory that builds a LicenseManager on each get from four dependencies pulled from their
 * providers: Context, Bus, PreferenceManager and NotificationManager. These are passed to
 * ApplicationModule.provideLicenseManager.
 */
package com.elrinia.android.screenmanager.di.module;

import android.content.Context;
import com.elrinia.android.screenmanager.licensing.LicenseManager;
import com.elrinia.android.screenmanager.notification.NotificationManager;
import com.elrinia.android.screenmanager.preference.PreferenceManager;
import com.squareup.otto.Bus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ApplicationModule_ProvideLicenseManagerFactory implements Factory<LicenseManager> {
  private final ApplicationModule module;
  private final Provider<Context> contextProvider;
  /**
   * With the Bus binding scoped, this returns the same bus that BillingHelper gets.
   */
  private final Provider<Bus> busProvider;
  private final Provider<PreferenceManager> preferenceManagerProvider;
  private final Provider<NotificationManager> notificationManagerProvider;

  public ApplicationModule_ProvideLicenseManagerFactory(ApplicationModule module, Provider<Context> contextProvider, Provider<Bus> busProvider, Provider<PreferenceManager> preferenceManagerProvider, Provider<NotificationManager> notificationManagerProvider) {
    // Null checks run only with assertions enabled; otherwise a null provider surfaces as a
    // NullPointerException in get.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
    assert preferenceManagerProvider != null;
    this.preferenceManagerProvider = preferenceManagerProvider;
    assert notificationManagerProvider != null;
    this.notificationManagerProvider = notificationManagerProvider;
  }

  @Override
  public LicenseManager get() {
    // Trace of one get: the Context is fetched, then the Bus, then PreferenceManager, then
    // NotificationManager, whose own factory first needs NotificationBuilder. Only then is
    // provideLicenseManager called, and a null result throws a NullPointerException.
    return Preconditions.checkNotNull(
        module.provideLicenseManager(contextProvider.get(), busProvider.get(), preferenceManagerProvider.get(), notificationManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static shortcut for the constructor, with the same argument order; it adds no checks.
   */
  public static Factory<LicenseManager> create(ApplicationModule module, Provider<Context> contextProvider, Provider<Bus> busProvider, Provider<PreferenceManager> preferenceManagerProvider, Provider<NotificationManager> notificationManagerProvider) {
    return new ApplicationModule_ProvideLicenseManagerFactory(module, contextProvider, busProvider, preferenceManagerProvider, notificationManagerProvider);
  }
}

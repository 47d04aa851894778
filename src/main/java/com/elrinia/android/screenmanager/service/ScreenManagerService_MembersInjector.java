/*
 * Fills the eight injected fields of a ScreenManagerService: analytics, power manager, license
 * manager, plugins manager, preference manager, notification manager, foreground notification
 * manager and keep-screen-on strategy factory. The constructor, or the static create method that
 * forwards to it, stores one provider for each of these. injectMembers refuses a null service,
 * then calls get() once per provider and writes each result straight into the service's field of
 * the same role. The service's fields must therefore be visible in this package. The injector
 * keeps no other state, so one instance can serve repeated injections.
 */
package com.elrinia.android.screenmanager.service;

import com.elrinia.android.screenmanager.analytics.Analytics;
import com.elrinia.android.screenmanager.licensing.LicenseManager;
import com.elrinia.android.screenmanager.notification.ForegroundNotificationManager;
import com.elrinia.android.screenmanager.notification.NotificationManager;
import com.elrinia.android.screenmanager.plugins.PluginsManager;
import com.elrinia.android.screenmanager.preference.PreferenceManager;
import com.elrinia.android.screenmanager.service.strategy.KeepingScreenOnStrategyFactory;
import com.elrinia.android.screenmanager.system.PowerManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ScreenManagerService_MembersInjector implements MembersInjector<ScreenManagerService> {
  /**
   * Providers rather than values are kept; each injectMembers call queries them again, and whether
   * a fresh or shared object comes back is up to the provider supplied.
   */
  private final Provider<Analytics> analyticsProvider;
  private final Provider<PowerManager> powerManagerProvider;
  private final Provider<LicenseManager> licenseManagerProvider;
  private final Provider<PluginsManager> pluginsManagerProvider;
  private final Provider<PreferenceManager> preferenceManagerProvider;
  private final Provider<NotificationManager> notificationManagerProvider;
  private final Provider<ForegroundNotificationManager> foregroundNotificationManagerProvider;
  private final Provider<KeepingScreenOnStrategyFactory> keepingScreenOnStrategyFactoryProvider;

  public ScreenManagerService_MembersInjector(Provider<Analytics> analyticsProvider, Provider<PowerManager> powerManagerProvider, Provider<LicenseManager> licenseManagerProvider, Provider<PluginsManager> pluginsManagerProvider, Provider<PreferenceManager> preferenceManagerProvider, Provider<NotificationManager> notificationManagerProvider, Provider<ForegroundNotificationManager> foregroundNotificationManagerProvider, Provider<KeepingScreenOnStrategyFactory> keepingScreenOnStrategyFactoryProvider) {
    // Each assert runs only when Java assertions are enabled; with them off, a null provider is
    // stored without complaint and the failure appears as an exception at its get() call during
    // injection.
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert powerManagerProvider != null;
    this.powerManagerProvider = powerManagerProvider;
    assert licenseManagerProvider != null;
    this.licenseManagerProvider = licenseManagerProvider;
    assert pluginsManagerProvider != null;
    this.pluginsManagerProvider = pluginsManagerProvider;
    assert preferenceManagerProvider != null;
    this.preferenceManagerProvider = preferenceManagerProvider;
    assert notificationManagerProvider != null;
    this.notificationManagerProvider = notificationManagerProvider;
    assert foregroundNotificationManagerProvider != null;
    this.foregroundNotificationManagerProvider = foregroundNotificationManagerProvider;
    assert keepingScreenOnStrategyFactoryProvider != null;
    this.keepingScreenOnStrategyFactoryProvider = keepingScreenOnStrategyFactoryProvider;
  }

  /**
   * Same effect as calling the constructor; the argument order must match the eight providers
   * exactly, since several are distinct types and a mismatch would not compile.
   */
  public static MembersInjector<ScreenManagerService> create(Provider<Analytics> analyticsProvider, Provider<PowerManager> powerManagerProvider, Provider<LicenseManager> licenseManagerProvider, Provider<PluginsManager> pluginsManagerProvider, Provider<PreferenceManager> preferenceManagerProvider, Provider<NotificationManager> notificationManagerProvider, Provider<ForegroundNotificationManager> foregroundNotificationManagerProvider, Provider<KeepingScreenOnStrategyFactory> keepingScreenOnStrategyFactoryProvider) {
    return new ScreenManagerService_MembersInjector(analyticsProvider, powerManagerProvider, licenseManagerProvider, pluginsManagerProvider, preferenceManagerProvider, notificationManagerProvider, foregroundNotificationManagerProvider, keepingScreenOnStrategyFactoryProvider);
  }

  @Override
  public void injectMembers(ScreenManagerService instance) {
    // The check runs before any provider is asked, so a null service never causes a dependency to
    // be created.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assignments run in constructor parameter order; if, say, the fourth get() throws, the first
    // three fields are set and the last five keep their previous values.
    instance.analytics = analyticsProvider.get();
    instance.powerManager = powerManagerProvider.get();
    instance.licenseManager = licenseManagerProvider.get();
    instance.pluginsManager = pluginsManagerProvider.get();
    instance.preferenceManager = preferenceManagerProvider.get();
    instance.notificationManager = notificationManagerProvider.get();
    instance.foregroundNotificationManager = foregroundNotificationManagerProvider.get();
    instance.keepingScreenOnStrategyFactory = keepingScreenOnStrategyFactoryProvider.get();
  }
}

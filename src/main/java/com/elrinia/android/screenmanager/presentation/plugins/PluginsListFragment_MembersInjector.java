/*
 * Supplies a PluginsListFragment with six dependencies: event bus, package manager, plugins
 * manager, license manager, preference manager and notification manager. Each is read from its own
 * provider on every injectMembers call and written into the fragment's field. The PackageManager
 * and NotificationManager here are the app's own system and notification types, not the Android
 * framework classes of the same names, so the fragment's fields must be declared with these types.
 */
package com.elrinia.android.screenmanager.presentation.plugins;

import com.elrinia.android.screenmanager.licensing.LicenseManager;
import com.elrinia.android.screenmanager.notification.NotificationManager;
import com.elrinia.android.screenmanager.plugins.PluginsManager;
import com.elrinia.android.screenmanager.preference.PreferenceManager;
import com.elrinia.android.screenmanager.system.PackageManager;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PluginsListFragment_MembersInjector implements MembersInjector<PluginsListFragment> {
  private final Provider<Bus> eventBusProvider;
  /**
   * Provider of the app's own system.PackageManager, imported instead of
   * android.content.pm.PackageManager.
   */
  private final Provider<PackageManager> packageManagerProvider;
  private final Provider<PluginsManager> pluginsManagerProvider;
  private final Provider<LicenseManager> licenseManagerProvider;
  private final Provider<PreferenceManager> preferenceManagerProvider;
  /**
   * Provider of the app's own notification.NotificationManager, distinct from the Android
   * framework NotificationManager.
   */
  private final Provider<NotificationManager> notificationManagerProvider;

  public PluginsListFragment_MembersInjector(Provider<Bus> eventBusProvider, Provider<PackageManager> packageManagerProvider, Provider<PluginsManager> pluginsManagerProvider, Provider<LicenseManager> licenseManagerProvider, Provider<PreferenceManager> preferenceManagerProvider, Provider<NotificationManager> notificationManagerProvider) {
    // Each assert guards one provider, but only when assertions are enabled. With them off, a null
    // provider shows up as a NullPointerException at its get() in injectMembers.
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert packageManagerProvider != null;
    this.packageManagerProvider = packageManagerProvider;
    assert pluginsManagerProvider != null;
    this.pluginsManagerProvider = pluginsManagerProvider;
    assert licenseManagerProvider != null;
    this.licenseManagerProvider = licenseManagerProvider;
    assert preferenceManagerProvider != null;
    this.preferenceManagerProvider = preferenceManagerProvider;
    assert notificationManagerProvider != null;
    this.notificationManagerProvider = notificationManagerProvider;
  }

  public static MembersInjector<PluginsListFragment> create(Provider<Bus> eventBusProvider, Provider<PackageManager> packageManagerProvider, Provider<PluginsManager> pluginsManagerProvider, Provider<LicenseManager> licenseManagerProvider, Provider<PreferenceManager> preferenceManagerProvider, Provider<NotificationManager> notificationManagerProvider) {
    return new PluginsListFragment_MembersInjector(eventBusProvider, packageManagerProvider, pluginsManagerProvider, licenseManagerProvider, preferenceManagerProvider, notificationManagerProvider);
  }

  @Override
  public void injectMembers(PluginsListFragment instance) {
    // The check precedes all six get() calls, so a null fragment never triggers provider work.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The six fields are written in constructor order. For example, if
    // preferenceManagerProvider.get() throws, eventBus, packageManager, pluginsManager and
    // licenseManager are already set while preferenceManager and notificationManager are not.
    instance.eventBus = eventBusProvider.get();
    instance.packageManager = packageManagerProvider.get();
    instance.pluginsManager = pluginsManagerProvider.get();
    instance.licenseManager = licenseManagerProvider.get();
    instance.preferenceManager = preferenceManagerProvider.get();
    instance.notificationManager = notificationManagerProvider.get();
  }
}

/*
 * Supplies a PluginsPreferencesFragment with its event bus, license manager and preference
 * manager. The three providers are stored at construction, and each injectMembers call writes one
 * fresh value from each into the fragment. This is the fragment PluginsListActivity places into
 * its preferences container.
 */
package com.elrinia.android.screenmanager.presentation.plugins;

import com.elrinia.android.screenmanager.licensing.LicenseManager;
import com.elrinia.android.screenmanager.preference.PreferenceManager;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PluginsPreferencesFragment_MembersInjector implements MembersInjector<PluginsPreferencesFragment> {
  private final Provider<Bus> eventBusProvider;
  private final Provider<LicenseManager> licenseManagerProvider;
  private final Provider<PreferenceManager> preferenceManagerProvider;

  public PluginsPreferencesFragment_MembersInjector(Provider<Bus> eventBusProvider, Provider<LicenseManager> licenseManagerProvider, Provider<PreferenceManager> preferenceManagerProvider) {
    // With assertions disabled, a null provider is kept and fails only when injectMembers calls
    // get() on it.
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert licenseManagerProvider != null;
    this.licenseManagerProvider = licenseManagerProvider;
    assert preferenceManagerProvider != null;
    this.preferenceManagerProvider = preferenceManagerProvider;
  }

  public static MembersInjector<PluginsPreferencesFragment> create(Provider<Bus> eventBusProvider, Provider<LicenseManager> licenseManagerProvider, Provider<PreferenceManager> preferenceManagerProvider) {
    return new PluginsPreferencesFragment_MembersInjector(eventBusProvider, licenseManagerProvider, preferenceManagerProvider);
  }

  @Override
  public void injectMembers(PluginsPreferencesFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // eventBus, licenseManager and preferenceManager are set in that order. A provider that throws
    // stops the sequence with the earlier fields already assigned.
    instance.eventBus = eventBusProvider.get();
    instance.licenseManager = licenseManagerProvider.get();
    instance.preferenceManager = preferenceManagerProvider.get();
  }
}

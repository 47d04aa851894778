/*
 * Supplies a KeepingScreenOnPreferencesFragment with only a license manager and a preference
 * manager. No event bus is injected here, unlike most sibling injectors. Each injectMembers call
 * reads one value from each provider and writes it into the fragment.
 */
package com.elrinia.android.screenmanager.presentation.kso;

import com.elrinia.android.screenmanager.licensing.LicenseManager;
import com.elrinia.android.screenmanager.preference.PreferenceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class KeepingScreenOnPreferencesFragment_MembersInjector implements MembersInjector<KeepingScreenOnPreferencesFragment> {
  private final Provider<LicenseManager> licenseManagerProvider;
  private final Provider<PreferenceManager> preferenceManagerProvider;

  public KeepingScreenOnPreferencesFragment_MembersInjector(Provider<LicenseManager> licenseManagerProvider, Provider<PreferenceManager> preferenceManagerProvider) {
    // Only effective with assertions enabled. Otherwise a null provider fails later at get().
    assert licenseManagerProvider != null;
    this.licenseManagerProvider = licenseManagerProvider;
    assert preferenceManagerProvider != null;
    this.preferenceManagerProvider = preferenceManagerProvider;
  }

  public static MembersInjector<KeepingScreenOnPreferencesFragment> create(Provider<LicenseManager> licenseManagerProvider, Provider<PreferenceManager> preferenceManagerProvider) {
    return new KeepingScreenOnPreferencesFragment_MembersInjector(licenseManagerProvider, preferenceManagerProvider);
  }

  @Override
  public void injectMembers(KeepingScreenOnPreferencesFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // licenseManager is set before preferenceManager. If the second get() throws, the fragment is
    // left half injected.
    instance.licenseManager = licenseManagerProvider.get();
    instance.preferenceManager = preferenceManagerProvider.get();
  }
}

/*
 * Gives a ProfileFragment its event bus and license manager. The constructor or create factory
 * stores the two providers, and injectMembers reads each once and writes the values into the
 * fragment's package-visible fields.
 */
package com.elrinia.android.screenmanager.presentation.profile;

import com.elrinia.android.screenmanager.licensing.LicenseManager;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileFragment_MembersInjector implements MembersInjector<ProfileFragment> {
  private final Provider<Bus> eventBusProvider;
  private final Provider<LicenseManager> licenseManagerProvider;

  public ProfileFragment_MembersInjector(Provider<Bus> eventBusProvider, Provider<LicenseManager> licenseManagerProvider) {
    // Checked only when assertions are enabled; a null provider otherwise fails at get() time.
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert licenseManagerProvider != null;
    this.licenseManagerProvider = licenseManagerProvider;
  }

  public static MembersInjector<ProfileFragment> create(Provider<Bus> eventBusProvider, Provider<LicenseManager> licenseManagerProvider) {
    return new ProfileFragment_MembersInjector(eventBusProvider, licenseManagerProvider);
  }

  @Override
  public void injectMembers(ProfileFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The bus is assigned before the license manager; an exception from the second provider leaves
    // only the first field set.
    instance.eventBus = eventBusProvider.get();
    instance.licenseManager = licenseManagerProvider.get();
  }
}

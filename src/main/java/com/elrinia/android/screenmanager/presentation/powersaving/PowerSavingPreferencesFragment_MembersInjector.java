/*
 * Injects a PowerSavingPreferencesFragment with its preference manager, restricted executor and
 * notification manager. Providers for the three are stored by the constructor, or by the create
 * factory that delegates to it. Each injectMembers call asks every provider once and assigns the
 * results directly to the fragment's package-visible fields. This injector stores no other state,
 * so one instance can inject several fragments in turn.
 */
package com.elrinia.android.screenmanager.presentation.powersaving;

import com.elrinia.android.commons.billing.RestrictedExecutor;
import com.elrinia.android.screenmanager.notification.NotificationManager;
import com.elrinia.android.screenmanager.preference.PreferenceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PowerSavingPreferencesFragment_MembersInjector implements MembersInjector<PowerSavingPreferencesFragment> {
  private final Provider<PreferenceManager> preferenceManagerProvider;
  private final Provider<RestrictedExecutor> restrictedExecutorProvider;
  private final Provider<NotificationManager> notificationManagerProvider;

  public PowerSavingPreferencesFragment_MembersInjector(Provider<PreferenceManager> preferenceManagerProvider, Provider<RestrictedExecutor> restrictedExecutorProvider, Provider<NotificationManager> notificationManagerProvider) {
    // Only enforced when the JVM runs with assertions on; otherwise a null provider surfaces as an
    // exception inside injectMembers instead of here.
    assert preferenceManagerProvider != null;
    this.preferenceManagerProvider = preferenceManagerProvider;
    assert restrictedExecutorProvider != null;
    this.restrictedExecutorProvider = restrictedExecutorProvider;
    assert notificationManagerProvider != null;
    this.notificationManagerProvider = notificationManagerProvider;
  }

  public static MembersInjector<PowerSavingPreferencesFragment> create(Provider<PreferenceManager> preferenceManagerProvider, Provider<RestrictedExecutor> restrictedExecutorProvider, Provider<NotificationManager> notificationManagerProvider) {
    return new PowerSavingPreferencesFragment_MembersInjector(preferenceManagerProvider, restrictedExecutorProvider, notificationManagerProvider);
  }

  @Override
  public void injectMembers(PowerSavingPreferencesFragment instance) {
    // A null target is rejected before any provider is queried, so no dependency is created for
    // nothing.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assignment follows the constructor's parameter order; a failing get() leaves the later
    // fields unassigned.
    instance.preferenceManager = preferenceManagerProvider.get();
    instance.restrictedExecutor = restrictedExecutorProvider.get();
    instance.notificationManager = notificationManagerProvider.get();
  }
}

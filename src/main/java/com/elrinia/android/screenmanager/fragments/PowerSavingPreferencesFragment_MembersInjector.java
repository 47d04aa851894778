/*
 * Fills a PowerSavingPreferencesFragment's injected fields. The PreferenceFragment supertype
 * injector runs first, then notificationManager is set from its provider on each call. The
 * PowerSavingPreferencesFragment it targets is the one in this package.
 */
package com.elrinia.android.screenmanager.fragments;

import android.preference.PreferenceFragment;

import com.elrinia.android.screenmanager.notification.NotificationManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PowerSavingPreferencesFragment_MembersInjector implements MembersInjector<PowerSavingPreferencesFragment> {
  private final MembersInjector<PreferenceFragment> supertypeInjector;
  private final Provider<NotificationManager> notificationManagerProvider;

  public PowerSavingPreferencesFragment_MembersInjector(
      MembersInjector<PreferenceFragment> supertypeInjector,
      Provider<NotificationManager> notificationManagerProvider) {
    // Only checked when assertions are enabled; otherwise nulls are accepted here and surface as
    // exceptions in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert notificationManagerProvider != null;
    this.notificationManagerProvider = notificationManagerProvider;
  }

  @Override
  public void injectMembers(PowerSavingPreferencesFragment instance) {
    // Rejects a null target before any injector runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.notificationManager = notificationManagerProvider.get();
  }

  /**
   * Static factory that wraps the constructor with the same two arguments.
   */
  public static MembersInjector<PowerSavingPreferencesFragment> create(
      MembersInjector<PreferenceFragment> supertypeInjector,
      Provider<NotificationManager> notificationManagerProvider) {
    return new PowerSavingPreferencesFragment_MembersInjector(supertypeInjector, notificationManagerProvider);
  }
}

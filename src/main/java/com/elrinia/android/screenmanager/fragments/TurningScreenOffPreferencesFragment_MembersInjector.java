/*
 * Fills the injectable fields of a TurningScreenOffPreferencesFragment. injectMembers first hands
 * the instance to the PreferenceFragment-level injector, then sets its notificationManager field
 * from the provider.
 */
package com.elrinia.android.screenmanager.fragments;

import android.preference.PreferenceFragment;

import com.elrinia.android.screenmanager.notification.NotificationManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TurningScreenOffPreferencesFragment_MembersInjector
    implements MembersInjector<TurningScreenOffPreferencesFragment> {
  private final MembersInjector<PreferenceFragment> supertypeInjector;
  private final Provider<NotificationManager> notificationManagerProvider;

  /**
   * The asserts reject null arguments only when assertions are enabled; otherwise a null is stored
   * and fails later inside injectMembers.
   */
  public TurningScreenOffPreferencesFragment_MembersInjector(
      MembersInjector<PreferenceFragment> supertypeInjector,
      Provider<NotificationManager> notificationManagerProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert notificationManagerProvider != null;
    this.notificationManagerProvider = notificationManagerProvider;
  }

  @Override
  public void injectMembers(TurningScreenOffPreferencesFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields are filled before this class's own field, so the subclass field is always
    // set last.
    supertypeInjector.injectMembers(instance);
    // get() is called on every injection, so whether instances are shared depends on how the
    // provider is bound.
    instance.notificationManager = notificationManagerProvider.get();
  }

  public static MembersInjector<TurningScreenOffPreferencesFragment> create(
      MembersInjector<PreferenceFragment> supertypeInjector,
      Provider<NotificationManager> notificationManagerProvider) {
    return new TurningScreenOffPreferencesFragment_MembersInjector(
        supertypeInjector, notificationManagerProvider);
  }
}

/*
 * Sets the notification manager of a TurningScreenOffPreferencesFragment from a provider stored
 * when the injector is built. injectMembers rejects a null fragment, then calls the provider once
 * and writes the result into the fragment's package-visible field.
 */
package com.elrinia.android.screenmanager.presentation.scnlocking;

import com.elrinia.android.screenmanager.notification.NotificationManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TurningScreenOffPreferencesFragment_MembersInjector implements MembersInjector<TurningScreenOffPreferencesFragment> {
  private final Provider<NotificationManager> notificationManagerProvider;

  public TurningScreenOffPreferencesFragment_MembersInjector(Provider<NotificationManager> notificationManagerProvider) {
    // Enforced only with assertions enabled; a null provider otherwise fails on the later get().
    assert notificationManagerProvider != null;
    this.notificationManagerProvider = notificationManagerProvider;
  }

  public static MembersInjector<TurningScreenOffPreferencesFragment> create(Provider<NotificationManager> notificationManagerProvider) {
    return new TurningScreenOffPreferencesFragment_MembersInjector(notificationManagerProvider);
  }

  @Override
  public void injectMembers(TurningScreenOffPreferencesFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A new call asks the provider again, so the object received depends on that provider.
    instance.notificationManager = notificationManagerProvider.get();
  }
}

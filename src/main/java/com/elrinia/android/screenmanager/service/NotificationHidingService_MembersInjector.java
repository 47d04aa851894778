/*
 * Sets the foreground notification manager of a NotificationHidingService from a provider stored
 * at construction, directly or via the create factory. injectMembers rejects a null service, then
 * calls the provider once and assigns the result to the service's package-visible field, which the
 * service uses when it starts.
 */
package com.elrinia.android.screenmanager.service;

import com.elrinia.android.screenmanager.notification.ForegroundNotificationManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationHidingService_MembersInjector implements MembersInjector<NotificationHidingService> {
  private final Provider<ForegroundNotificationManager> foregroundNotificationManagerProvider;

  public NotificationHidingService_MembersInjector(Provider<ForegroundNotificationManager> foregroundNotificationManagerProvider) {
    // Only checked with assertions enabled; a null provider otherwise fails at get() inside
    // injectMembers.
    assert foregroundNotificationManagerProvider != null;
    this.foregroundNotificationManagerProvider = foregroundNotificationManagerProvider;
  }

  public static MembersInjector<NotificationHidingService> create(Provider<ForegroundNotificationManager> foregroundNotificationManagerProvider) {
    return new NotificationHidingService_MembersInjector(foregroundNotificationManagerProvider);
  }

  @Override
  public void injectMembers(NotificationHidingService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Every injection calls the provider again, so the manager received depends on that provider.
    instance.foregroundNotificationManager = foregroundNotificationManagerProvider.get();
  }
}

/*
 * Injects a RequestPermissionsActivity for Dagger. The injector for the Activity supertype runs
 * first, then the notificationManager field is set from its provider. The constructor and the
 * static create factory only store these two collaborators, and injectMembers reads the provider
 * again on every call.
 */
package com.elrinia.android.screenmanager.activities;

import android.app.Activity;

import com.elrinia.android.screenmanager.notification.NotificationManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RequestPermissionsActivity_MembersInjector
    implements MembersInjector<RequestPermissionsActivity> {
  private final MembersInjector<Activity> supertypeInjector;
  private final Provider<NotificationManager> notificationManagerProvider;

  public RequestPermissionsActivity_MembersInjector(
      MembersInjector<Activity> supertypeInjector,
      Provider<NotificationManager> notificationManagerProvider) {
    // These asserts check for null only when the JVM runs with assertions enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert notificationManagerProvider != null;
    this.notificationManagerProvider = notificationManagerProvider;
  }

  public static MembersInjector<RequestPermissionsActivity> create(
      MembersInjector<Activity> supertypeInjector,
      Provider<NotificationManager> notificationManagerProvider) {
    return new RequestPermissionsActivity_MembersInjector(
        supertypeInjector, notificationManagerProvider);
  }

  @Override
  public void injectMembers(RequestPermissionsActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields are filled before this class's own field.
    supertypeInjector.injectMembers(instance);
    instance.notificationManager = notificationManagerProvider.get();
  }
}

/*
 * Adapts the module's provide method to a Dagger Factory. Each get fetches a NotificationBuilder
 * from the held provider, asks the module for a ForegroundNotificationManager and refuses null.
 * Caching is left to the caller, which wraps this factory in a ScopedProvider.
 */
package com.elrinia.android.screenmanager.component.notification;

import com.elrinia.android.screenmanager.notification.ForegroundNotificationManager;
import com.elrinia.android.screenmanager.notification.NotificationBuilder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ForegroundNotificationModule_ProvideForegroundNotificationManagerFactory
    implements Factory<ForegroundNotificationManager> {
  private final ForegroundNotificationModule module;
  private final Provider<NotificationBuilder> notificationBuilderProvider;

  public ForegroundNotificationModule_ProvideForegroundNotificationManagerFactory(
      ForegroundNotificationModule module,
      Provider<NotificationBuilder> notificationBuilderProvider) {
    // These asserts run only when the JVM enables assertions; otherwise a null argument surfaces
    // later, at get.
    assert module != null;
    this.module = module;
    assert notificationBuilderProvider != null;
    this.notificationBuilderProvider = notificationBuilderProvider;
  }

  @Override
  public ForegroundNotificationManager get() {
    // A fresh manager on each call, since the module constructs one each time.
    ForegroundNotificationManager provided =
        module.provideForegroundNotificationManager(notificationBuilderProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static alternative to the constructor, typed as Factory.
   */
  public static Factory<ForegroundNotificationManager> create(
      ForegroundNotificationModule module,
      Provider<NotificationBuilder> notificationBuilderProvider) {
    return new ForegroundNotificationModule_ProvideForegroundNotificationManagerFactory(
        module, notificationBuilderProvider);
  }
}

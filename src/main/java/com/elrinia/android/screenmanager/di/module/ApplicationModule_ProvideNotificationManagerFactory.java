/*
 * Dagger factory that builds a NotificationManager on each get from a Context and a
 * NotificationBuilder. Both are fetched from their providers and passed to
 * ApplicationModule.provideNotificationManager.
 */
package com.elrinia.android.screenmanager.di.module;

import android.content.Context;
import com.elrinia.android.screenmanager.notification.NotificationBuilder;
import com.elrinia.android.screenmanager.notification.NotificationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ApplicationModule_ProvideNotificationManagerFactory implements Factory<NotificationManager> {
  private final ApplicationModule module;
  private final Provider<Context> contextProvider;
  /**
   * A provider rather than an instance, so the builder is resolved at each get and is the shared
   * one only when its binding is scoped.
   */
  private final Provider<NotificationBuilder> notificationBuilderProvider;

  public ApplicationModule_ProvideNotificationManagerFactory(ApplicationModule module, Provider<Context> contextProvider, Provider<NotificationBuilder> notificationBuilderProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert notificationBuilderProvider != null;
    this.notificationBuilderProvider = notificationBuilderProvider;
  }

  @Override
  public NotificationManager get() {
    // The Context is fetched before the NotificationBuilder; a null NotificationManager from the
    // module throws a NullPointerException instead of being injected.
    return Preconditions.checkNotNull(
        module.provideNotificationManager(contextProvider.get(), notificationBuilderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NotificationManager> create(ApplicationModule module, Provider<Context> contextProvider, Provider<NotificationBuilder> notificationBuilderProvider) {
    return new ApplicationModule_ProvideNotificationManagerFactory(module, contextProvider, notificationBuilderProvider);
  }
}

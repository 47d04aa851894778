/*
 * Supplies NotificationManager instances by resolving both dependencies on every get(). A Context
 * and a NotificationBuilder are each fetched from their own provider and passed to the module's
 * provideNotificationManager. Nothing is cached here, so each get() calls the module again and
 * also triggers a fresh builder lookup, unless a caller wraps this factory in a scoping provider.
 */
package com.elrinia.android.screenmanager.component.notification;

import android.content.Context;

import com.elrinia.android.screenmanager.notification.NotificationBuilder;
import com.elrinia.android.screenmanager.notification.NotificationManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationModule_ProvideNotificationManagerFactory implements Factory<NotificationManager> {
  private final NotificationModule module;
  private final Provider<Context> contextProvider;
  private final Provider<NotificationBuilder> notificationBuilderProvider;

  public NotificationModule_ProvideNotificationManagerFactory(NotificationModule module, Provider<Context> contextProvider, Provider<NotificationBuilder> notificationBuilderProvider) {  
    // These assert checks only run when Java assertions are enabled. Otherwise a null argument is
    // stored and fails later, inside get().
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert notificationBuilderProvider != null;
    this.notificationBuilderProvider = notificationBuilderProvider;
  }

  @Override
  public NotificationManager get() {  
    NotificationManager provided = module.provideNotificationManager(contextProvider.get(), notificationBuilderProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<NotificationManager> create(NotificationModule module, Provider<Context> contextProvider, Provider<NotificationBuilder> notificationBuilderProvider) {  
    return new NotificationModule_ProvideNotificationManagerFactory(module, contextProvider, notificationBuilderProvider);
  }
}

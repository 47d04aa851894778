/*
 * Factory that creates a ForegroundNotificationManager on request: it pulls a NotificationBuilder
 * from its provider, hands it to the module's provider method and rejects a null result.
 */
package com.elrinia.android.screenmanager.di.module;

import com.elrinia.android.screenmanager.notification.ForegroundNotificationManager;
import com.elrinia.android.screenmanager.notification.NotificationBuilder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ForegroundNotificationModule_ProvideForegroundNotificationManagerFactory implements Factory<ForegroundNotificationManager> {
  private final ForegroundNotificationModule module;
  private final Provider<NotificationBuilder> notificationBuilderProvider;

  public ForegroundNotificationModule_ProvideForegroundNotificationManagerFactory(ForegroundNotificationModule module, Provider<NotificationBuilder> notificationBuilderProvider) {  
    // These checks depend on Java assertions being enabled; without them a null argument is stored
    // and only fails inside get().
    assert module != null;
    this.module = module;
    assert notificationBuilderProvider != null;
    this.notificationBuilderProvider = notificationBuilderProvider;
  }

  @Override
  public ForegroundNotificationManager get() {  
    // Both the builder lookup and the module call happen anew on every get(); this class keeps no
    // instance of its own.
    return Preconditions.checkNotNull(
        module.provideForegroundNotificationManager(notificationBuilderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static equivalent of the constructor that returns the instance typed as a Factory.
   */
  public static Factory<ForegroundNotificationManager> create(ForegroundNotificationModule module, Provider<NotificationBuilder> notificationBuilderProvider) {  
    return new ForegroundNotificationModule_ProvideForegroundNotificationManagerFactory(module, notificationBuilderProvider);
  }
}

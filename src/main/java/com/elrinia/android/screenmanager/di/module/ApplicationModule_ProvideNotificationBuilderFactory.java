/*
 * Dagger factory that builds a NotificationBuilder on each get from a Context fetched from its
 * provider.
 */
package com.elrinia.android.screenmanager.di.module;

import android.content.Context;
import com.elrinia.android.screenmanager.notification.NotificationBuilder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ApplicationModule_ProvideNotificationBuilderFactory implements Factory<NotificationBuilder> {
  private final ApplicationModule module;
  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideNotificationBuilderFactory(ApplicationModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    // Enforced only when assertions are enabled.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public NotificationBuilder get() {
    // provideNotificationBuilder creates a new object per call, so the NotificationManager factory
    // shares a builder only if the component caches this binding. A null result throws a
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.provideNotificationBuilder(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NotificationBuilder> create(ApplicationModule module, Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideNotificationBuilderFactory(module, contextProvider);
  }
}

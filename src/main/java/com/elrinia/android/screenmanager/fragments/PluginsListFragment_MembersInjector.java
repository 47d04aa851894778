/*
 * Fills a PluginsListFragment's injected fields. It first runs the supertype injector for
 * ListFragment's members, then sets notificationManager from the provider, so each call takes a
 * new value from Provider.get.
 */
package com.elrinia.android.screenmanager.fragments;

import com.elrinia.android.screenmanager.notification.NotificationManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PluginsListFragment_MembersInjector implements MembersInjector<PluginsListFragment> {
  private final MembersInjector<ListFragment> supertypeInjector;
  private final Provider<NotificationManager> notificationManagerProvider;

  public PluginsListFragment_MembersInjector(
      MembersInjector<ListFragment> supertypeInjector,
      Provider<NotificationManager> notificationManagerProvider) {
    // These asserts only run with assertions enabled; otherwise a null argument is stored and
    // fails later, inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert notificationManagerProvider != null;
    this.notificationManagerProvider = notificationManagerProvider;
  }

  @Override
  public void injectMembers(PluginsListFragment instance) {
    // Fails fast with a clear message instead of failing inside the supertype injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.notificationManager = notificationManagerProvider.get();
  }

  /**
   * Static factory equivalent to calling the constructor.
   */
  public static MembersInjector<PluginsListFragment> create(
      MembersInjector<ListFragment> supertypeInjector,
      Provider<NotificationManager> notificationManagerProvider) {
    return new PluginsListFragment_MembersInjector(supertypeInjector, notificationManagerProvider);
  }
}

/*
 * Implements the singleton notification component. Because NotificationModule includes the
 * application module, this component builds its own Context provider from that module instead of
 * depending on the application component. It then chains that Context into cached providers for
 * the NotificationBuilder and the NotificationManager. The manager provider is the only dependency
 * handed to the four injection targets. The two getters let dependent components, such as the
 * foreground notification component, reach the same cached objects.
 */
package com.elrinia.android.screenmanager.component.notification;

import android.content.Context;

import com.elrinia.android.screenmanager.activities.RequestPermissionsActivity;
import com.elrinia.android.screenmanager.activities.RequestPermissionsActivity_MembersInjector;
import com.elrinia.android.screenmanager.component.app.ScreenManagerApplicationModule;
import com.elrinia.android.screenmanager.component.app.ScreenManagerApplicationModule_ProvideContextFactory;
import com.elrinia.android.screenmanager.fragments.PluginsListFragment;
import com.elrinia.android.screenmanager.fragments.PluginsListFragment_MembersInjector;
import com.elrinia.android.screenmanager.fragments.PowerSavingPreferencesFragment;
import com.elrinia.android.screenmanager.fragments.PowerSavingPreferencesFragment_MembersInjector;
import com.elrinia.android.screenmanager.fragments.TurningScreenOffPreferencesFragment;
import com.elrinia.android.screenmanager.fragments.TurningScreenOffPreferencesFragment_MembersInjector;
import com.elrinia.android.screenmanager.notification.NotificationBuilder;
import com.elrinia.android.screenmanager.notification.NotificationManager;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class DaggerNotificationComponent implements NotificationComponent {
  /**
   * Separate from the application component's cached Context, though both return the application
   * stored in the module.
   */
  private Provider<Context> provideContextProvider;
  /**
   * Cached, so getNotificationBuilder and the manager factory receive the same builder instance.
   */
  private Provider<NotificationBuilder> provideNotificationBuilderProvider;
  /**
   * Cached, so repeated injections and getNotificationManager calls all share one manager per
   * component instance.
   */
  private Provider<NotificationManager> provideNotificationManagerProvider;
  private MembersInjector<RequestPermissionsActivity> requestPermissionsActivityMembersInjector;
  private MembersInjector<PluginsListFragment> pluginsListFragmentMembersInjector;
  private MembersInjector<PowerSavingPreferencesFragment>
      powerSavingPreferencesFragmentMembersInjector;
  private MembersInjector<TurningScreenOffPreferencesFragment>
      turningScreenOffPreferencesFragmentMembersInjector;

  private DaggerNotificationComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each line passes only providers already assigned above it: context, then builder, then
   * manager, then the injectors. Reversing any pair would capture a null field.
   */
  private void initialize(final Builder builder) {
    this.provideContextProvider =
        ScopedProvider.create(
            ScreenManagerApplicationModule_ProvideContextFactory.create(
                builder.screenManagerApplicationModule));
    // The builder is created from the cached Context on its first get and kept afterwards.
    this.provideNotificationBuilderProvider =
        ScopedProvider.create(
            NotificationModule_ProvideNotificationBuilderFactory.create(
                builder.notificationModule, provideContextProvider));
    // Needs both the Context and the cached builder. The first get here also creates the builder
    // if nothing has asked for it yet.
    this.provideNotificationManagerProvider =
        ScopedProvider.create(
            NotificationModule_ProvideNotificationManagerFactory.create(
                builder.notificationModule, provideContextProvider, provideNotificationBuilderProvider));
    // All four injectors receive the same manager provider, so every injected activity and
    // fragment gets one shared NotificationManager for this component.
    this.requestPermissionsActivityMembersInjector =
        RequestPermissionsActivity_MembersInjector.create(
            MembersInjectors.noOp(),
            provideNotificationManagerProvider);
    this.pluginsListFragmentMembersInjector =
        PluginsListFragment_MembersInjector.create(
            MembersInjectors.noOp(),
            provideNotificationManagerProvider);
    this.powerSavingPreferencesFragmentMembersInjector =
        PowerSavingPreferencesFragment_MembersInjector.create(
            MembersInjectors.noOp(),
            provideNotificationManagerProvider);
    this.turningScreenOffPreferencesFragmentMembersInjector =
        TurningScreenOffPreferencesFragment_MembersInjector.create(
            MembersInjectors.noOp(),
            provideNotificationManagerProvider);
  }

  /**
   * Returns the cached builder, creating it and the Context on the first call.
   */
  @Override
  public NotificationBuilder getNotificationBuilder() {
    return provideNotificationBuilderProvider.get();
  }

  /**
   * Same instance that the injectors hand out.
   */
  @Override
  public NotificationManager getNotificationManager() {
    return provideNotificationManagerProvider.get();
  }

  @Override
  public void inject(RequestPermissionsActivity requestPermissionsActivity) {
    requestPermissionsActivityMembersInjector.injectMembers(requestPermissionsActivity);
  }

  @Override
  public void inject(PluginsListFragment pluginsListFragment) {
    pluginsListFragmentMembersInjector.injectMembers(pluginsListFragment);
  }

  @Override
  public void inject(PowerSavingPreferencesFragment powerSavingPreferencesFragment) {
    powerSavingPreferencesFragmentMembersInjector.injectMembers(powerSavingPreferencesFragment);
  }

  @Override
  public void inject(
      TurningScreenOffPreferencesFragment turningScreenOffPreferencesFragment) {
    turningScreenOffPreferencesFragmentMembersInjector.injectMembers(
        turningScreenOffPreferencesFragment);
  }

  public static final class Builder {
    private ScreenManagerApplicationModule screenManagerApplicationModule;
    private NotificationModule notificationModule;

    private Builder() {}

    /**
     * The notification module needs no arguments and is created when absent. The application
     * module cannot be, since it wraps the application, so building without it throws
     * IllegalStateException.
     */
    public NotificationComponent build() {
      if (notificationModule == null) {
        this.notificationModule = new NotificationModule();
      }
      if (screenManagerApplicationModule == null) {
        throw new IllegalStateException("screenManagerApplicationModule must be set");
      }
      return new DaggerNotificationComponent(this);
    }

    /**
     * Supplying a module here replaces the default; null throws NullPointerException immediately.
     */
    public Builder notificationModule(NotificationModule notificationModule) {
      if (notificationModule == null) {
        throw new NullPointerException("notificationModule");
      }
      this.notificationModule = notificationModule;
      return this;
    }

    /**
     * Required: the Context for every notification object comes only from this module.
     */
    public Builder screenManagerApplicationModule(
        ScreenManagerApplicationModule screenManagerApplicationModule) {
      if (screenManagerApplicationModule == null) {
        throw new NullPointerException("screenManagerApplicationModule");
      }
      this.screenManagerApplicationModule = screenManagerApplicationModule;
      return this;
    }
  }
}

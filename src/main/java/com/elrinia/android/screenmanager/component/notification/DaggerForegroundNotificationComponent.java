/*
 * Implements the service-scoped foreground notification component. The NotificationManager and
 * NotificationBuilder come from a parent NotificationComponent through small delegating factories.
 * The builder feeds the module's ForegroundNotificationManager factory, whose result is cached per
 * component instance. Both the manager and the foreground manager are then injected into
 * ScreenManagerService. The Builder must be given both the module and the parent component.
 */
package com.elrinia.android.screenmanager.component.notification;

import com.elrinia.android.screenmanager.notification.ForegroundNotificationManager;
import com.elrinia.android.screenmanager.notification.NotificationBuilder;
import com.elrinia.android.screenmanager.notification.NotificationManager;
import com.elrinia.android.screenmanager.service.ScreenManagerService;
import com.elrinia.android.screenmanager.service.ScreenManagerService_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class DaggerForegroundNotificationComponent implements ForegroundNotificationComponent {
  /**
   * Unscoped delegate: every get calls the parent component again. Whether it returns the same
   * object depends on the parent; DaggerNotificationComponent returns its cached singleton.
   */
  private Provider<NotificationBuilder> getNotificationBuilderProvider;
  private Provider<NotificationManager> getNotificationManagerProvider;
  /**
   * Cached after first use, so repeated inject calls on one component share one
   * ForegroundNotificationManager.
   */
  private Provider<ForegroundNotificationManager> provideForegroundNotificationManagerProvider;
  private MembersInjector<ScreenManagerService> screenManagerServiceMembersInjector;

  private DaggerForegroundNotificationComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The delegating factories are assigned before the scoped factory and the injector that capture
   * them. Passing a field before it is set would hand over null.
   */
  private void initialize(final Builder builder) {
    this.getNotificationManagerProvider =
        new Factory<NotificationManager>() {
          @Override
          public NotificationManager get() {
            NotificationManager provided = builder.notificationComponent.getNotificationManager();
            // A parent that returns null fails on each get with NullPointerException, not at build
            // time.
            if (provided == null) {
              throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };
    this.getNotificationBuilderProvider =
        new Factory<NotificationBuilder>() {
          @Override
          public NotificationBuilder get() {
            NotificationBuilder provided = builder.notificationComponent.getNotificationBuilder();
            if (provided == null) {
              throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };
    this.provideForegroundNotificationManagerProvider =
        ScopedProvider.create(
            ForegroundNotificationModule_ProvideForegroundNotificationManagerFactory.create(
                builder.foregroundNotificationModule, getNotificationBuilderProvider));
    // The no-op argument stands for the superclass, which receives nothing. The other two
    // providers supply the service's injected values.
    this.screenManagerServiceMembersInjector =
        ScreenManagerService_MembersInjector.create(
            MembersInjectors.noOp(),
            getNotificationManagerProvider,
            provideForegroundNotificationManagerProvider);
  }

  @Override
  public void inject(ScreenManagerService screenManagerService) {
    screenManagerServiceMembersInjector.injectMembers(screenManagerService);
  }

  public static final class Builder {
    private ForegroundNotificationModule foregroundNotificationModule;
    private NotificationComponent notificationComponent;

    private Builder() {}

    /**
     * Both inputs are required. The module cannot be defaulted because its constructor needs the
     * Service instance, and the parent is the only source of the notification objects.
     */
    public ForegroundNotificationComponent build() {
      if (foregroundNotificationModule == null) {
        throw new IllegalStateException("foregroundNotificationModule must be set");
      }
      if (notificationComponent == null) {
        throw new IllegalStateException("notificationComponent must be set");
      }
      return new DaggerForegroundNotificationComponent(this);
    }

    public Builder foregroundNotificationModule(ForegroundNotificationModule foregroundNotificationModule) {
      if (foregroundNotificationModule == null) {
        throw new NullPointerException("foregroundNotificationModule");
      }
      this.foregroundNotificationModule = foregroundNotificationModule;
      return this;
    }

    public Builder notificationComponent(NotificationComponent notificationComponent) {
      if (notificationComponent == null) {
        throw new NullPointerException("notificationComponent");
      }
      this.notificationComponent = notificationComponent;
      return this;
    }
  }
}

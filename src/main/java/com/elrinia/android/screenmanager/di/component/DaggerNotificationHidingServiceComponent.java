/*
 * Builds the injector for NotificationHidingService, whose only injected value is a
 * ForegroundNotificationManager. The manager is produced by a ForegroundNotificationModule from a
 * NotificationBuilder that the ApplicationComponent supplies. DoubleCheck keeps the first manager
 * made, so every inject() on this component shares it. Unlike the activity components, both the
 * module and the application component must be passed to the Builder before build().
 */
package com.elrinia.android.screenmanager.di.component;

import com.elrinia.android.screenmanager.di.module.ForegroundNotificationModule;
import com.elrinia.android.screenmanager.di.module.ForegroundNotificationModule_ProvideForegroundNotificationManagerFactory;
import com.elrinia.android.screenmanager.notification.ForegroundNotificationManager;
import com.elrinia.android.screenmanager.notification.NotificationBuilder;
import com.elrinia.android.screenmanager.service.NotificationHidingService;
import com.elrinia.android.screenmanager.service.NotificationHidingService_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerNotificationHidingServiceComponent
    implements NotificationHidingServiceComponent {
  /**
   * Not cached itself; it is handed to the manager factory rather than injected into the service.
   */
  private Provider<NotificationBuilder> getNotificationBuilderProvider;

  private Provider<ForegroundNotificationManager> provideForegroundNotificationManagerProvider;

  private MembersInjector<NotificationHidingService> notificationHidingServiceMembersInjector;

  private DaggerNotificationHidingServiceComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // Assigned first because the manager provider below receives this provider object; with the
    // order swapped, the factory would be given null.
    this.getNotificationBuilderProvider =
        new Factory<NotificationBuilder>() {
          private final ApplicationComponent applicationComponent =
              builder.applicationComponent;

          @Override
          public NotificationBuilder get() {
            // No caching: each call asks the application component again, and a null result throws
            // a NullPointerException with this message.
            return Preconditions.checkNotNull(
                applicationComponent.getNotificationBuilder(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // The factory receives the NotificationBuilder provider rather than a built instance, and
    // DoubleCheck makes the resulting manager a single instance per component.
    this.provideForegroundNotificationManagerProvider =
        DoubleCheck.provider(
            ForegroundNotificationModule_ProvideForegroundNotificationManagerFactory
                .create(
                    builder.foregroundNotificationModule, getNotificationBuilderProvider));

    this.notificationHidingServiceMembersInjector =
        NotificationHidingService_MembersInjector.create(
            provideForegroundNotificationManagerProvider);
  }

  @Override
  public void inject(NotificationHidingService notificationHidingService) {
    notificationHidingServiceMembersInjector.injectMembers(notificationHidingService);
  }

  public static final class Builder {
    private ForegroundNotificationModule foregroundNotificationModule;

    private ApplicationComponent applicationComponent;

    private Builder() {}

    public NotificationHidingServiceComponent build() {
      // Neither value has a default. The module is checked first, so when both are missing the
      // error names ForegroundNotificationModule.
      if (foregroundNotificationModule == null) {
        throw new IllegalStateException(
            ForegroundNotificationModule.class.getCanonicalName() + " must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException(
            ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerNotificationHidingServiceComponent(this);
    }

    public Builder foregroundNotificationModule(
        ForegroundNotificationModule foregroundNotificationModule) {
      // Null is rejected with a NullPointerException; a second call replaces the earlier module,
      // and returning this allows chaining.
      this.foregroundNotificationModule =
          Preconditions.checkNotNull(foregroundNotificationModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}

/*
 * Wires a RequestPermissionsActivity's injected members. The event bus, analytics, billing helper,
 * license manager and notification manager come from a parent ApplicationComponent, and an
 * AdProvider comes from an AdModule. build fills in a default AdModule if none was set and fails
 * without the parent. initialize then creates six providers and passes them to the activity's
 * members injector. Only the ad provider is cached per component; the other five forward to the
 * parent on every get, so repeated injections see whatever the parent returns at that time.
 */
package com.elrinia.android.screenmanager.di.component;

import com.elrinia.android.screenmanager.ads.AdProvider;
import com.elrinia.android.screenmanager.analytics.Analytics;
import com.elrinia.android.screenmanager.billing.BillingHelper;
import com.elrinia.android.screenmanager.di.module.ActivityModule;
import com.elrinia.android.screenmanager.di.module.AdModule;
import com.elrinia.android.screenmanager.di.module.AdModule_ProvideAdProviderFactory;
import com.elrinia.android.screenmanager.licensing.LicenseManager;
import com.elrinia.android.screenmanager.notification.NotificationManager;
import com.elrinia.android.screenmanager.presentation.auxiliary.RequestPermissionsActivity;
import com.elrinia.android.screenmanager.presentation.auxiliary.RequestPermissionsActivity_MembersInjector;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class DaggerRequestPermissionsActivityComponent implements RequestPermissionsActivityComponent {
  /**
   * Each of the five parent-backed providers re-asks the ApplicationComponent on every get() and
   * rejects a null answer.
   */
  private Provider<Bus> getEventBusProvider;

  private Provider<Analytics> getAnalyticsProvider;

  /**
   * The only cached binding: DoubleCheck runs the AdModule factory on the first get and then
   * returns that instance for the life of this component.
   */
  private Provider<AdProvider> provideAdProvider;

  private Provider<BillingHelper> getBillingHelperProvider;

  private Provider<LicenseManager> getLicenseManagerProvider;

  private Provider<NotificationManager> getNotificationManagerProvider;

  private MembersInjector<RequestPermissionsActivity> requestPermissionsActivityMembersInjector;

  private DaggerRequestPermissionsActivityComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Copies builder.applicationComponent when initialize runs; build has already made sure that
    // reference is not null.
    this.getEventBusProvider = new Factory<Bus>() {
      private final ApplicationComponent applicationComponent = builder.applicationComponent;

      @Override
      public Bus get() {
        return Preconditions.checkNotNull(
            applicationComponent.getEventBus(), "Cannot return null from a non-@Nullable component method");
      }
    };

    this.getAnalyticsProvider = new Factory<Analytics>() {
      private final ApplicationComponent applicationComponent = builder.applicationComponent;

      @Override
      public Analytics get() {
        return Preconditions.checkNotNull(
            applicationComponent.getAnalytics(), "Cannot return null from a non-@Nullable component method");
      }
    };

    // builder.adModule is the caller's module or the default that build created, never null at
    // this point.
    this.provideAdProvider =
        DoubleCheck.provider(AdModule_ProvideAdProviderFactory.create(builder.adModule));

    this.getBillingHelperProvider = new Factory<BillingHelper>() {
      private final ApplicationComponent applicationComponent = builder.applicationComponent;

      @Override
      public BillingHelper get() {
        return Preconditions.checkNotNull(
            applicationComponent.getBillingHelper(),
            "Cannot return null from a non-@Nullable component method");
      }
    };

    this.getLicenseManagerProvider = new Factory<LicenseManager>() {
      private final ApplicationComponent applicationComponent = builder.applicationComponent;

      @Override
      public LicenseManager get() {
        return Preconditions.checkNotNull(
            applicationComponent.getLicenseManager(),
            "Cannot return null from a non-@Nullable component method");
      }
    };

    // The only binding this component adds beyond those of the profile activity component; it is
    // also read from the parent.
    this.getNotificationManagerProvider = new Factory<NotificationManager>() {
      private final ApplicationComponent applicationComponent = builder.applicationComponent;

      @Override
      public NotificationManager get() {
        return Preconditions.checkNotNull(
            applicationComponent.getNotificationManager(),
            "Cannot return null from a non-@Nullable component method");
      }
    };

    // Six providers are passed in the order that RequestPermissionsActivity_MembersInjector.create
    // declares; because each has a different type, a misordering would not compile.
    this.requestPermissionsActivityMembersInjector =
        RequestPermissionsActivity_MembersInjector.create(
            getEventBusProvider,
            getAnalyticsProvider,
            provideAdProvider,
            getBillingHelperProvider,
            getLicenseManagerProvider,
            getNotificationManagerProvider);
  }

  @Override
  public void inject(RequestPermissionsActivity requestPermissionsActivity) {
    // Fills the activity's fields; injecting again fetches the five parent values afresh but keeps
    // the same AdProvider.
    requestPermissionsActivityMembersInjector.injectMembers(requestPermissionsActivity);
  }

  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private AdModule adModule;

    private Builder() {}

    /**
     * The default AdModule lets callers skip adModule, but ApplicationComponent has no default, so
     * leaving it unset throws IllegalStateException.
     */
    public RequestPermissionsActivityComponent build() {
      if (adModule == null) {
        this.adModule = new AdModule();
      }
      if (applicationComponent == null) {
        throw new IllegalStateException(ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerRequestPermissionsActivityComponent(this);
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component.
     */
    @Deprecated
    public Builder activityModule(ActivityModule activityModule) {
      Preconditions.checkNotNull(activityModule);
      return this;
    }

    /**
     * Overrides the default module that build would otherwise create; null is refused here rather
     * than at build time.
     */
    public Builder adModule(AdModule adModule) {
      this.adModule = Preconditions.checkNotNull(adModule);
      return this;
    }

    /**
     * Required before build; null is rejected at once, so build's check only catches a setter that
     * was never called.
     */
    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}

/*
 * Assembles the dependencies that CancelErrorsActivity needs and writes them into its fields. The
 * Builder takes a required ApplicationComponent and an optional AdModule, and build() passes both
 * to initialize(). initialize() wraps five of the application component's getters in providers,
 * adds a caching provider over the AdModule factory, and hands all six providers to the activity's
 * members injector. After construction, inject() is the only operation, and each call pulls fresh
 * values through those providers.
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
import com.elrinia.android.screenmanager.presentation.auxiliary.CancelErrorsActivity;
import com.elrinia.android.screenmanager.presentation.auxiliary.CancelErrorsActivity_MembersInjector;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerCancelErrorsActivityComponent implements CancelErrorsActivityComponent {
  private Provider<Bus> getEventBusProvider;

  private Provider<Analytics> getAnalyticsProvider;

  /**
   * Unlike the other providers, this one is built from a local module rather than borrowed from
   * the ApplicationComponent, and DoubleCheck makes it yield one AdProvider per component
   * instance.
   */
  private Provider<AdProvider> provideAdProvider;

  private Provider<BillingHelper> getBillingHelperProvider;

  private Provider<LicenseManager> getLicenseManagerProvider;

  private Provider<NotificationManager> getNotificationManagerProvider;

  private MembersInjector<CancelErrorsActivity> cancelErrorsActivityMembersInjector;

  private DaggerCancelErrorsActivityComponent(Builder builder) {
    // Runs only when Java assertions are enabled; build() is the sole caller and passes itself.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // The builder's ApplicationComponent is copied into a final field here, so later calls on the
    // same Builder cannot change what this provider reads. A null from getEventBus() fails with a
    // NullPointerException carrying the message below, at get() time rather than at build time.
    this.getEventBusProvider =
        new Factory<Bus>() {
          private final ApplicationComponent applicationComponent = builder.applicationComponent;

          @Override
          public Bus get() {
            return Preconditions.checkNotNull(
                applicationComponent.getEventBus(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.getAnalyticsProvider =
        new Factory<Analytics>() {
          private final ApplicationComponent applicationComponent = builder.applicationComponent;

          @Override
          public Analytics get() {
            return Preconditions.checkNotNull(
                applicationComponent.getAnalytics(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // DoubleCheck invokes the AdModule factory only on the first get() and returns that cached
    // AdProvider afterwards, with locking so concurrent callers still see one instance.
    this.provideAdProvider =
        DoubleCheck.provider(AdModule_ProvideAdProviderFactory.create(builder.adModule));

    this.getBillingHelperProvider =
        new Factory<BillingHelper>() {
          private final ApplicationComponent applicationComponent = builder.applicationComponent;

          @Override
          public BillingHelper get() {
            return Preconditions.checkNotNull(
                applicationComponent.getBillingHelper(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.getLicenseManagerProvider =
        new Factory<LicenseManager>() {
          private final ApplicationComponent applicationComponent = builder.applicationComponent;

          @Override
          public LicenseManager get() {
            return Preconditions.checkNotNull(
                applicationComponent.getLicenseManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.getNotificationManagerProvider =
        new Factory<NotificationManager>() {
          private final ApplicationComponent applicationComponent = builder.applicationComponent;

          @Override
          public NotificationManager get() {
            return Preconditions.checkNotNull(
                applicationComponent.getNotificationManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // This must stay after every provider assignment, because create() receives the fields'
    // current values and would otherwise get null providers.
    this.cancelErrorsActivityMembersInjector =
        CancelErrorsActivity_MembersInjector.create(
            getEventBusProvider,
            getAnalyticsProvider,
            provideAdProvider,
            getBillingHelperProvider,
            getLicenseManagerProvider,
            getNotificationManagerProvider);
  }

  /**
   * Each call asks every provider again, so injecting twice repeats the ApplicationComponent
   * lookups and shares only the cached AdProvider.
   */
  @Override
  public void inject(CancelErrorsActivity activity) {
    cancelErrorsActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private AdModule adModule;

    private Builder() {}

    /**
     * A missing AdModule is replaced by a fresh one. A missing ApplicationComponent throws
     * IllegalStateException naming that type before anything is wired.
     */
    public CancelErrorsActivityComponent build() {
      if (adModule == null) {
        this.adModule = new AdModule();
      }
      if (applicationComponent == null) {
        throw new IllegalStateException(
            ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerCancelErrorsActivityComponent(this);
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder activityModule(ActivityModule activityModule) {
      Preconditions.checkNotNull(activityModule);
      return this;
    }

    /**
     * Null is rejected at once with NullPointerException, and a second call replaces the earlier
     * module.
     */
    public Builder adModule(AdModule adModule) {
      this.adModule = Preconditions.checkNotNull(adModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}

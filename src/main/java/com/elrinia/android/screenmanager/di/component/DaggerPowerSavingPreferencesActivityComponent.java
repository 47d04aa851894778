/*
 * Builds a Dagger component that fills the injected members of PowerSavingPreferencesActivity and
 * passes on context, license, preference and notification objects from a parent
 * ApplicationComponent. The Builder needs the parent and may take an AdModule, which is given a
 * default otherwise. initialize() wraps parent getters in uncached providers and caches only the
 * AdProvider. It then gives the bus, analytics, ad, billing and license providers to the members
 * injector.
 */
package com.elrinia.android.screenmanager.di.component;

import android.content.Context;

import com.elrinia.android.screenmanager.ads.AdProvider;
import com.elrinia.android.screenmanager.analytics.Analytics;
import com.elrinia.android.screenmanager.billing.BillingHelper;
import com.elrinia.android.screenmanager.di.module.ActivityModule;
import com.elrinia.android.screenmanager.di.module.AdModule;
import com.elrinia.android.screenmanager.di.module.AdModule_ProvideAdProviderFactory;
import com.elrinia.android.screenmanager.licensing.LicenseManager;
import com.elrinia.android.screenmanager.notification.NotificationManager;
import com.elrinia.android.screenmanager.preference.PreferenceManager;
import com.elrinia.android.screenmanager.presentation.powersaving.PowerSavingPreferencesActivity;
import com.elrinia.android.screenmanager.presentation.powersaving.PowerSavingPreferencesActivity_MembersInjector;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerPowerSavingPreferencesActivityComponent
    implements PowerSavingPreferencesActivityComponent {
  private Provider<Bus> getEventBusProvider;

  private Provider<Context> getContextProvider;

  private Provider<LicenseManager> getLicenseManagerProvider;

  private Provider<PreferenceManager> getPreferenceManagerProvider;

  private Provider<NotificationManager> getNotificationManagerProvider;

  private Provider<Analytics> getAnalyticsProvider;

  /**
   * This is the one cached binding. The same AdProvider is returned for the lifetime of this
   * component object.
   */
  private Provider<AdProvider> provideAdProvider;

  private Provider<BillingHelper> getBillingHelperProvider;

  private MembersInjector<PowerSavingPreferencesActivity> powerSavingPreferencesActivityMembersInjector;

  private DaggerPowerSavingPreferencesActivityComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // The providers do not depend on one another, so their order among themselves does not matter.
    // Only the injector at the end must follow all of them.
    this.getContextProvider =
        new Factory<Context>() {
          // The parent reference is captured from the builder when initialize() runs, and build()
          // has already ensured it is non-null.
          private final ApplicationComponent applicationComponent =
              builder.applicationComponent;

          @Override
          public Context get() {
            // A null returned by the parent surfaces as a NullPointerException only when the value
            // is requested.
            return Preconditions.checkNotNull(
                applicationComponent.getContext(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.getLicenseManagerProvider =
        new Factory<LicenseManager>() {
          private final ApplicationComponent applicationComponent =
              builder.applicationComponent;

          @Override
          public LicenseManager get() {
            return Preconditions.checkNotNull(
                applicationComponent.getLicenseManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.getPreferenceManagerProvider =
        new Factory<PreferenceManager>() {
          private final ApplicationComponent applicationComponent =
              builder.applicationComponent;

          @Override
          public PreferenceManager get() {
            return Preconditions.checkNotNull(
                applicationComponent.getPreferenceManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.getNotificationManagerProvider =
        new Factory<NotificationManager>() {
          private final ApplicationComponent applicationComponent =
              builder.applicationComponent;

          @Override
          public NotificationManager get() {
            return Preconditions.checkNotNull(
                applicationComponent.getNotificationManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.getEventBusProvider =
        new Factory<Bus>() {
          private final ApplicationComponent applicationComponent =
              builder.applicationComponent;

          @Override
          public Bus get() {
            return Preconditions.checkNotNull(
                applicationComponent.getEventBus(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.getAnalyticsProvider =
        new Factory<Analytics>() {
          private final ApplicationComponent applicationComponent =
              builder.applicationComponent;

          @Override
          public Analytics get() {
            return Preconditions.checkNotNull(
                applicationComponent.getAnalytics(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // For example, if build() was called without adModule, the default AdModule's provide method
    // runs on the first get(), and each later get() returns that stored result.
    this.provideAdProvider =
        DoubleCheck.provider(AdModule_ProvideAdProviderFactory.create(builder.adModule));

    this.getBillingHelperProvider =
        new Factory<BillingHelper>() {
          private final ApplicationComponent applicationComponent =
              builder.applicationComponent;

          @Override
          public BillingHelper get() {
            return Preconditions.checkNotNull(
                applicationComponent.getBillingHelper(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // If this moved above any provider assignment, create() would receive that field as null. The
    // argument order matches the parameters of create().
    this.powerSavingPreferencesActivityMembersInjector =
        PowerSavingPreferencesActivity_MembersInjector.create(
            getEventBusProvider,
            getAnalyticsProvider,
            provideAdProvider,
            getBillingHelperProvider,
            getLicenseManagerProvider);
  }

  /**
   * These four getters delegate to their providers. The bus, analytics, ad and billing providers
   * are reached only through inject().
   */
  @Override
  public Context getContext() {
    return getContextProvider.get();
  }

  @Override
  public LicenseManager getLicenseManager() {
    return getLicenseManagerProvider.get();
  }

  @Override
  public PreferenceManager getPreferenceManager() {
    return getPreferenceManagerProvider.get();
  }

  @Override
  public NotificationManager getNotificationManager() {
    return getNotificationManagerProvider.get();
  }

  /**
   * Fills the activity's members. Every value is fetched from the parent again, except the cached
   * AdProvider.
   */
  @Override
  public void inject(PowerSavingPreferencesActivity powerSavingPreferencesActivity) {
    powerSavingPreferencesActivityMembersInjector.injectMembers(powerSavingPreferencesActivity);
  }

  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private AdModule adModule;

    private Builder() {}

    /**
     * Returns a new component on each call. Components built from the same builder share the
     * AdModule object but not the AdProvider cache.
     */
    public PowerSavingPreferencesActivityComponent build() {
      // The default is written into the builder, so a later build() sees it as already set.
      if (adModule == null) {
        this.adModule = new AdModule();
      }
      // The parent is mandatory. Without it, build() throws IllegalStateException before any
      // component is created.
      if (applicationComponent == null) {
        throw new IllegalStateException(
            ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerPowerSavingPreferencesActivityComponent(this);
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
     * Rejects null at once and replaces any module set earlier.
     */
    public Builder adModule(AdModule adModule) {
      this.adModule = Preconditions.checkNotNull(adModule);
      return this;
    }

    /**
     * Null is rejected immediately, and the last value set is the one the component captures.
     */
    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}

/*
 * Dagger component that injects UpgradePropositionActivity. Four of its bindings are forwarded
 * from an ApplicationComponent by uncached Factory providers that call it on each get() and reject
 * null; the AdProvider comes from an AdModule and is cached, one per component. The Builder
 * supplies both inputs, with a default AdModule, and initialize wires all five providers into the
 * activity's members injector.
 */
package com.elrinia.android.screenmanager.di.component;

import com.elrinia.android.screenmanager.ads.AdProvider;
import com.elrinia.android.screenmanager.analytics.Analytics;
import com.elrinia.android.screenmanager.billing.BillingHelper;
import com.elrinia.android.screenmanager.di.module.ActivityModule;
import com.elrinia.android.screenmanager.di.module.AdModule;
import com.elrinia.android.screenmanager.di.module.AdModule_ProvideAdProviderFactory;
import com.elrinia.android.screenmanager.licensing.LicenseManager;
import com.elrinia.android.screenmanager.presentation.upgrade.UpgradePropositionActivity;
import com.elrinia.android.screenmanager.presentation.upgrade.UpgradePropositionActivity_MembersInjector;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;
public final class DaggerUpgradePropositionActivityComponent
    implements UpgradePropositionActivityComponent {
  private Provider<Analytics> getAnalyticsProvider;

  private Provider<BillingHelper> getBillingHelperProvider;

  private Provider<Bus> getEventBusProvider;

  private Provider<LicenseManager> getLicenseManagerProvider;

  /**
   * Shared: every activity injected through this component receives the same AdProvider instance.
   */
  private Provider<AdProvider> provideAdProvider;

  private MembersInjector<UpgradePropositionActivity> upgradePropositionActivityMembersInjector;

  /**
   * Private, so instances come only from Builder.build after its checks.
   */
  private DaggerUpgradePropositionActivityComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }
  private void initialize(final Builder builder) {

    this.getEventBusProvider =
        new Factory<Bus>() {
          // Copied from the builder when initialize runs; later changes to the builder do not
          // reach this factory.
          private final ApplicationComponent applicationComponent =
              builder.applicationComponent;

          @Override
          public Bus get() {
            // Null from the application component throws NullPointerException with this message
            // when the bus is requested.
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
    // DoubleCheck builds the ad provider on the first get(), thread-safely, and returns that same
    // instance afterwards; the factory is created with the module the builder holds now.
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
    // Placed after every provider assignment because create receives the provider objects as they
    // are at this point; an earlier call would pass nulls.
    this.upgradePropositionActivityMembersInjector =
        UpgradePropositionActivity_MembersInjector.create(
            getEventBusProvider,
            getAnalyticsProvider,
            provideAdProvider,
            getBillingHelperProvider,
            getLicenseManagerProvider);
  }

  @Override
  public void inject(UpgradePropositionActivity upgradePropositionActivity) {
    // Fills the activity's injected members; forwarded values are fetched again on each call,
    // while the ad provider stays the same.
    upgradePropositionActivityMembersInjector.injectMembers(upgradePropositionActivity);
  }

  public static final class Builder {
    private AdModule adModule;

    private ApplicationComponent applicationComponent;

    private Builder() {}
    /**
     * The AdModule may be omitted and gets a default, but a missing ApplicationComponent fails
     * here with IllegalStateException.
     */
    public UpgradePropositionActivityComponent build() {
      if (adModule == null) {
        this.adModule = new AdModule();
      }
      if (applicationComponent == null) {
        throw new IllegalStateException(
            ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerUpgradePropositionActivityComponent(this);
    }
    @Deprecated
    public Builder activityModule(ActivityModule activityModule) {
      Preconditions.checkNotNull(activityModule);
      return this;
    }

    /**
     * Null is rejected immediately with NullPointerException.
     */
    public Builder adModule(AdModule adModule) {
      this.adModule = Preconditions.checkNotNull(adModule);
      return this;
    }

    /**
     * Required; build fails without it.
     */
    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}

/*
 * Wires the dependencies of ReportErrorsActivity: event bus, analytics, billing helper and license
 * manager come from an ApplicationComponent, and the ad provider comes from an AdModule. The
 * Builder must receive the ApplicationComponent before build(). Construction then runs
 * initialize(), which creates the five providers and, from them, the members injector that
 * inject() uses.
 */
package com.elrinia.android.screenmanager.di.component;

import com.elrinia.android.screenmanager.ads.AdProvider;
import com.elrinia.android.screenmanager.analytics.Analytics;
import com.elrinia.android.screenmanager.billing.BillingHelper;
import com.elrinia.android.screenmanager.di.module.ActivityModule;
import com.elrinia.android.screenmanager.di.module.AdModule;
import com.elrinia.android.screenmanager.di.module.AdModule_ProvideAdProviderFactory;
import com.elrinia.android.screenmanager.licensing.LicenseManager;
import com.elrinia.android.screenmanager.presentation.auxiliary.ReportErrorsActivity;
import com.elrinia.android.screenmanager.presentation.auxiliary.ReportErrorsActivity_MembersInjector;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerErrorsReportingActivityComponent implements ErrorsReportingActivityComponent {
  private Provider<Bus> getEventBusProvider;

  private Provider<Analytics> getAnalyticsProvider;

  /**
   * The only provider held in a DoubleCheck wrapper, so all activities injected by one component
   * share the same AdProvider.
   */
  private Provider<AdProvider> provideAdProvider;

  private Provider<BillingHelper> getBillingHelperProvider;

  private Provider<LicenseManager> getLicenseManagerProvider;

  /**
   * Holds the five providers in the order ReportErrorsActivity_MembersInjector.create() expects
   * them.
   */
  private MembersInjector<ReportErrorsActivity> reportErrorsActivityMembersInjector;

  private DaggerErrorsReportingActivityComponent(Builder builder) {
    // Checked only with assertions enabled; the private constructor is reached solely through
    // build().
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // get() calls the ApplicationComponent each time instead of caching. Whether the same Bus
    // comes back is therefore up to that component, and a null result becomes a
    // NullPointerException with the message below.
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

    // The factory receives the module the Builder held at construction time, either one that was
    // supplied or the default made in build().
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

    // Ordering matters here: the injector captures the provider fields as they are at this moment,
    // so it has to follow every assignment above.
    this.reportErrorsActivityMembersInjector =
        ReportErrorsActivity_MembersInjector.create(
            getEventBusProvider,
            getAnalyticsProvider,
            provideAdProvider,
            getBillingHelperProvider,
            getLicenseManagerProvider);
  }

  /**
   * Fields are filled from the providers on each call, so values reflect what the
   * ApplicationComponent returns at injection time.
   */
  @Override
  public void inject(ReportErrorsActivity activity) {
    reportErrorsActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private AdModule adModule;

    private Builder() {}

    public ErrorsReportingActivityComponent build() {
      if (adModule == null) {
        this.adModule = new AdModule();
      }
      // Fails with IllegalStateException when applicationComponent(...) was never called; an
      // AdModule never needs setting.
      if (applicationComponent == null) {
        throw new IllegalStateException(
            ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerErrorsReportingActivityComponent(this);
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder activityModule(ActivityModule activityModule) {
      Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder adModule(AdModule adModule) {
      this.adModule = Preconditions.checkNotNull(adModule);
      return this;
    }

    /**
     * Stores the component after a null check, so a null argument throws NullPointerException here
     * rather than later in build().
     */
    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}

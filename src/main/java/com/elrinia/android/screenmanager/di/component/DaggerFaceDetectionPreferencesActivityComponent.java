/*
 * Supplies FaceDetectionPreferencesActivity with its injected dependencies. Four of them are
 * forwarded from an ApplicationComponent by thin providers, and the ad provider is produced once
 * from an AdModule. Callers obtain a Builder, set the ApplicationComponent, call build(), and then
 * pass an activity to inject().
 */
package com.elrinia.android.screenmanager.di.component;

import com.elrinia.android.screenmanager.ads.AdProvider;
import com.elrinia.android.screenmanager.analytics.Analytics;
import com.elrinia.android.screenmanager.billing.BillingHelper;
import com.elrinia.android.screenmanager.di.module.ActivityModule;
import com.elrinia.android.screenmanager.di.module.AdModule;
import com.elrinia.android.screenmanager.di.module.AdModule_ProvideAdProviderFactory;
import com.elrinia.android.screenmanager.licensing.LicenseManager;
import com.elrinia.android.screenmanager.presentation.kso.FaceDetectionPreferencesActivity;
import com.elrinia.android.screenmanager.presentation.kso.FaceDetectionPreferencesActivity_MembersInjector;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerFaceDetectionPreferencesActivityComponent implements FaceDetectionPreferencesActivityComponent {
  private Provider<Bus> getEventBusProvider;

  private Provider<Analytics> getAnalyticsProvider;

  /**
   * DoubleCheck-wrapped, so repeated get() calls on this component return one AdProvider instance
   * instead of re-running the module's provide method.
   */
  private Provider<AdProvider> provideAdProvider;

  private Provider<BillingHelper> getBillingHelperProvider;

  private Provider<LicenseManager> getLicenseManagerProvider;

  /**
   * Assigned last in initialize() and used only by inject().
   */
  private MembersInjector<FaceDetectionPreferencesActivity> faceDetectionPreferencesActivityMembersInjector;

  private DaggerFaceDetectionPreferencesActivityComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // The anonymous Factory captures the builder's ApplicationComponent when it is created, and
    // each get() calls getEventBus() again. A null return throws NullPointerException with the
    // message below rather than reaching the activity.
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

    // AdModule_ProvideAdProviderFactory calls into the module passed here. DoubleCheck caches that
    // first result for the life of this component and guards creation with a lock.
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

    // The five providers are passed in the same order as the ReportErrorsActivity wiring. The call
    // must follow all assignments, since it receives the field values as they stand now.
    this.faceDetectionPreferencesActivityMembersInjector =
        FaceDetectionPreferencesActivity_MembersInjector.create(
            getEventBusProvider,
            getAnalyticsProvider,
            provideAdProvider,
            getBillingHelperProvider,
            getLicenseManagerProvider);
  }

  /**
   * Every call re-reads each non-cached provider, so an activity injected twice sees whatever the
   * ApplicationComponent returns at that moment.
   */
  @Override
  public void inject(FaceDetectionPreferencesActivity activity) {
    faceDetectionPreferencesActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private AdModule adModule;

    private Builder() {}

    /**
     * Fills in a default AdModule before the required-component check, so only a missing
     * ApplicationComponent can make build() fail.
     */
    public FaceDetectionPreferencesActivityComponent build() {
      if (adModule == null) {
        this.adModule = new AdModule();
      }
      if (applicationComponent == null) {
        // The exception message uses the ApplicationComponent's canonical class name to say what
        // was left unset.
        throw new IllegalStateException(
            ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerFaceDetectionPreferencesActivityComponent(this);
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
     * Passing null throws NullPointerException immediately; calling it again swaps in the newer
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

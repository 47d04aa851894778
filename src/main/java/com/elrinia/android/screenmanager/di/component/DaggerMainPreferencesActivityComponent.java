/*
 * Assembles the injector for MainPreferencesActivity, which receives an event bus, analytics, an
 * ad provider, a billing helper and a license manager. Four of those come from an
 * ApplicationComponent through uncached providers that query it again on each request. The ad
 * provider comes from an AdModule and is cached per component by DoubleCheck. Builder.build()
 * supplies a default AdModule and insists on the application component; the constructor's
 * initialize() then wires all five providers into the activity's members injector, which inject()
 * uses to fill the activity's fields.
 */
package com.elrinia.android.screenmanager.di.component;

import com.elrinia.android.screenmanager.ads.AdProvider;
import com.elrinia.android.screenmanager.analytics.Analytics;
import com.elrinia.android.screenmanager.billing.BillingHelper;
import com.elrinia.android.screenmanager.di.module.ActivityModule;
import com.elrinia.android.screenmanager.di.module.AdModule;
import com.elrinia.android.screenmanager.di.module.AdModule_ProvideAdProviderFactory;
import com.elrinia.android.screenmanager.licensing.LicenseManager;
import com.elrinia.android.screenmanager.presentation.main.MainPreferencesActivity;
import com.elrinia.android.screenmanager.presentation.main.MainPreferencesActivity_MembersInjector;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerMainPreferencesActivityComponent
    implements MainPreferencesActivityComponent {
  private Provider<Analytics> getAnalyticsProvider;

  private Provider<BillingHelper> getBillingHelperProvider;

  private Provider<Bus> getEventBusProvider;

  private Provider<LicenseManager> getLicenseManagerProvider;

  /**
   * Cached by DoubleCheck, so every inject() on one component instance receives the same
   * AdProvider, while the other providers return whatever the application component gives at each
   * call.
   */
  private Provider<AdProvider> provideAdProvider;

  private MembersInjector<MainPreferencesActivity> mainPreferencesActivityMembersInjector;

  private DaggerMainPreferencesActivityComponent(Builder builder) {
    // Checked only when assertions are enabled; build() always passes its own Builder.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.getEventBusProvider =
        new Factory<Bus>() {
          // Copied from the builder when the factory is created, so a later
          // applicationComponent(...) call on the same builder does not affect this component.
          private final ApplicationComponent applicationComponent =
              builder.applicationComponent;

          @Override
          public Bus get() {
            // A null from getEventBus() becomes a NullPointerException with this message, thrown
            // during inject() rather than at build time.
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

    // builder.adModule cannot be null here, because build() substitutes a new AdModule when none
    // was supplied.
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

    // Every provider must already be assigned, since the injector keeps the provider objects;
    // their order follows the parameters of MainPreferencesActivity_MembersInjector.create.
    this.mainPreferencesActivityMembersInjector =
        MainPreferencesActivity_MembersInjector.create(
            getEventBusProvider,
            getAnalyticsProvider,
            provideAdProvider,
            getBillingHelperProvider,
            getLicenseManagerProvider);
  }

  @Override
  public void inject(MainPreferencesActivity mainPreferencesActivity) {
    mainPreferencesActivityMembersInjector.injectMembers(mainPreferencesActivity);
  }

  public static final class Builder {
    private AdModule adModule;

    private ApplicationComponent applicationComponent;

    private Builder() {}

    public MainPreferencesActivityComponent build() {
      // Missing ad module: a default is created. Missing application component: an
      // IllegalStateException naming ApplicationComponent, because the four application-level
      // providers have no other source.
      if (adModule == null) {
        this.adModule = new AdModule();
      }
      if (applicationComponent == null) {
        throw new IllegalStateException(
            ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerMainPreferencesActivityComponent(this);
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This
     *     method is a no-op.
     */
    @Deprecated
    public Builder activityModule(ActivityModule activityModule) {
      // Null is still rejected with a NullPointerException even though the module is then dropped.
      Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder adModule(AdModule adModule) {
      // Overrides the default AdModule; null throws a NullPointerException, and a second call
      // replaces the first.
      this.adModule = Preconditions.checkNotNull(adModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}

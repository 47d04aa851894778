/*
 * Wires a ProfileActivity's injected members. The event bus, license manager, analytics and
 * billing helper come from a parent ApplicationComponent, and an AdProvider comes from an
 * AdModule. build creates a default AdModule when none was given and requires the
 * ApplicationComponent. initialize then wires five providers into the activity's members injector.
 * The bus and license manager are also exposed through getters that use the same providers, so
 * they reach the parent on every call, while the ad provider is made only once per component.
 */
package com.elrinia.android.screenmanager.di.component;

import com.elrinia.android.screenmanager.ads.AdProvider;
import com.elrinia.android.screenmanager.analytics.Analytics;
import com.elrinia.android.screenmanager.billing.BillingHelper;
import com.elrinia.android.screenmanager.di.module.ActivityModule;
import com.elrinia.android.screenmanager.di.module.AdModule;
import com.elrinia.android.screenmanager.di.module.AdModule_ProvideAdProviderFactory;
import com.elrinia.android.screenmanager.licensing.LicenseManager;
import com.elrinia.android.screenmanager.presentation.profile.ProfileActivity;
import com.elrinia.android.screenmanager.presentation.profile.ProfileActivity_MembersInjector;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class DaggerProfileActivityComponent implements ProfileActivityComponent {
  /**
   * Forwards to the parent component on each get() and rejects null; the getEventBus method below
   * shares this provider.
   */
  private Provider<Bus> getEventBusProvider;

  private Provider<LicenseManager> getLicenseManagerProvider;

  private Provider<Analytics> getAnalyticsProvider;

  /**
   * The only provider backed by this component's own module; DoubleCheck makes the AdModule
   * factory run once, so every injection into this component gets the same AdProvider.
   */
  private Provider<AdProvider> provideAdProvider;

  private Provider<BillingHelper> getBillingHelperProvider;

  private MembersInjector<ProfileActivity> profileActivityMembersInjector;

  private DaggerProfileActivityComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Captures builder.applicationComponent when initialize runs; build has already thrown if that
    // reference is null.
    this.getEventBusProvider = new Factory<Bus>() {
      private final ApplicationComponent applicationComponent = builder.applicationComponent;

      @Override
      public Bus get() {
        return Preconditions.checkNotNull(
            applicationComponent.getEventBus(), "Cannot return null from a non-@Nullable component method");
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

    this.getAnalyticsProvider = new Factory<Analytics>() {
      private final ApplicationComponent applicationComponent = builder.applicationComponent;

      @Override
      public Analytics get() {
        return Preconditions.checkNotNull(
            applicationComponent.getAnalytics(), "Cannot return null from a non-@Nullable component method");
      }
    };

    // Uses builder.adModule, which build has filled with a new AdModule if the caller never set
    // one.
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

    // The arguments follow the order that ProfileActivity_MembersInjector.create declares, not the
    // order in which the fields were initialised; swapping two of the same type would still
    // compile.
    this.profileActivityMembersInjector =
        ProfileActivity_MembersInjector.create(
            getEventBusProvider,
            getAnalyticsProvider,
            provideAdProvider,
            getBillingHelperProvider,
            getLicenseManagerProvider);
  }

  @Override
  public Bus getEventBus() {
    // Goes through the provider rather than a stored value, so each call reaches the parent
    // component.
    return getEventBusProvider.get();
  }

  @Override
  public LicenseManager getLicenseManager() {
    return getLicenseManagerProvider.get();
  }

  @Override
  public void inject(ProfileActivity profileActivity) {
    profileActivityMembersInjector.injectMembers(profileActivity);
  }

  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private AdModule adModule;

    private Builder() {}

    /**
     * Creates a default module first, so callers may skip adModule; a missing ApplicationComponent
     * still ends the build with IllegalStateException.
     */
    public ProfileActivityComponent build() {
      if (adModule == null) {
        this.adModule = new AdModule();
      }
      if (applicationComponent == null) {
        throw new IllegalStateException(ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerProfileActivityComponent(this);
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
     * Replaces the default module that build would otherwise create; null is refused here rather
     * than at build time.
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

/*
 * Injects an AppsListActivity and re-exposes several application services, drawing them from an
 * ApplicationComponent given to the builder and from an AdModule that defaults when none is given.
 * Values from the application component pass through thin providers, which call it on every
 * request and reject null. The ad provider is built from the AdModule and cached for this
 * component's lifetime. initialize() gathers the five providers the activity needs into a members
 * injector that inject() applies. The getters hand out the bus, context, license manager and
 * preference manager to whatever reads this component.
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
import com.elrinia.android.screenmanager.preference.PreferenceManager;
import com.elrinia.android.screenmanager.presentation.kso.AppsListActivity;
import com.elrinia.android.screenmanager.presentation.kso.AppsListActivity_MembersInjector;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerAppsListActivityComponent implements AppsListActivityComponent {
  private Provider<Bus> getEventBusProvider;
  private Provider<Context> getContextProvider;
  private Provider<LicenseManager> getLicenseManagerProvider;
  private Provider<PreferenceManager> getPreferenceManagerProvider;
  private Provider<Analytics> getAnalyticsProvider;
  private Provider<AdProvider> provideAdProvider;
  private Provider<BillingHelper> getBillingHelperProvider;
  private MembersInjector<AppsListActivity> appsListActivityMembersInjector;

  private DaggerAppsListActivityComponent(Builder builder) {  
    // This runs only with assertions enabled. The private constructor is reached only through
    // Builder.build().
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    // Each anonymous factory keeps the application component captured at initialize() time and
    // caches nothing. Every get() calls the matching ApplicationComponent getter and throws
    // NullPointerException if that getter returns null.
    this.getEventBusProvider = new Factory<Bus>(){
      private final ApplicationComponent applicationComponent = builder.applicationComponent;

      @Override
      public Bus get() {
        return Preconditions.checkNotNull(
        applicationComponent.getEventBus(), "Cannot return null from a non-@Nullable component method");
      }
    };

    this.getContextProvider = new Factory<Context>(){
      private final ApplicationComponent applicationComponent = builder.applicationComponent;

      @Override
      public Context get() {
        return Preconditions.checkNotNull(
        applicationComponent.getContext(), "Cannot return null from a non-@Nullable component method");
      }
    };

    this.getLicenseManagerProvider = new Factory<LicenseManager>(){
      private final ApplicationComponent applicationComponent = builder.applicationComponent;

      @Override
      public LicenseManager get() {
        return Preconditions.checkNotNull(
        applicationComponent.getLicenseManager(), "Cannot return null from a non-@Nullable component method");
      }
    };

    this.getPreferenceManagerProvider = new Factory<PreferenceManager>(){
      private final ApplicationComponent applicationComponent = builder.applicationComponent;

      @Override
      public PreferenceManager get() {
        return Preconditions.checkNotNull(
        applicationComponent.getPreferenceManager(), "Cannot return null from a non-@Nullable component method");
      }
    };

    this.getAnalyticsProvider = new Factory<Analytics>(){
      private final ApplicationComponent applicationComponent = builder.applicationComponent;

      @Override
      public Analytics get() {
        return Preconditions.checkNotNull(
        applicationComponent.getAnalytics(), "Cannot return null from a non-@Nullable component method");
      }
    };

    // Unlike the pass-through providers, this one is memoized. One AdProvider is shared by every
    // activity injected through this component instance, and a new component builds its own.
    this.provideAdProvider = DoubleCheck.provider(AdModule_ProvideAdProviderFactory.create(builder.adModule));

    this.getBillingHelperProvider = new Factory<BillingHelper>(){
      private final ApplicationComponent applicationComponent = builder.applicationComponent;

      @Override
      public BillingHelper get() {
        return Preconditions.checkNotNull(
        applicationComponent.getBillingHelper(), "Cannot return null from a non-@Nullable component method");
      }
    };

    // Arguments go in the order that create() takes: bus, analytics, ad provider, billing helper,
    // license manager. The context and preference manager providers are not passed here and serve
    // only the getters below.
    this.appsListActivityMembersInjector = AppsListActivity_MembersInjector.create(getEventBusProvider, getAnalyticsProvider, provideAdProvider, getBillingHelperProvider, getLicenseManagerProvider);
  }

  @Override
  public Bus getEventBus() {  
    return getEventBusProvider.get();
  }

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
  public void inject(AppsListActivity activity) {  
    // Each call writes the injected members of the given activity. The bus, analytics, billing
    // helper and license manager come from the application component, and the ad provider comes
    // from this component's cache.
    appsListActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private ApplicationComponent applicationComponent;
    private AdModule adModule;
  
    private Builder() {  
    }
  
    public AppsListActivityComponent build() {  
      if (applicationComponent == null) {
        // The application component has no default, so leaving it unset fails here with
        // IllegalStateException.
        throw new IllegalStateException(ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      if (adModule == null) {
       // AdModule is created with its no-argument constructor when none was supplied.
       this.adModule = new AdModule();
      }
      return new DaggerAppsListActivityComponent(this);
    }
  
    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder activityModule(ActivityModule activityModule) {  
      // Even though it changes nothing, this still throws NullPointerException when given null.
      Preconditions.checkNotNull(activityModule);
      return this;
    }
  
    public Builder applicationComponent(ApplicationComponent applicationComponent) {  
      // Null is rejected immediately. A later call replaces the component set earlier.
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  
    public Builder adModule(AdModule adModule) {  
      this.adModule = Preconditions.checkNotNull(adModule);
      return this;
    }
  }
}

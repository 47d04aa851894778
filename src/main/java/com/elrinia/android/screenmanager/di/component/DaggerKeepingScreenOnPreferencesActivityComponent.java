/*
 * Assembles the injector for KeepingScreenOnPreferencesActivity from an ApplicationComponent and
 * an AdModule supplied through the Builder. initialize() turns six application-level getters into
 * uncached providers and builds one cached AdProvider provider from the module. It then passes
 * five of them (bus, analytics, ad provider, billing helper and license manager) to the activity's
 * members injector. The context and preference manager providers are not injected into the
 * activity; they only back getContext() and getPreferenceManager(), which, together with
 * getLicenseManager(), let the application's objects be read through this component. Build the
 * component with build(), then call inject() on the activity before its injected fields are read.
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
import com.elrinia.android.screenmanager.presentation.kso.KeepingScreenOnPreferencesActivity;
import com.elrinia.android.screenmanager.presentation.kso.KeepingScreenOnPreferencesActivity_MembersInjector;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerKeepingScreenOnPreferencesActivityComponent
    implements KeepingScreenOnPreferencesActivityComponent {
  private Provider<Analytics> getAnalyticsProvider;

  private Provider<BillingHelper> getBillingHelperProvider;

  private Provider<Context> getContextProvider;

  private Provider<Bus> getEventBusProvider;

  private Provider<LicenseManager> getLicenseManagerProvider;

  private Provider<PreferenceManager> getPreferenceManagerProvider;

  /**
   * Unlike the other providers, this one is wrapped in DoubleCheck, so the first AdProvider
   * created is kept and returned for the rest of this component's life.
   */
  private Provider<AdProvider> provideAdProvider;

  private MembersInjector<KeepingScreenOnPreferencesActivity>
      keepingScreenOnPreferencesActivityMembersInjector;

  private DaggerKeepingScreenOnPreferencesActivityComponent(Builder builder) {
    // The check runs only with assertions enabled; build() is the only caller and always passes
    // its own Builder.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.getContextProvider =
        new Factory<Context>() {
          // The application component is read from the builder when this factory is created; each
          // get() then asks it again with no caching, so this component never holds its own copy
          // of the context.
          private final ApplicationComponent applicationComponent =
              builder.applicationComponent;

          @Override
          public Context get() {
            // A null from the application component is turned into a NullPointerException carrying
            // this message at the moment the value is requested, not when the component is built.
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

    // builder.adModule is never null here, because build() creates a default AdModule when none
    // was set.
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

    // The injector receives providers, not values, so each must already be assigned; the argument
    // order matches the parameters of KeepingScreenOnPreferencesActivity_MembersInjector.create.
    this.keepingScreenOnPreferencesActivityMembersInjector =
        KeepingScreenOnPreferencesActivity_MembersInjector.create(
            getEventBusProvider,
            getAnalyticsProvider,
            provideAdProvider,
            getBillingHelperProvider,
            getLicenseManagerProvider);
  }

  @Override
  public Context getContext() {
    // Each call goes through the uncached provider, so it returns whatever the application
    // component returns at that moment, or throws if that is null.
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
  public void inject(
      KeepingScreenOnPreferencesActivity keepingScreenOnPreferencesActivity) {
    keepingScreenOnPreferencesActivityMembersInjector.injectMembers(
        keepingScreenOnPreferencesActivity);
  }

  public static final class Builder {
    private AdModule adModule;

    private ApplicationComponent applicationComponent;

    private Builder() {}

    public KeepingScreenOnPreferencesActivityComponent build() {
      // The ad module is optional: without an adModule(...) call a new AdModule() is used. The
      // application component has no default, so its absence makes build() throw an
      // IllegalStateException naming ApplicationComponent.
      if (adModule == null) {
        this.adModule = new AdModule();
      }
      if (applicationComponent == null) {
        throw new IllegalStateException(
            ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerKeepingScreenOnPreferencesActivityComponent(this);
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This
     *     method is a no-op.
     */
    @Deprecated
    public Builder activityModule(ActivityModule activityModule) {
      // The argument is still null-checked even though it is discarded, so passing null throws a
      // NullPointerException.
      Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder adModule(AdModule adModule) {
      // Replaces the default AdModule that build() would otherwise create; null is rejected with a
      // NullPointerException.
      this.adModule = Preconditions.checkNotNull(adModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      // Required before build(); null is rejected here, and a second call replaces the earlier
      // component.
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}

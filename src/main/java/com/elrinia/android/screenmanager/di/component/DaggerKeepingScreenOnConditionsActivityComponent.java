/*
 * Wires KeepingScreenOnConditionsActivity and also re-exports four application-level objects to
 * whatever depends on this component. initialize() builds eight providers: seven forward to the
 * ApplicationComponent, and one caches an AdProvider from the AdModule. Five of them feed the
 * members injector used by inject(). The context, plugins-manager and preference-manager providers
 * feed only the getter methods, and the event-bus provider serves both. Every getter and every
 * injection goes back through the ApplicationComponent, so this component holds no state of its
 * own beyond the cached AdProvider.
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
import com.elrinia.android.screenmanager.plugins.PluginsManager;
import com.elrinia.android.screenmanager.preference.PreferenceManager;
import com.elrinia.android.screenmanager.presentation.kso.KeepingScreenOnConditionsActivity;
import com.elrinia.android.screenmanager.presentation.kso.KeepingScreenOnConditionsActivity_MembersInjector;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerKeepingScreenOnConditionsActivityComponent implements KeepingScreenOnConditionsActivityComponent {
  private Provider<Bus> getEventBusProvider;

  /**
   * Used only by getContext(); the activity's members injector does not receive it.
   */
  private Provider<Context> getContextProvider;

  /**
   * Like getPreferenceManagerProvider below, this provider exists solely for the matching public
   * getter.
   */
  private Provider<PluginsManager> getPluginsManagerProvider;

  private Provider<PreferenceManager> getPreferenceManagerProvider;

  private Provider<Analytics> getAnalyticsProvider;

  private Provider<AdProvider> provideAdProvider;

  private Provider<BillingHelper> getBillingHelperProvider;

  private Provider<LicenseManager> getLicenseManagerProvider;

  private MembersInjector<KeepingScreenOnConditionsActivity> keepingScreenOnConditionsActivityMembersInjector;

  private DaggerKeepingScreenOnConditionsActivityComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // The single Bus provider is shared by the injector and getEventBus(), so both paths query the
    // ApplicationComponent the same way and fail the same way, with a NullPointerException
    // carrying the message below when it returns null.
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

    // Captures builder.applicationComponent in a final field, so a Builder changed after build()
    // does not affect this component. Each get() asks the ApplicationComponent again.
    this.getContextProvider =
        new Factory<Context>() {
          private final ApplicationComponent applicationComponent = builder.applicationComponent;

          @Override
          public Context get() {
            return Preconditions.checkNotNull(
                applicationComponent.getContext(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.getPluginsManagerProvider =
        new Factory<PluginsManager>() {
          private final ApplicationComponent applicationComponent = builder.applicationComponent;

          @Override
          public PluginsManager get() {
            return Preconditions.checkNotNull(
                applicationComponent.getPluginsManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.getPreferenceManagerProvider =
        new Factory<PreferenceManager>() {
          private final ApplicationComponent applicationComponent = builder.applicationComponent;

          @Override
          public PreferenceManager get() {
            return Preconditions.checkNotNull(
                applicationComponent.getPreferenceManager(),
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

    // Built through DoubleCheck, so the AdModule's provide method runs on the first get() only.
    // Later requests, including from repeated inject() calls, reuse that AdProvider.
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

    // Takes the bus, analytics, ad, billing and license providers only. It must run after those
    // fields are set, because create() keeps the values it is given.
    this.keepingScreenOnConditionsActivityMembersInjector =
        KeepingScreenOnConditionsActivity_MembersInjector.create(
            getEventBusProvider,
            getAnalyticsProvider,
            provideAdProvider,
            getBillingHelperProvider,
            getLicenseManagerProvider);
  }

  /**
   * A lookup through the shared provider, so callers of this component and the injected activity
   * receive whatever the ApplicationComponent's getEventBus() yields at call time.
   */
  @Override
  public Bus getEventBus() {
    return getEventBusProvider.get();
  }

  /**
   * Nothing is cached: each call reaches applicationComponent.getContext(), and a null there
   * throws NullPointerException.
   */
  @Override
  public Context getContext() {
    return getContextProvider.get();
  }

  /**
   * Passes through to the ApplicationComponent on every call, like getPreferenceManager() below.
   */
  @Override
  public PluginsManager getPluginsManager() {
    return getPluginsManagerProvider.get();
  }

  @Override
  public PreferenceManager getPreferenceManager() {
    return getPreferenceManagerProvider.get();
  }

  /**
   * Sets the activity's fields from the five injector providers; the three getter-only providers
   * play no part here.
   */
  @Override
  public void inject(KeepingScreenOnConditionsActivity activity) {
    keepingScreenOnConditionsActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private AdModule adModule;

    private Builder() {}

    /**
     * AdModule defaults to a new instance, so the only way build() fails is a missing
     * ApplicationComponent, which throws IllegalStateException before any provider is created.
     */
    public KeepingScreenOnConditionsActivityComponent build() {
      if (adModule == null) {
        this.adModule = new AdModule();
      }
      if (applicationComponent == null) {
        throw new IllegalStateException(
            ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerKeepingScreenOnConditionsActivityComponent(this);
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
     * Rejects null with NullPointerException; the last component set before build() is the one
     * every provider reads.
     */
    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}

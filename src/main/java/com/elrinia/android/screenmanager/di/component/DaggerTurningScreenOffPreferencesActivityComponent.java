/*
 * Dagger component that injects TurningScreenOffPreferencesActivity. Most bindings are forwarded
 * from an ApplicationComponent through small Factory providers that call it on every get() and
 * reject null; only the AdProvider comes from an AdModule and is cached per component. The Builder
 * collects the two inputs, initialize wires the providers into the members injector once, and
 * inject then fills an activity's members from them.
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
import com.elrinia.android.screenmanager.presentation.scnlocking.TurningScreenOffPreferencesActivity;
import com.elrinia.android.screenmanager.presentation.scnlocking.TurningScreenOffPreferencesActivity_MembersInjector;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;
public final class DaggerTurningScreenOffPreferencesActivityComponent
    implements TurningScreenOffPreferencesActivityComponent {
  /**
   * Providers stay unassigned until initialize runs from the constructor.
   */
  private Provider<Bus> getEventBusProvider;

  /**
   * Used only by getContext; the activity injector does not receive it, and the same holds for the
   * notification manager provider.
   */
  private Provider<Context> getContextProvider;

  private Provider<LicenseManager> getLicenseManagerProvider;

  private Provider<NotificationManager> getNotificationManagerProvider;

  private Provider<Analytics> getAnalyticsProvider;

  private Provider<AdProvider> provideAdProvider;

  private Provider<BillingHelper> getBillingHelperProvider;

  private MembersInjector<TurningScreenOffPreferencesActivity> turningScreenOffPreferencesActivityMembersInjector;

  /**
   * The constructor is private, so instances come only from Builder.build after its checks have
   * passed.
   */
  private DaggerTurningScreenOffPreferencesActivityComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Each factory copies builder.applicationComponent into its own field when initialize runs, so
    // changing or reusing the builder afterwards does not affect this component.
    this.getContextProvider =
        new Factory<Context>() {
          private final ApplicationComponent applicationComponent =
              builder.applicationComponent;

          @Override
          public Context get() {
            // A null from the application component throws NullPointerException with this message
            // at get() time, not when the component is built.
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
    // DoubleCheck wraps the module factory so the ad provider is created once, lazily and
    // thread-safely, and the same instance is shared by every activity injected through this
    // component.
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
    // Runs last because create receives the provider objects themselves; moving it above any
    // assignment would hand it a null provider.
    this.turningScreenOffPreferencesActivityMembersInjector =
        TurningScreenOffPreferencesActivity_MembersInjector.create(
            getEventBusProvider,
            getAnalyticsProvider,
            provideAdProvider,
            getBillingHelperProvider,
            getLicenseManagerProvider);
  }

  /**
   * Each call asks the application component again; nothing is cached here.
   */
  @Override
  public Context getContext() {
    return getContextProvider.get();
  }

  @Override
  public NotificationManager getNotificationManager() {
    return getNotificationManagerProvider.get();
  }
  @Override
  public void inject(TurningScreenOffPreferencesActivity turningScreenOffPreferencesActivity) {
    // Sets the activity's injected members from the five providers above; injecting again fetches
    // the forwarded values anew but reuses the one AdProvider.
    turningScreenOffPreferencesActivityMembersInjector.injectMembers(turningScreenOffPreferencesActivity);
  }

  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private AdModule adModule;

    private Builder() {}
    /**
     * Fills in a default AdModule when none was given, but an ApplicationComponent is required and
     * its absence fails here with IllegalStateException rather than later at injection.
     */
    public TurningScreenOffPreferencesActivityComponent build() {
      if (adModule == null) {
        this.adModule = new AdModule();
      }
      if (applicationComponent == null) {
        throw new IllegalStateException(
            ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerTurningScreenOffPreferencesActivityComponent(this);
    }
    @Deprecated
    public Builder activityModule(ActivityModule activityModule) {
      Preconditions.checkNotNull(activityModule);
      return this;
    }

    /**
     * Null is rejected at once with NullPointerException; skipping this call leaves build to
     * create a default module.
     */
    public Builder adModule(AdModule adModule) {
      this.adModule = Preconditions.checkNotNull(adModule);
      return this;
    }
    /**
     * Required before build; null throws NullPointerException here.
     */
    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}

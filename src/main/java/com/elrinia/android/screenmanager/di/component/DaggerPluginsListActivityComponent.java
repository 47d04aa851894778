/*
 * Builds a Dagger component that fills the injected members of PluginsListActivity and passes on
 * several objects from a parent ApplicationComponent. The Builder collects the parent and an
 * optional AdModule. build() checks them and hands itself to the private constructor, whose
 * initialize() wraps each parent getter in a Provider. It then passes five of those providers to
 * PluginsListActivity_MembersInjector. Only the AdProvider is made here and cached per component;
 * every other value is fetched from the parent each time it is requested.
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
import com.elrinia.android.screenmanager.plugins.PluginsManager;
import com.elrinia.android.screenmanager.preference.PreferenceManager;
import com.elrinia.android.screenmanager.presentation.plugins.PluginsListActivity;
import com.elrinia.android.screenmanager.presentation.plugins.PluginsListActivity_MembersInjector;
import com.elrinia.android.screenmanager.system.PackageManager;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerPluginsListActivityComponent implements PluginsListActivityComponent {
  /**
   * Each provider field is assigned exactly once, in initialize(), and only read after that.
   */
  private Provider<Bus> getEventBusProvider;

  private Provider<Context> getContextProvider;

  private Provider<PackageManager> getPackageManagerProvider;

  private Provider<PluginsManager> getPluginsManagerProvider;

  private Provider<LicenseManager> getLicenseManagerProvider;

  private Provider<PreferenceManager> getPreferenceManagerProvider;

  private Provider<NotificationManager> getNotificationManagerProvider;

  private Provider<Analytics> getAnalyticsProvider;

  /**
   * This is the only provider whose result is cached by this component; the rest delegate every
   * call to the parent.
   */
  private Provider<AdProvider> provideAdProvider;

  private Provider<BillingHelper> getBillingHelperProvider;

  /**
   * Built last in initialize() from the provider fields above, and used by inject().
   */
  private MembersInjector<PluginsListActivity> pluginsListActivityMembersInjector;

  /**
   * Only build() calls this, after it has checked that applicationComponent is non-null and set
   * adModule. The assert only runs when JVM assertions are enabled.
   */
  private DaggerPluginsListActivityComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Each anonymous Factory has no cache, so each get() calls the parent again. Whether repeated
    // calls return the same object depends on how the parent scopes that binding.
    this.getEventBusProvider =
        new Factory<Bus>() {
          // The parent reference is copied from the builder when the factory is created. Later
          // changes to the builder do not reach an existing component.
          private final ApplicationComponent applicationComponent =
              builder.applicationComponent;

          @Override
          public Bus get() {
            // If the parent returns null, this throws a NullPointerException with the given
            // message at request time, not at build time.
            return Preconditions.checkNotNull(
                applicationComponent.getEventBus(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.getContextProvider =
        new Factory<Context>() {
          private final ApplicationComponent applicationComponent =
              builder.applicationComponent;

          @Override
          public Context get() {
            return Preconditions.checkNotNull(
                applicationComponent.getContext(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.getPackageManagerProvider =
        new Factory<PackageManager>() {
          private final ApplicationComponent applicationComponent =
              builder.applicationComponent;

          @Override
          public PackageManager get() {
            return Preconditions.checkNotNull(
                applicationComponent.getPackageManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.getPluginsManagerProvider =
        new Factory<PluginsManager>() {
          private final ApplicationComponent applicationComponent =
              builder.applicationComponent;

          @Override
          public PluginsManager get() {
            return Preconditions.checkNotNull(
                applicationComponent.getPluginsManager(),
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

    // DoubleCheck memoizes with thread-safe lazy initialization. The first get() calls the
    // AdModule provide method, and every later get() on this component returns that same object.
    // builder.adModule is non-null here because build() gives it a default.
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

    // This must come after all the provider assignments, because create() receives the current
    // field values and any field still unassigned would be passed as null. The arguments follow
    // the parameter order of create().
    this.pluginsListActivityMembersInjector =
        PluginsListActivity_MembersInjector.create(
            getEventBusProvider,
            getAnalyticsProvider,
            provideAdProvider,
            getBillingHelperProvider,
            getLicenseManagerProvider);
  }

  /**
   * These getters each return whatever the matching provider yields. They have the same names as
   * the six methods that DaggerPluginsListFragmentComponent reads from its dependencies object.
   */
  @Override
  public Bus getEventBus() {
    return getEventBusProvider.get();
  }

  @Override
  public Context getContext() {
    return getContextProvider.get();
  }

  @Override
  public PackageManager getPackageManager() {
    return getPackageManagerProvider.get();
  }

  @Override
  public PluginsManager getPluginsManager() {
    return getPluginsManagerProvider.get();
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
   * Sets the activity's injected members from the five providers. Each call reads fresh values
   * from the parent, except the cached AdProvider.
   */
  @Override
  public void inject(PluginsListActivity pluginsListActivity) {
    pluginsListActivityMembersInjector.injectMembers(pluginsListActivity);
  }

  /**
   * A single-use style builder: setters return this for chaining, and a component is only created
   * by build().
   */
  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private AdModule adModule;

    private Builder() {}

    public PluginsListActivityComponent build() {
      // When no AdModule was supplied, a new one is stored in the builder itself. A second build()
      // on the same builder reuses that module object, although each component still gets its own
      // DoubleCheck cache.
      if (adModule == null) {
        this.adModule = new AdModule();
      }
      // The parent component has no default, so a missing one fails here with
      // IllegalStateException instead of as a later NullPointerException inside a factory.
      if (applicationComponent == null) {
        throw new IllegalStateException(
            ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerPluginsListActivityComponent(this);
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
     * Passing null throws a NullPointerException immediately. Calling this again replaces the
     * previous module.
     */
    public Builder adModule(AdModule adModule) {
      this.adModule = Preconditions.checkNotNull(adModule);
      return this;
    }

    /**
     * This is the one required input. Null is rejected at once, and the last value set wins.
     */
    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}

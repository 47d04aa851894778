/*
 * Dagger component that injects UpgradeActivity and exposes a PreferenceManager. Every binding
 * here is forwarded from an ApplicationComponent by an uncached Factory that calls it on each
 * get() and rejects null; the Builder requires that component, and initialize wires three of the
 * providers into the activity's members injector.
 */
package com.elrinia.android.screenmanager.di.component;

import com.elrinia.android.screenmanager.analytics.Analytics;
import com.elrinia.android.screenmanager.di.module.ActivityModule;
import com.elrinia.android.screenmanager.di.module.AdModule;
import com.elrinia.android.screenmanager.licensing.LicenseManager;
import com.elrinia.android.screenmanager.preference.PreferenceManager;
import com.elrinia.android.screenmanager.presentation.upgrade.UpgradeActivity;
import com.elrinia.android.screenmanager.presentation.upgrade.UpgradeActivity_MembersInjector;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;
public final class DaggerUpgradeActivityComponent
    implements UpgradeActivityComponent {
  private Provider<Bus> getEventBusProvider;

  private Provider<LicenseManager> getLicenseManagerProvider;

  /**
   * Serves only getPreferenceManager; the activity injector does not receive it.
   */
  private Provider<PreferenceManager> getPreferenceManagerProvider;

  private Provider<Analytics> getAnalyticsProvider;

  private MembersInjector<UpgradeActivity> upgradeActivityMembersInjector;

  /**
   * Private, so instances come only from Builder.build after its checks have passed.
   */
  private DaggerUpgradeActivityComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Each factory keeps its own copy of builder.applicationComponent, taken when initialize runs,
    // so the builder can be changed or reused without affecting this component.
    this.getLicenseManagerProvider =
        new Factory<LicenseManager>() {
          private final ApplicationComponent applicationComponent =
              builder.applicationComponent;

          @Override
          public LicenseManager get() {
            // A null from the application component surfaces as NullPointerException with this
            // message at get() time.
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

    // Must come after all the provider assignments, because create takes the provider objects as
    // they are now, in the order event bus, analytics, license manager.
    this.upgradeActivityMembersInjector =
        UpgradeActivity_MembersInjector.create(getEventBusProvider, getAnalyticsProvider, getLicenseManagerProvider);
  }

  /**
   * Asks the application component on every call, so the result is whatever it returns each time.
   */
  @Override
  public PreferenceManager getPreferenceManager() {
    return getPreferenceManagerProvider.get();
  }

  @Override
  public void inject(UpgradeActivity upgradeActivity) {
    // Fills the activity's injected members from the three providers; injecting again fetches
    // fresh values.
    upgradeActivityMembersInjector.injectMembers(upgradeActivity);
  }

  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private AdModule adModule;

    private Builder() {}
    /**
     * A missing AdModule is replaced with a default, but a missing ApplicationComponent fails here
     * with IllegalStateException instead of at injection.
     */
    public UpgradeActivityComponent build() {
      if (adModule == null) {
        this.adModule = new AdModule();
      }
      if (applicationComponent == null) {
        throw new IllegalStateException(
            ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerUpgradeActivityComponent(this);
    }
    @Deprecated
    public Builder activityModule(ActivityModule activityModule) {
      Preconditions.checkNotNull(activityModule);
      return this;
    }

    /**
     * Rejects null at once; otherwise build supplies the default module.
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

/*
 * Wires a PowerSavingPreferencesFragment's injected members from two inputs: a module that
 * supplies a RestrictedExecutor, and a dependencies object that supplies the preference, license
 * and notification managers. Builder.build checks that both inputs are set. The constructor then
 * runs initialize once, which creates the providers in dependency order and hands three of them to
 * the fragment's members injector. Each call to inject asks those providers for values. The
 * executor is created once per component and reused, while the three managers are fetched from the
 * dependencies object on every call.
 */
package com.elrinia.android.screenmanager.di.component;

import com.elrinia.android.commons.billing.RestrictedExecutor;
import com.elrinia.android.screenmanager.di.module.PowerSavingPreferencesFragmentModule;
import com.elrinia.android.screenmanager.di.module.PowerSavingPreferencesFragmentModule_ProvideRestrictedExecutorFactory;
import com.elrinia.android.screenmanager.licensing.LicenseManager;
import com.elrinia.android.screenmanager.notification.NotificationManager;
import com.elrinia.android.screenmanager.preference.PreferenceManager;
import com.elrinia.android.screenmanager.presentation.powersaving.PowerSavingPreferencesFragment;
import com.elrinia.android.screenmanager.presentation.powersaving.PowerSavingPreferencesFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class DaggerPowerSavingPreferencesFragmentComponent implements PowerSavingPreferencesFragmentComponent {
  /**
   * Each get() asks the dependencies object again and rejects a null answer with the given
   * message; no value is kept here.
   */
  private Provider<PreferenceManager> getPreferenceManagerProvider;

  private Provider<LicenseManager> getLicenseManagerProvider;

  /**
   * Wrapped in DoubleCheck, so the module's provider method runs at most once per component, and
   * every later injection receives that same executor.
   */
  private Provider<RestrictedExecutor> provideRestrictedExecutorProvider;

  private Provider<NotificationManager> getNotificationManagerProvider;

  /**
   * Assigned last in initialize because it needs the three providers created before it; the
   * arguments must follow the order that the injector's create method declares.
   */
  private MembersInjector<PowerSavingPreferencesFragment> powerSavingPreferencesFragmentMembersInjector;

  private DaggerPowerSavingPreferencesFragmentComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // The anonymous factory copies the builder's reference while initialize runs, so changing the
    // builder after build does not affect this component.
    this.getPreferenceManagerProvider = new Factory<PreferenceManager>() {
      private final PowerSavingPreferencesFragmentDependencies powerSavingPreferencesFragmentDependencies =
            builder.powerSavingPreferencesFragmentDependencies;

      @Override
      public PreferenceManager get() {
        return Preconditions.checkNotNull(
            powerSavingPreferencesFragmentDependencies.getPreferenceManager(),
            "Cannot return null from a non-@Nullable component method");
      }
    };

    // Must be assigned before the executor provider below, which receives this provider object
    // itself rather than a license manager value.
    this.getLicenseManagerProvider = new Factory<LicenseManager>() {
      private final PowerSavingPreferencesFragmentDependencies powerSavingPreferencesFragmentDependencies =
            builder.powerSavingPreferencesFragmentDependencies;

      @Override
      public LicenseManager get() {
        return Preconditions.checkNotNull(
            powerSavingPreferencesFragmentDependencies.getLicenseManager(),
            "Cannot return null from a non-@Nullable component method");
      }
    };

    // The first get() calls the module's factory with the license manager provider and caches the
    // result for this component's lifetime.
    this.provideRestrictedExecutorProvider = DoubleCheck.provider(
        PowerSavingPreferencesFragmentModule_ProvideRestrictedExecutorFactory.create(
            builder.powerSavingPreferencesFragmentModule, getLicenseManagerProvider));

    this.getNotificationManagerProvider = new Factory<NotificationManager>() {
      private final PowerSavingPreferencesFragmentDependencies powerSavingPreferencesFragmentDependencies =
            builder.powerSavingPreferencesFragmentDependencies;

      @Override
      public NotificationManager get() {
        return Preconditions.checkNotNull(
            powerSavingPreferencesFragmentDependencies.getNotificationManager(),
            "Cannot return null from a non-@Nullable component method");
      }
    };

    this.powerSavingPreferencesFragmentMembersInjector =
        PowerSavingPreferencesFragment_MembersInjector.create(
            getPreferenceManagerProvider,
            provideRestrictedExecutorProvider,
            getNotificationManagerProvider);
  }

  @Override
  public void inject(PowerSavingPreferencesFragment powerSavingPreferencesFragment) {
    // Fills the fragment's injected fields; injecting again fetches the three managers afresh but
    // reuses the cached executor.
    powerSavingPreferencesFragmentMembersInjector.injectMembers(powerSavingPreferencesFragment);
  }

  public static final class Builder {
    private PowerSavingPreferencesFragmentModule powerSavingPreferencesFragmentModule;

    private PowerSavingPreferencesFragmentDependencies powerSavingPreferencesFragmentDependencies;

    private Builder() {}

    /**
     * Both inputs are required and no default module is created here, so a setter that was never
     * called makes build throw IllegalStateException naming the missing class.
     */
    public PowerSavingPreferencesFragmentComponent build() {
      if (powerSavingPreferencesFragmentModule == null) {
        throw new IllegalStateException(PowerSavingPreferencesFragmentModule.class.getCanonicalName()
            + " must be set");
      }
      if (powerSavingPreferencesFragmentDependencies == null) {
        throw new IllegalStateException(PowerSavingPreferencesFragmentDependencies.class.getCanonicalName()
            + " must be set");
      }
      return new DaggerPowerSavingPreferencesFragmentComponent(this);
    }

    public Builder powerSavingPreferencesFragmentModule(
        PowerSavingPreferencesFragmentModule powerSavingPreferencesFragmentModule) {
      // Null is rejected at set time, so the checks in build only catch a setter that was never
      // called.
      this.powerSavingPreferencesFragmentModule = Preconditions.checkNotNull(powerSavingPreferencesFragmentModule);
      return this;
    }

    public Builder powerSavingPreferencesFragmentDependencies(
        PowerSavingPreferencesFragmentDependencies powerSavingPreferencesFragmentDependencies) {
      this.powerSavingPreferencesFragmentDependencies = Preconditions.checkNotNull(powerSavingPreferencesFragmentDependencies);
      return this;
    }
  }
}

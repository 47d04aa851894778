/*
 * Builds a Dagger component that fills the injected members of PluginsPreferencesFragment, using
 * three getters of a PluginsPreferencesFragmentDependencies object: event bus, license manager and
 * preference manager. build() requires the dependencies object. initialize() wraps each getter in
 * an uncached Provider and passes the three to the members injector that inject() calls.
 */
package com.elrinia.android.screenmanager.di.component;

import com.elrinia.android.screenmanager.licensing.LicenseManager;
import com.elrinia.android.screenmanager.preference.PreferenceManager;
import com.elrinia.android.screenmanager.presentation.plugins.PluginsPreferencesFragment;
import com.elrinia.android.screenmanager.presentation.plugins.PluginsPreferencesFragment_MembersInjector;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerPluginsPreferencesFragmentComponent
    implements PluginsPreferencesFragmentComponent {
  private Provider<Bus> getEventBusProvider;

  private Provider<LicenseManager> getLicenseManagerProvider;

  private Provider<PreferenceManager> getPreferenceManagerProvider;

  private MembersInjector<PluginsPreferencesFragment> pluginsPreferencesFragmentMembersInjector;

  private DaggerPluginsPreferencesFragmentComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // None of the three factories cache, so each get() calls the dependencies object again. A null
    // result there throws a NullPointerException with the message below.
    this.getEventBusProvider =
        new Factory<Bus>() {
          private final PluginsPreferencesFragmentComponent.PluginsPreferencesFragmentDependencies
              pluginsPreferencesFragmentDependencies =
                  builder.pluginsPreferencesFragmentDependencies;

          @Override
          public Bus get() {
            return Preconditions.checkNotNull(
                pluginsPreferencesFragmentDependencies.getEventBus(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.getLicenseManagerProvider =
        new Factory<LicenseManager>() {
          private final PluginsPreferencesFragmentComponent.PluginsPreferencesFragmentDependencies
              pluginsPreferencesFragmentDependencies =
                  builder.pluginsPreferencesFragmentDependencies;

          @Override
          public LicenseManager get() {
            return Preconditions.checkNotNull(
                pluginsPreferencesFragmentDependencies.getLicenseManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.getPreferenceManagerProvider =
        new Factory<PreferenceManager>() {
          private final PluginsPreferencesFragmentComponent.PluginsPreferencesFragmentDependencies
              pluginsPreferencesFragmentDependencies =
                  builder.pluginsPreferencesFragmentDependencies;

          @Override
          public PreferenceManager get() {
            return Preconditions.checkNotNull(
                pluginsPreferencesFragmentDependencies.getPreferenceManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // This has to run after the three provider assignments, since create() captures the field
    // values as they are at this point.
    this.pluginsPreferencesFragmentMembersInjector =
        PluginsPreferencesFragment_MembersInjector.create(
            getEventBusProvider, getLicenseManagerProvider, getPreferenceManagerProvider);
  }

  /**
   * Injects the bus, license manager and preference manager read fresh from the dependencies
   * object.
   */
  @Override
  public void inject(PluginsPreferencesFragment pluginsPreferencesFragment) {
    pluginsPreferencesFragmentMembersInjector.injectMembers(pluginsPreferencesFragment);
  }

  public static final class Builder {
    private PluginsPreferencesFragmentComponent.PluginsPreferencesFragmentDependencies
        pluginsPreferencesFragmentDependencies;

    private Builder() {}

    /**
     * Missing dependencies fail here with IllegalStateException, which keeps the factories from
     * ever holding a null reference.
     */
    public PluginsPreferencesFragmentComponent build() {
      if (pluginsPreferencesFragmentDependencies == null) {
        throw new IllegalStateException(
            PluginsPreferencesFragmentComponent.PluginsPreferencesFragmentDependencies.class
                .getCanonicalName()
                + " must be set");
      }
      return new DaggerPluginsPreferencesFragmentComponent(this);
    }

    /**
     * Null is rejected immediately, and the method returns this for chaining.
     */
    public Builder pluginsPreferencesFragmentDependencies(
        PluginsPreferencesFragmentComponent.PluginsPreferencesFragmentDependencies
            pluginsPreferencesFragmentDependencies) {
      this.pluginsPreferencesFragmentDependencies =
          Preconditions.checkNotNull(pluginsPreferencesFragmentDependencies);
      return this;
    }
  }
}

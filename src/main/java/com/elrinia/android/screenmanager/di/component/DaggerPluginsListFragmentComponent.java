/*
 * Builds a Dagger component that fills the injected members of PluginsListFragment. It takes every
 * object from a PluginsListFragmentComponentDependencies instance rather than from modules.
 * build() requires that dependencies object, and initialize() wraps each of its six getters in a
 * Provider. It then hands all six to PluginsListFragment_MembersInjector, which inject() uses.
 * Nothing is cached here, so each injection asks the dependencies object again.
 */
package com.elrinia.android.screenmanager.di.component;

import com.elrinia.android.screenmanager.licensing.LicenseManager;
import com.elrinia.android.screenmanager.notification.NotificationManager;
import com.elrinia.android.screenmanager.plugins.PluginsManager;
import com.elrinia.android.screenmanager.preference.PreferenceManager;
import com.elrinia.android.screenmanager.presentation.plugins.PluginsListFragment;
import com.elrinia.android.screenmanager.presentation.plugins.PluginsListFragment_MembersInjector;
import com.elrinia.android.screenmanager.system.PackageManager;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerPluginsListFragmentComponent implements PluginsListFragmentComponent {
  private Provider<Bus> getEventBusProvider;

  private Provider<PackageManager> getPackageManagerProvider;

  private Provider<PluginsManager> getPluginsManagerProvider;

  private Provider<LicenseManager> getLicenseManagerProvider;

  private Provider<PreferenceManager> getPreferenceManagerProvider;

  private Provider<NotificationManager> getNotificationManagerProvider;

  /**
   * Assigned at the end of initialize(), once all six provider fields exist.
   */
  private MembersInjector<PluginsListFragment> pluginsListFragmentMembersInjector;

  /**
   * Reached only through build(), which has already rejected a missing dependencies object.
   */
  private DaggerPluginsListFragmentComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Each factory keeps its own copy of the dependencies reference, taken from the builder when
    // initialize() runs.
    this.getEventBusProvider =
        new Factory<Bus>() {
          private final PluginsListFragmentComponent.PluginsListFragmentComponentDependencies
              pluginsListFragmentComponentDependencies =
                  builder.pluginsListFragmentComponentDependencies;

          @Override
          public Bus get() {
            // A null from the dependencies object becomes a NullPointerException at injection
            // time. The object itself is guaranteed non-null by build().
            return Preconditions.checkNotNull(
                pluginsListFragmentComponentDependencies.getEventBus(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.getPackageManagerProvider =
        new Factory<PackageManager>() {
          private final PluginsListFragmentComponent.PluginsListFragmentComponentDependencies
              pluginsListFragmentComponentDependencies =
                  builder.pluginsListFragmentComponentDependencies;

          @Override
          public PackageManager get() {
            return Preconditions.checkNotNull(
                pluginsListFragmentComponentDependencies.getPackageManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.getPluginsManagerProvider =
        new Factory<PluginsManager>() {
          private final PluginsListFragmentComponent.PluginsListFragmentComponentDependencies
              pluginsListFragmentComponentDependencies =
                  builder.pluginsListFragmentComponentDependencies;

          @Override
          public PluginsManager get() {
            return Preconditions.checkNotNull(
                pluginsListFragmentComponentDependencies.getPluginsManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.getLicenseManagerProvider =
        new Factory<LicenseManager>() {
          private final PluginsListFragmentComponent.PluginsListFragmentComponentDependencies
              pluginsListFragmentComponentDependencies =
                  builder.pluginsListFragmentComponentDependencies;

          @Override
          public LicenseManager get() {
            return Preconditions.checkNotNull(
                pluginsListFragmentComponentDependencies.getLicenseManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.getPreferenceManagerProvider =
        new Factory<PreferenceManager>() {
          private final PluginsListFragmentComponent.PluginsListFragmentComponentDependencies
              pluginsListFragmentComponentDependencies =
                  builder.pluginsListFragmentComponentDependencies;

          @Override
          public PreferenceManager get() {
            return Preconditions.checkNotNull(
                pluginsListFragmentComponentDependencies.getPreferenceManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.getNotificationManagerProvider =
        new Factory<NotificationManager>() {
          private final PluginsListFragmentComponent.PluginsListFragmentComponentDependencies
              pluginsListFragmentComponentDependencies =
                  builder.pluginsListFragmentComponentDependencies;

          @Override
          public NotificationManager get() {
            return Preconditions.checkNotNull(
                pluginsListFragmentComponentDependencies.getNotificationManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // The six providers are passed in the parameter order of create(). If this assignment moved
    // above any provider assignment, that provider would be passed as null.
    this.pluginsListFragmentMembersInjector =
        PluginsListFragment_MembersInjector.create(
            getEventBusProvider,
            getPackageManagerProvider,
            getPluginsManagerProvider,
            getLicenseManagerProvider,
            getPreferenceManagerProvider,
            getNotificationManagerProvider);
  }

  /**
   * Each call pulls all six values from the dependencies object again, because none of the
   * factories cache.
   */
  @Override
  public void inject(PluginsListFragment pluginsListFragment) {
    pluginsListFragmentMembersInjector.injectMembers(pluginsListFragment);
  }

  public static final class Builder {
    private PluginsListFragmentComponent.PluginsListFragmentComponentDependencies
        pluginsListFragmentComponentDependencies;

    private Builder() {}

    /**
     * There is no default for the dependencies object, so building without it throws
     * IllegalStateException naming the missing type.
     */
    public PluginsListFragmentComponent build() {
      if (pluginsListFragmentComponentDependencies == null) {
        throw new IllegalStateException(
            PluginsListFragmentComponent.PluginsListFragmentComponentDependencies.class
                .getCanonicalName()
                + " must be set");
      }
      return new DaggerPluginsListFragmentComponent(this);
    }

    /**
     * Rejects null with a NullPointerException and returns the builder for chaining. A later call
     * overwrites the earlier value.
     */
    public Builder pluginsListFragmentComponentDependencies(
        PluginsListFragmentComponent.PluginsListFragmentComponentDependencies
            pluginsListFragmentComponentDependencies) {
      this.pluginsListFragmentComponentDependencies =
          Preconditions.checkNotNull(pluginsListFragmentComponentDependencies);
      return this;
    }
  }
}

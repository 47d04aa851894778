/*
 * Injects an AppsListFragment with an event bus, a license manager and a preference manager, all
 * read from a dependencies object given to the builder. Nothing is cached here: each provider asks
 * that object again on every get(), and a null result throws NullPointerException. The builder
 * must receive the dependencies object before build(). After that, inject() applies the members
 * injector to each fragment passed in.
 */
package com.elrinia.android.screenmanager.di.component;

import com.elrinia.android.screenmanager.licensing.LicenseManager;
import com.elrinia.android.screenmanager.preference.PreferenceManager;
import com.elrinia.android.screenmanager.presentation.kso.AppsListFragment;
import com.elrinia.android.screenmanager.presentation.kso.AppsListFragment_MembersInjector;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerAppsListFragmentComponent implements AppsListFragmentComponent {
  private Provider<Bus> getEventBusProvider;
  private Provider<LicenseManager> getLicenseManagerProvider;
  private Provider<PreferenceManager> getPreferenceManagerProvider;
  private MembersInjector<AppsListFragment> appsListFragmentMembersInjector;

  private DaggerAppsListFragmentComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    // The dependencies reference is copied from the builder once. Later changes to the builder do
    // not reach these providers.
    this.getEventBusProvider = new Factory<Bus>(){
      private final AppsListFragmentDependencies appsListFragmentDependencies = builder.appsListFragmentDependencies;

      @Override
      public Bus get() {
        return Preconditions.checkNotNull(
        appsListFragmentDependencies.getEventBus(), "Cannot return null from a non-@Nullable component method");
      }
    };

    this.getLicenseManagerProvider = new Factory<LicenseManager>(){
      private final AppsListFragmentDependencies appsListFragmentDependencies = builder.appsListFragmentDependencies;

      @Override
      public LicenseManager get() {
        return Preconditions.checkNotNull(
        appsListFragmentDependencies.getLicenseManager(), "Cannot return null from a non-@Nullable component method");
      }
    };

    this.getPreferenceManagerProvider = new Factory<PreferenceManager>(){
      private final AppsListFragmentDependencies appsListFragmentDependencies = builder.appsListFragmentDependencies;

      @Override
      public PreferenceManager get() {
        return Preconditions.checkNotNull(
        appsListFragmentDependencies.getPreferenceManager(), "Cannot return null from a non-@Nullable component method");
      }
    };

    // This must follow the three assignments above. The providers go in the order create() takes:
    // bus, license manager, preference manager.
    this.appsListFragmentMembersInjector = AppsListFragment_MembersInjector.create(getEventBusProvider, getLicenseManagerProvider, getPreferenceManagerProvider);
  }

  @Override
  public void inject(AppsListFragment fragment) {  
    appsListFragmentMembersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private AppsListFragmentDependencies appsListFragmentDependencies;
  
    private Builder() {  
    }
  
    public AppsListFragmentComponent build() {  
      // A missing dependencies object fails here at build time instead of later inside inject().
      if (appsListFragmentDependencies == null) {
        throw new IllegalStateException(AppsListFragmentDependencies.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppsListFragmentComponent(this);
    }
  
    public Builder appsListFragmentDependencies(AppsListFragmentDependencies appsListFragmentDependencies) {  
      // Null is rejected immediately. A later call replaces the object set earlier.
      this.appsListFragmentDependencies = Preconditions.checkNotNull(appsListFragmentDependencies);
      return this;
    }
  }
}

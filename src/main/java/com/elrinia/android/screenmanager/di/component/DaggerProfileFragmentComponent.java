/*
 * Injects a ProfileFragment with an event bus and a license manager, both read from a
 * ProfileFragmentDependencies object supplied through the builder. build refuses to run without
 * that object. initialize wraps each getter in a provider that forwards to it on every get and
 * rejects null. inject passes the fragment to a members injector built from those two providers.
 * Nothing is cached, so each injection gets whatever the dependencies object returns at that
 * moment.
 */
package com.elrinia.android.screenmanager.di.component;

import com.elrinia.android.screenmanager.licensing.LicenseManager;
import com.elrinia.android.screenmanager.presentation.profile.ProfileFragment;
import com.elrinia.android.screenmanager.presentation.profile.ProfileFragment_MembersInjector;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class DaggerProfileFragmentComponent implements ProfileFragmentComponent {
  private Provider<Bus> getEventBusProvider;

  private Provider<LicenseManager> getLicenseManagerProvider;

  private MembersInjector<ProfileFragment> profileFragmentMembersInjector;

  private DaggerProfileFragmentComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Keeps its own copy of the dependencies reference taken when initialize runs, so the builder
    // can be changed afterwards without affecting this component.
    this.getEventBusProvider = new Factory<Bus>() {
      private final ProfileFragmentDependencies profileFragmentDependencies =
            builder.profileFragmentDependencies;

      @Override
      public Bus get() {
        return Preconditions.checkNotNull(
            profileFragmentDependencies.getEventBus(),
            "Cannot return null from a non-@Nullable component method");
      }
    };

    this.getLicenseManagerProvider = new Factory<LicenseManager>() {
      private final ProfileFragmentDependencies profileFragmentDependencies =
            builder.profileFragmentDependencies;

      @Override
      public LicenseManager get() {
        return Preconditions.checkNotNull(
            profileFragmentDependencies.getLicenseManager(),
            "Cannot return null from a non-@Nullable component method");
      }
    };

    // The bus provider comes first and the license manager provider second, matching the parameter
    // order of ProfileFragment_MembersInjector.create.
    this.profileFragmentMembersInjector =
        ProfileFragment_MembersInjector.create(getEventBusProvider, getLicenseManagerProvider);
  }

  @Override
  public void inject(ProfileFragment profileFragment) {
    // Each call reads both values from the dependencies object again.
    profileFragmentMembersInjector.injectMembers(profileFragment);
  }

  public static final class Builder {
    private ProfileFragmentDependencies profileFragmentDependencies;

    private Builder() {}

    /**
     * No module is involved, so the dependencies object is the only required input; without it
     * build throws IllegalStateException naming the class.
     */
    public ProfileFragmentComponent build() {
      if (profileFragmentDependencies == null) {
        throw new IllegalStateException(ProfileFragmentDependencies.class.getCanonicalName()
            + " must be set");
      }
      return new DaggerProfileFragmentComponent(this);
    }

    public Builder profileFragmentDependencies(ProfileFragmentDependencies profileFragmentDependencies) {
      this.profileFragmentDependencies = Preconditions.checkNotNull(profileFragmentDependencies);
      return this;
    }
  }
}

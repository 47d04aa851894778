/*
 * Builds an injector for KeepingScreenOnPreferencesFragment, supplying its license manager and
 * preference manager from a KeepingScreenOnPreferencesFragmentDependencies object given to the
 * Builder. build() checks that the object is set and constructs the component. The component's
 * initialize() wraps the two dependency getters in uncached providers and passes them to the
 * fragment's members injector. Each inject() call therefore fetches both values again from the
 * dependencies object.
 */
package com.elrinia.android.screenmanager.di.component;

import com.elrinia.android.screenmanager.licensing.LicenseManager;
import com.elrinia.android.screenmanager.preference.PreferenceManager;
import com.elrinia.android.screenmanager.presentation.kso.KeepingScreenOnPreferencesFragment;
import com.elrinia.android.screenmanager.presentation.kso.KeepingScreenOnPreferencesFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerKeepingScreenOnPreferencesFragmentComponent
    implements KeepingScreenOnPreferencesFragmentComponent {
  private Provider<LicenseManager> getLicenseManagerProvider;

  private Provider<PreferenceManager> getPreferenceManagerProvider;

  private MembersInjector<KeepingScreenOnPreferencesFragment>
      keepingScreenOnPreferencesFragmentMembersInjector;

  private DaggerKeepingScreenOnPreferencesFragmentComponent(Builder builder) {
    // Runs only with assertions enabled; the private constructor is reached solely through
    // build().
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.getLicenseManagerProvider =
        new Factory<LicenseManager>() {
          // The dependencies object is captured from the builder when this factory is created, so
          // later changes to the builder do not reach this component.
          private final KeepingScreenOnPreferencesFragmentComponent.KeepingScreenOnPreferencesFragmentDependencies
              keepingScreenOnPreferencesFragmentDependencies =
                  builder.keepingScreenOnPreferencesFragmentDependencies;

          @Override
          public LicenseManager get() {
            // No caching: every get() calls getLicenseManager() again, and a null result throws a
            // NullPointerException with this message.
            return Preconditions.checkNotNull(
                keepingScreenOnPreferencesFragmentDependencies.getLicenseManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.getPreferenceManagerProvider =
        new Factory<PreferenceManager>() {
          private final KeepingScreenOnPreferencesFragmentComponent.KeepingScreenOnPreferencesFragmentDependencies
              keepingScreenOnPreferencesFragmentDependencies =
                  builder.keepingScreenOnPreferencesFragmentDependencies;

          @Override
          public PreferenceManager get() {
            return Preconditions.checkNotNull(
                keepingScreenOnPreferencesFragmentDependencies.getPreferenceManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // Both providers must be assigned before this call; they are passed in the parameter order of
    // KeepingScreenOnPreferencesFragment_MembersInjector.create.
    this.keepingScreenOnPreferencesFragmentMembersInjector =
        KeepingScreenOnPreferencesFragment_MembersInjector.create(
            getLicenseManagerProvider, getPreferenceManagerProvider);
  }

  @Override
  public void inject(
      KeepingScreenOnPreferencesFragment keepingScreenOnPreferencesFragment) {
    keepingScreenOnPreferencesFragmentMembersInjector.injectMembers(
        keepingScreenOnPreferencesFragment);
  }

  public static final class Builder {
    private KeepingScreenOnPreferencesFragmentComponent.KeepingScreenOnPreferencesFragmentDependencies keepingScreenOnPreferencesFragmentDependencies;

    private Builder() {}

    public KeepingScreenOnPreferencesFragmentComponent build() {
      // There is no default dependencies object, so build() throws an IllegalStateException naming
      // the type when the setter was never called.
      if (keepingScreenOnPreferencesFragmentDependencies == null) {
        throw new IllegalStateException(
            KeepingScreenOnPreferencesFragmentDependencies.class.getCanonicalName()
                + " must be set");
      }
      return new DaggerKeepingScreenOnPreferencesFragmentComponent(this);
    }

    public Builder keepingScreenOnPreferencesFragmentDependencies(KeepingScreenOnPreferencesFragmentDependencies keepingScreenOnPreferencesFragmentDependencies) {
      // Null is rejected immediately with a NullPointerException; a second call replaces the
      // earlier value, and returning this allows chaining.
      this.keepingScreenOnPreferencesFragmentDependencies = Preconditions.checkNotNull(keepingScreenOnPreferencesFragmentDependencies);
      return this;
    }
  }
}

/*
 * Builds an injector for KeepingScreenOnConditionsFragment whose three values (the event bus, the
 * plugins manager and the preference manager) all come from a
 * KeepingScreenOnConditionsFragmentDependencies object supplied to the Builder. Builder.build()
 * refuses to continue until that object is set, then the private constructor calls initialize().
 * initialize() wraps each dependency getter in its own provider and hands the three providers to
 * the fragment's members injector. inject() then fills a fragment's fields by asking each
 * provider, so every injection calls the dependencies object again instead of reusing an earlier
 * result.
 */
package com.elrinia.android.screenmanager.di.component;

import com.elrinia.android.screenmanager.plugins.PluginsManager;
import com.elrinia.android.screenmanager.preference.PreferenceManager;
import com.elrinia.android.screenmanager.presentation.kso.KeepingScreenOnConditionsFragment;
import com.elrinia.android.screenmanager.presentation.kso.KeepingScreenOnConditionsFragment_MembersInjector;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerKeepingScreenOnConditionsFragmentComponent
    implements KeepingScreenOnConditionsFragmentComponent {
  /**
   * Each provider field is assigned once in initialize() and then read by the members injector on
   * every inject() call.
   */
  private Provider<Bus> getEventBusProvider;

  private Provider<PluginsManager> getPluginsManagerProvider;

  private Provider<PreferenceManager> getPreferenceManagerProvider;

  private MembersInjector<KeepingScreenOnConditionsFragment>
      keepingScreenOnConditionsFragmentMembersInjector;

  private DaggerKeepingScreenOnConditionsFragmentComponent(Builder builder) {
    // The check runs only when the JVM has assertions enabled; the constructor is private and
    // build() always passes its own Builder.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.getEventBusProvider =
        new Factory<Bus>() {
          // The dependencies object is copied out of the builder when this factory is created, so
          // setting a different one on the builder afterwards does not change this component.
          private final KeepingScreenOnConditionsFragmentComponent.KeepingScreenOnConditionsFragmentDependencies
              keepingScreenOnConditionsFragmentDependencies =
                  builder.keepingScreenOnConditionsFragmentDependencies;

          @Override
          public Bus get() {
            // get() is not cached: each call invokes getEventBus() again, and a null result
            // becomes a NullPointerException with this message instead of a null field in the
            // fragment.
            return Preconditions.checkNotNull(
                keepingScreenOnConditionsFragmentDependencies.getEventBus(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.getPluginsManagerProvider =
        new Factory<PluginsManager>() {
          private final KeepingScreenOnConditionsFragmentComponent.KeepingScreenOnConditionsFragmentDependencies
              keepingScreenOnConditionsFragmentDependencies =
                  builder.keepingScreenOnConditionsFragmentDependencies;

          @Override
          public PluginsManager get() {
            return Preconditions.checkNotNull(
                keepingScreenOnConditionsFragmentDependencies.getPluginsManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.getPreferenceManagerProvider =
        new Factory<PreferenceManager>() {
          private final KeepingScreenOnConditionsFragmentComponent.KeepingScreenOnConditionsFragmentDependencies
              keepingScreenOnConditionsFragmentDependencies =
                  builder.keepingScreenOnConditionsFragmentDependencies;

          @Override
          public PreferenceManager get() {
            return Preconditions.checkNotNull(
                keepingScreenOnConditionsFragmentDependencies.getPreferenceManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // All three providers must be assigned before this line, because the injector receives the
    // provider objects themselves; the argument order follows the parameters of
    // KeepingScreenOnConditionsFragment_MembersInjector.create.
    this.keepingScreenOnConditionsFragmentMembersInjector =
        KeepingScreenOnConditionsFragment_MembersInjector.create(
            getEventBusProvider, getPluginsManagerProvider, getPreferenceManagerProvider);
  }

  @Override
  public void inject(KeepingScreenOnConditionsFragment keepingScreenOnConditionsFragment) {
    keepingScreenOnConditionsFragmentMembersInjector.injectMembers(keepingScreenOnConditionsFragment);
  }

  public static final class Builder {
    private KeepingScreenOnConditionsFragmentComponent.KeepingScreenOnConditionsFragmentDependencies keepingScreenOnConditionsFragmentDependencies;

    private Builder() {}

    public KeepingScreenOnConditionsFragmentComponent build() {
      // The dependencies object has no default, so calling build() without
      // keepingScreenOnConditionsFragmentDependencies(...) fails here with an
      // IllegalStateException naming the missing type.
      if (keepingScreenOnConditionsFragmentDependencies == null) {
        throw new IllegalStateException(
            KeepingScreenOnConditionsFragmentDependencies.class.getCanonicalName()
                + " must be set");
      }
      return new DaggerKeepingScreenOnConditionsFragmentComponent(this);
    }

    public Builder keepingScreenOnConditionsFragmentDependencies(KeepingScreenOnConditionsFragmentDependencies keepingScreenOnConditionsFragmentDependencies) {
      // A null argument is rejected at once with a NullPointerException; calling the setter again
      // replaces the earlier value, and returning this allows chaining before build().
      this.keepingScreenOnConditionsFragmentDependencies = Preconditions.checkNotNull(keepingScreenOnConditionsFragmentDependencies);
      return this;
    }
  }
}

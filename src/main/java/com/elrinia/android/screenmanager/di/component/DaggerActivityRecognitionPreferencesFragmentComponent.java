/*
 * Injects an ActivityRecognitionPreferencesFragment with a PreferenceManager that it takes from a
 * dependencies object handed to the builder. The builder must receive that object before build().
 * The constructor then wraps it in a provider and gives that provider to the fragment's members
 * injector. inject() applies the injector to each fragment passed in.
 */
package com.elrinia.android.screenmanager.di.component;

import com.elrinia.android.screenmanager.preference.PreferenceManager;
import com.elrinia.android.screenmanager.presentation.kso.ActivityRecognitionPreferencesFragment;
import com.elrinia.android.screenmanager.presentation.kso.ActivityRecognitionPreferencesFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerActivityRecognitionPreferencesFragmentComponent implements ActivityRecognitionPreferencesFragmentComponent {
  private MembersInjector<ActivityRecognitionPreferencesFragment> activityRecognitionPreferencesFragmentMembersInjector;
  private Provider<PreferenceManager> getPreferenceManagerProvider;

  private DaggerActivityRecognitionPreferencesFragmentComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    // The dependencies reference is copied from the builder once, here. Each get() asks it for a
    // PreferenceManager again, with no caching. A null answer throws NullPointerException with the
    // message below instead of being injected.
    this.getPreferenceManagerProvider = new Factory<PreferenceManager>(){
      private final ActivityRecognitionPreferencesFragmentDependencies activityRecognitionPreferencesFragmentDependencies = builder.activityRecognitionPreferencesFragmentDependencies;

      @Override
      public PreferenceManager get() {
        return Preconditions.checkNotNull(
        activityRecognitionPreferencesFragmentDependencies.getPreferenceManager(), "Cannot return null from a non-@Nullable component method");
      }
    };

    // This must run after the provider above is assigned; otherwise the injector would be created
    // holding null.
    this.activityRecognitionPreferencesFragmentMembersInjector = ActivityRecognitionPreferencesFragment_MembersInjector.create(getPreferenceManagerProvider);
  }

  @Override
  public void inject(ActivityRecognitionPreferencesFragment fragment) {
    activityRecognitionPreferencesFragmentMembersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private ActivityRecognitionPreferencesFragmentDependencies activityRecognitionPreferencesFragmentDependencies;
  
    private Builder() {  
    }
  
    public ActivityRecognitionPreferencesFragmentComponent build() {  
      // A missing dependencies object fails here at build time instead of later inside inject().
      if (activityRecognitionPreferencesFragmentDependencies == null) {
        throw new IllegalStateException(ActivityRecognitionPreferencesFragmentDependencies.class.getCanonicalName() + " must be set");
      }
      return new DaggerActivityRecognitionPreferencesFragmentComponent(this);
    }
  
    public Builder activityRecognitionPreferencesFragmentDependencies(ActivityRecognitionPreferencesFragmentDependencies activityRecognitionPreferencesFragmentDependencies) {  
      // Null is rejected at once. Calling this again replaces the earlier value, and build() uses
      // the last one.
      this.activityRecognitionPreferencesFragmentDependencies = Preconditions.checkNotNull(activityRecognitionPreferencesFragmentDependencies);
      return this;
    }
  }
}

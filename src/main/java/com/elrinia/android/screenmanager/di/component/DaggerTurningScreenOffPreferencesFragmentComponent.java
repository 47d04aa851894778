/*
 * Dagger component that injects TurningScreenOffPreferencesFragment with a NotificationManager
 * taken from a TurningScreenOffPreferencesFragmentDependencies object. The Builder requires that
 * dependencies object, initialize wraps it in a provider, and the members injector built from that
 * provider serves every inject call.
 */
package com.elrinia.android.screenmanager.di.component;

import com.elrinia.android.screenmanager.notification.NotificationManager;
import com.elrinia.android.screenmanager.presentation.scnlocking.TurningScreenOffPreferencesFragment;
import com.elrinia.android.screenmanager.presentation.scnlocking.TurningScreenOffPreferencesFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;
public final class DaggerTurningScreenOffPreferencesFragmentComponent implements TurningScreenOffPreferencesFragmentComponent {
  private MembersInjector<TurningScreenOffPreferencesFragment> turningScreenOffPreferencesFragmentMembersInjector;
  /**
   * Not cached: each get() calls the dependencies object again.
   */
  private Provider<NotificationManager> getNotificationManagerProvider;

  private DaggerTurningScreenOffPreferencesFragmentComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    this.getNotificationManagerProvider = new Factory<NotificationManager>(){
      // Captured from the builder when initialize runs, so later builder changes do not reach this
      // component.
      private final TurningScreenOffPreferencesFragmentDependencies turningScreenOffPreferencesFragmentDependencies = builder.turningScreenOffPreferencesFragmentDependencies;

      @Override
      public NotificationManager get() {
        // Null from the dependencies object throws NullPointerException with this message when the
        // value is requested.
        return Preconditions.checkNotNull(
        turningScreenOffPreferencesFragmentDependencies.getNotificationManager(), "Cannot return null from a non-@Nullable component method");
      }
    };
    // Must follow the provider assignment above, since create takes the provider as it stands at
    // this point.
    this.turningScreenOffPreferencesFragmentMembersInjector = TurningScreenOffPreferencesFragment_MembersInjector.create(getNotificationManagerProvider);
  }

  @Override
  public void inject(TurningScreenOffPreferencesFragment fragment) {
    // Each call fetches the notification manager anew for the given fragment.
    turningScreenOffPreferencesFragmentMembersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private TurningScreenOffPreferencesFragmentDependencies turningScreenOffPreferencesFragmentDependencies;
  
    private Builder() {  
    }
    /**
     * There is no default for the dependencies, so a missing call fails here with
     * IllegalStateException.
     */
    public TurningScreenOffPreferencesFragmentComponent build() {  
      if (turningScreenOffPreferencesFragmentDependencies == null) {
        throw new IllegalStateException(TurningScreenOffPreferencesFragmentDependencies.class.getCanonicalName() + " must be set");
      }
      return new DaggerTurningScreenOffPreferencesFragmentComponent(this);
    }
  
    public Builder turningScreenOffPreferencesFragmentDependencies(TurningScreenOffPreferencesFragmentDependencies turningScreenOffPreferencesFragmentDependencies) {  
      this.turningScreenOffPreferencesFragmentDependencies = Preconditions.checkNotNull(turningScreenOffPreferencesFragmentDependencies);
      return this;
    }
  }
}

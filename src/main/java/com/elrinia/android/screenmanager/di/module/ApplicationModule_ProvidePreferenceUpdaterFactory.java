/*
 * Supplies the PreferenceUpdater on each get() by asking the injected provider for a
 * PreferenceManager and passing it to ApplicationModule.providePreferenceUpdater, and turns a null
 * result into a NullPointerException.
 */
package com.elrinia.android.screenmanager.di.module;

import com.elrinia.android.screenmanager.preference.PreferenceManager;
import com.elrinia.android.screenmanager.preference.update.PreferenceUpdater;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ApplicationModule_ProvidePreferenceUpdaterFactory implements Factory<PreferenceUpdater> {
  private final ApplicationModule module;
  private final Provider<PreferenceManager> preferenceManagerProvider;

  public ApplicationModule_ProvidePreferenceUpdaterFactory(ApplicationModule module, Provider<PreferenceManager> preferenceManagerProvider) {
    assert module != null;
    this.module = module;
    assert preferenceManagerProvider != null;
    this.preferenceManagerProvider = preferenceManagerProvider;
  }

  @Override
  public PreferenceUpdater get() {
    // The PreferenceManager is looked up at get() time rather than in the constructor, so building
    // the factory does not build the manager, and the updater receives whatever instance that
    // provider hands out at that moment.
    return Preconditions.checkNotNull(
        module.providePreferenceUpdater(preferenceManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PreferenceUpdater> create(ApplicationModule module, Provider<PreferenceManager> preferenceManagerProvider) {
    return new ApplicationModule_ProvidePreferenceUpdaterFactory(module, preferenceManagerProvider);
  }
}

/*
 * Injects the single preferenceManager field of ActivityRecognitionPreferencesFragment from a
 * provider fixed at construction. A null fragment is rejected before the provider is read.
 */
package com.elrinia.android.screenmanager.presentation.kso;

import com.elrinia.android.screenmanager.preference.PreferenceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityRecognitionPreferencesFragment_MembersInjector implements MembersInjector<ActivityRecognitionPreferencesFragment> {
  private final Provider<PreferenceManager> preferenceManagerProvider;

  public ActivityRecognitionPreferencesFragment_MembersInjector(Provider<PreferenceManager> preferenceManagerProvider) {
    // Checked only when Java assertions are enabled.
    assert preferenceManagerProvider != null;
    this.preferenceManagerProvider = preferenceManagerProvider;
  }

  public static MembersInjector<ActivityRecognitionPreferencesFragment> create(Provider<PreferenceManager> preferenceManagerProvider) {
    return new ActivityRecognitionPreferencesFragment_MembersInjector(preferenceManagerProvider);
  }

  @Override
  public void injectMembers(ActivityRecognitionPreferencesFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field is assigned directly, so it must be visible from this package.
    instance.preferenceManager = preferenceManagerProvider.get();
  }
}

/*
 * Dagger component that injects ActivityRecognitionPreferencesFragment and has no scope
 * annotation. Its only binding source is the nested dependencies interface, so any object that
 * supplies a PreferenceManager can back it, such as the activity component.
 */
package com.elrinia.android.screenmanager.di.component;

import com.elrinia.android.screenmanager.preference.PreferenceManager;
import com.elrinia.android.screenmanager.presentation.kso.ActivityRecognitionPreferencesFragment;

import dagger.Component;

@Component(
        dependencies = {
                ActivityRecognitionPreferencesFragmentComponent.ActivityRecognitionPreferencesFragmentDependencies.class
        }
)
public interface ActivityRecognitionPreferencesFragmentComponent {

    void inject(ActivityRecognitionPreferencesFragment fragment);

    interface ActivityRecognitionPreferencesFragmentDependencies {

        PreferenceManager getPreferenceManager();
    }

}

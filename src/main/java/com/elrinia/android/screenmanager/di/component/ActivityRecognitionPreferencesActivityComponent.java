/*
 * Dagger component for the activity recognition preferences activity, one per activity scope,
 * taking its bindings from ApplicationComponent. By extending the fragment dependencies interface,
 * it can itself serve as the dependency of ActivityRecognitionPreferencesFragmentComponent.
 */
package com.elrinia.android.screenmanager.di.component;

import com.elrinia.android.screenmanager.di.module.ActivityModule;
import com.elrinia.android.screenmanager.di.scope.PerActivity;
import com.elrinia.android.screenmanager.presentation.kso.ActivityRecognitionPreferencesActivity;

import dagger.Component;

@PerActivity
@Component(
        dependencies = ApplicationComponent.class,
        modules = {
                ActivityModule.class
        }
)
public interface ActivityRecognitionPreferencesActivityComponent extends ActivityRecognitionPreferencesFragmentComponent.ActivityRecognitionPreferencesFragmentDependencies {

    void inject(ActivityRecognitionPreferencesActivity activity);

}

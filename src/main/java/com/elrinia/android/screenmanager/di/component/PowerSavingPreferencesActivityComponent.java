/*
 * Activity-scoped Dagger component that injects the power saving preferences activity from
 * application component and activity module bindings.
 */
package com.elrinia.android.screenmanager.di.component;

import com.elrinia.android.screenmanager.di.module.ActivityModule;
import com.elrinia.android.screenmanager.di.scope.PerActivity;
import com.elrinia.android.screenmanager.presentation.powersaving.PowerSavingPreferencesActivity;

import dagger.Component;

/**
 * Extending the fragment dependencies interface makes Dagger implement its getters here, so this
 * component can serve as the fragment component's dependency.
 */
@PerActivity
@Component(
        dependencies = ApplicationComponent.class,
        modules = ActivityModule.class)
public interface PowerSavingPreferencesActivityComponent extends PowerSavingPreferencesFragmentComponent.PowerSavingPreferencesFragmentDependencies {

    void inject(PowerSavingPreferencesActivity activity);
}

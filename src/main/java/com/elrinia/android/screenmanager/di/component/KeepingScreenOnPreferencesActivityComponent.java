/*
 * Per-activity Dagger component that injects KeepingScreenOnPreferencesActivity and implements the
 * preferences fragment's dependency interface. It must therefore provide Context, LicenseManager
 * and PreferenceManager, and it can serve as that fragment component's dependency.
 */
package com.elrinia.android.screenmanager.di.component;

import com.elrinia.android.screenmanager.di.module.ActivityModule;
import com.elrinia.android.screenmanager.di.scope.PerActivity;
import com.elrinia.android.screenmanager.presentation.kso.KeepingScreenOnPreferencesActivity;

import dagger.Component;

@PerActivity
@Component(
        dependencies = ApplicationComponent.class,
        modules = ActivityModule.class)
public interface KeepingScreenOnPreferencesActivityComponent extends KeepingScreenOnPreferencesFragmentComponent.KeepingScreenOnPreferencesFragmentDependencies {

    void inject(KeepingScreenOnPreferencesActivity activity);
}

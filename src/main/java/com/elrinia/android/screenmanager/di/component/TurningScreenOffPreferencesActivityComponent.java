/*
 * Activity-scoped Dagger component that injects the screen-off preferences activity; extending the
 * fragment dependencies interface obliges it to expose a context and notification manager that the
 * fragment component then reads.
 */
package com.elrinia.android.screenmanager.di.component;

import com.elrinia.android.screenmanager.di.module.ActivityModule;
import com.elrinia.android.screenmanager.di.scope.PerActivity;
import com.elrinia.android.screenmanager.presentation.scnlocking.TurningScreenOffPreferencesActivity;

import dagger.Component;

@PerActivity
@Component(
        dependencies = ApplicationComponent.class,
        modules = ActivityModule.class)
public interface TurningScreenOffPreferencesActivityComponent extends TurningScreenOffPreferencesFragmentComponent.TurningScreenOffPreferencesFragmentDependencies {

    void inject(TurningScreenOffPreferencesActivity activity);
}

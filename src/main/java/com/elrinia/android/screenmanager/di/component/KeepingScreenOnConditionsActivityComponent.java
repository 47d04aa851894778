/*
 * Per-activity Dagger component that injects KeepingScreenOnConditionsActivity. Because it extends
 * the fragment's dependency interface, it must also provide each type that interface declares, so
 * the built component can be handed to KeepingScreenOnConditionsFragmentComponent as its
 * dependency.
 */
package com.elrinia.android.screenmanager.di.component;

import com.elrinia.android.screenmanager.di.module.ActivityModule;
import com.elrinia.android.screenmanager.di.scope.PerActivity;
import com.elrinia.android.screenmanager.presentation.kso.KeepingScreenOnConditionsActivity;

import dagger.Component;

@PerActivity
@Component(
        dependencies = ApplicationComponent.class,
        modules = ActivityModule.class)
public interface KeepingScreenOnConditionsActivityComponent extends KeepingScreenOnConditionsFragmentComponent.KeepingScreenOnConditionsFragmentDependencies {

    void inject(KeepingScreenOnConditionsActivity activity);
}

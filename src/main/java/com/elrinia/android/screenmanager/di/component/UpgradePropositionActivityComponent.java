/*
 * Activity-scoped Dagger component that injects the upgrade proposition activity from application
 * and activity module bindings, with no provision methods for other components.
 */
package com.elrinia.android.screenmanager.di.component;

import com.elrinia.android.screenmanager.di.module.ActivityModule;
import com.elrinia.android.screenmanager.di.scope.PerActivity;
import com.elrinia.android.screenmanager.presentation.upgrade.UpgradePropositionActivity;

import dagger.Component;

@PerActivity
@Component(
        dependencies = ApplicationComponent.class,
        modules = ActivityModule.class)
public interface UpgradePropositionActivityComponent {

    void inject(UpgradePropositionActivity startupActivity);
}

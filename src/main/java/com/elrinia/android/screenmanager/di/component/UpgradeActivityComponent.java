/*
 * Activity-scoped Dagger component that injects the upgrade activity and also exposes the
 * preference manager, which compiles only if the application component or activity module provides
 * one.
 */
package com.elrinia.android.screenmanager.di.component;

import com.elrinia.android.screenmanager.di.module.ActivityModule;
import com.elrinia.android.screenmanager.di.scope.PerActivity;
import com.elrinia.android.screenmanager.preference.PreferenceManager;
import com.elrinia.android.screenmanager.presentation.upgrade.UpgradeActivity;

import dagger.Component;

@PerActivity
@Component(
        dependencies = ApplicationComponent.class,
        modules = ActivityModule.class)
public interface UpgradeActivityComponent {

    void inject(UpgradeActivity startupActivity);

    PreferenceManager getPreferenceManager();
}

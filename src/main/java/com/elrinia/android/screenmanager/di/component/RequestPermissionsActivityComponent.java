/*
 * Activity-scoped Dagger component that injects the permission request activity from application
 * and activity module bindings, exposing nothing for fragment components.
 */
package com.elrinia.android.screenmanager.di.component;

import com.elrinia.android.screenmanager.di.module.ActivityModule;
import com.elrinia.android.screenmanager.di.scope.PerActivity;
import com.elrinia.android.screenmanager.presentation.auxiliary.RequestPermissionsActivity;

import dagger.Component;

@PerActivity
@Component(
        dependencies = ApplicationComponent.class,
        modules = ActivityModule.class)
public interface RequestPermissionsActivityComponent {

    void inject(RequestPermissionsActivity activity);
}

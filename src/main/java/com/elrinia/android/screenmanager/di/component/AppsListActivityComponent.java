/*
 * Dagger component for the apps list activity, one per activity scope, with bindings from
 * ApplicationComponent and ActivityModule. Extending the fragment dependencies interface lets it
 * back AppsListFragmentComponent.
 */
package com.elrinia.android.screenmanager.di.component;

import com.elrinia.android.screenmanager.di.module.ActivityModule;
import com.elrinia.android.screenmanager.di.scope.PerActivity;
import com.elrinia.android.screenmanager.presentation.kso.AppsListActivity;

import dagger.Component;

@PerActivity
@Component(
        dependencies = ApplicationComponent.class,
        modules = {
                ActivityModule.class
        }
)
public interface AppsListActivityComponent extends AppsListFragmentComponent.AppsListFragmentDependencies {

    void inject(AppsListActivity activity);

}

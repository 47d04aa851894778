/*
 * Per-activity Dagger component that injects PluginsListActivity and extends two fragment
 * dependency interfaces. One built instance must therefore supply every getter of both, and it can
 * be passed as the dependency of both PluginsListFragmentComponent and
 * PluginsPreferencesFragmentComponent.
 */
package com.elrinia.android.screenmanager.di.component;

import com.elrinia.android.screenmanager.di.module.ActivityModule;
import com.elrinia.android.screenmanager.di.scope.PerActivity;
import com.elrinia.android.screenmanager.presentation.plugins.PluginsListActivity;

import dagger.Component;

@PerActivity
@Component(
        dependencies = ApplicationComponent.class,
        modules = ActivityModule.class)
public interface PluginsListActivityComponent extends PluginsListFragmentComponent.PluginsListFragmentComponentDependencies,
        PluginsPreferencesFragmentComponent.PluginsPreferencesFragmentDependencies {

    void inject(PluginsListActivity activity);
}

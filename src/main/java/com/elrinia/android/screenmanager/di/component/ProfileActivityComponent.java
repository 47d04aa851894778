/*
 * Activity-scoped Dagger component that injects the profile activity; by extending the profile
 * fragment dependencies it also exposes the event bus and license manager for the fragment
 * component.
 */
package com.elrinia.android.screenmanager.di.component;

import com.elrinia.android.screenmanager.di.module.ActivityModule;
import com.elrinia.android.screenmanager.di.scope.PerActivity;
import com.elrinia.android.screenmanager.presentation.profile.ProfileActivity;

import dagger.Component;

@PerActivity
@Component(
        dependencies = ApplicationComponent.class,
        modules = ActivityModule.class)
public interface ProfileActivityComponent extends ProfileFragmentComponent.ProfileFragmentDependencies {

    void inject(ProfileActivity activity);
}

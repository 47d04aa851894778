/*
 * Activity-scoped Dagger component that injects the sign in activity; it extends the empty sign in
 * fragment dependencies interface, so the component itself can be passed when building the
 * fragment component.
 */
package com.elrinia.android.screenmanager.di.component;

import com.elrinia.android.screenmanager.di.module.ActivityModule;
import com.elrinia.android.screenmanager.di.scope.PerActivity;
import com.elrinia.android.screenmanager.presentation.signin.SignInActivity;

import dagger.Component;

@PerActivity
@Component(
        dependencies = ApplicationComponent.class,
        modules = ActivityModule.class)
public interface SignInActivityComponent extends SignInFragmentComponent.SignInFragmentDependencies {

    void inject(SignInActivity activity);
}

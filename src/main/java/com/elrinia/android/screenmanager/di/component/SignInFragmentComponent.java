/*
 * Fragment-scoped Dagger component that injects the sign in fragment and supplies its presenter,
 * resolved through SignInFragmentModule and the dependency instance.
 */
package com.elrinia.android.screenmanager.di.component;

import com.elrinia.android.commons.ui.mvp.PresenterSupplier;
import com.elrinia.android.screenmanager.di.module.SignInFragmentModule;
import com.elrinia.android.screenmanager.di.scope.PerFragment;
import com.elrinia.android.screenmanager.presentation.signin.SignInFragment;
import com.elrinia.android.screenmanager.presentation.signin.SignInPresenter;

import dagger.Component;

@PerFragment
@Component(
        dependencies = SignInFragmentComponent.SignInFragmentDependencies.class,
        modules = SignInFragmentModule.class)
public interface SignInFragmentComponent extends PresenterSupplier<SignInPresenter> {

    /**
     * Provision method that also satisfies PresenterSupplier, so code holding only that interface
     * can obtain the presenter.
     */
    SignInPresenter getPresenter();

    void inject(SignInFragment fragment);

    /**
     * Declares no getters, yet the builder still requires an instance.
     */
    interface SignInFragmentDependencies {

    }
}

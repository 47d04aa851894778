/*
 * Fragment-scoped Dagger component that injects the sign up fragment and supplies its presenter,
 * resolved through SignUpFragmentModule and the dependency instance.
 */
package com.elrinia.android.screenmanager.di.component;

import com.elrinia.android.commons.ui.mvp.PresenterSupplier;
import com.elrinia.android.screenmanager.di.module.SignUpFragmentModule;
import com.elrinia.android.screenmanager.di.scope.PerFragment;
import com.elrinia.android.screenmanager.presentation.signup.SignUpFragment;
import com.elrinia.android.screenmanager.presentation.signup.SignUpPresenter;

import dagger.Component;

@PerFragment
@Component(
        dependencies = SignUpFragmentComponent.SignUpFragmentDependencies.class,
        modules = SignUpFragmentModule.class)
public interface SignUpFragmentComponent extends PresenterSupplier<SignUpPresenter> {

    /**
     * Provision method that also satisfies PresenterSupplier, so code holding only that interface
     * can obtain the presenter.
     */
    SignUpPresenter getPresenter();

    void inject(SignUpFragment fragment);

    /**
     * Declares no getters, yet the builder still requires an instance.
     */
    interface SignUpFragmentDependencies {

    }
}

/*
 * Declares the sign-in graph, scoped to SignInScope and depending on the application component. It
 * provides the sign-in presenter through PresenterSupplier and injects SignInFragment.
 */
package com.elrinia.android.screenmanager.mvp.signin;

import com.elrinia.android.commons.ui.mvp.PresenterSupplier;
import com.elrinia.android.screenmanager.app.ScreenManagerApplicationComponent;
import com.elrinia.android.screenmanager.fragments.SignInFragment;

import dagger.Component;

@SignInScope
@Component(
    modules = SignInModule.class,
    dependencies = ScreenManagerApplicationComponent.class
)
public interface SignInComponent extends PresenterSupplier<SignInPresenter> {
    void inject(SignInFragment fragment);
}

/*
 * Declares the sign-up graph under SignUpScope, depending on the application component. It
 * provides the sign-up presenter through PresenterSupplier and injects SignUpFragment.
 */
package com.elrinia.android.screenmanager.mvp.signup;

import com.elrinia.android.commons.ui.mvp.PresenterSupplier;
import com.elrinia.android.screenmanager.app.ScreenManagerApplicationComponent;
import com.elrinia.android.screenmanager.fragments.SignUpFragment;

import dagger.Component;

@SignUpScope
@Component(
    modules = SignUpModule.class,
    dependencies = ScreenManagerApplicationComponent.class
)
public interface SignUpComponent extends PresenterSupplier<SignUpPresenter> {
    void inject(SignUpFragment fragment);
}

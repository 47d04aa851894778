/*
 * Declares the sign-up scoped graph. It depends on the application component, supplies its
 * presenter from SignUpModule through the PresenterSupplier contract, and can inject a
 * SignUpFragment.
 */
package com.elrinia.android.screenmanager.component.signup;

import com.elrinia.android.commons.ui.mvp.PresenterSupplier;
import com.elrinia.android.screenmanager.component.app.ScreenManagerApplicationComponent;
import com.elrinia.android.screenmanager.fragments.SignUpFragment;

import dagger.Component;

@SignUpScope
@Component(modules = SignUpModule.class, dependencies = ScreenManagerApplicationComponent.class)
public interface SignUpComponent extends PresenterSupplier<SignUpPresenter>
{
	void inject(SignUpFragment fragment);
}

/*
 * Declares the sign-in scoped graph. It depends on the application component, supplies its
 * presenter from SignInModule through the PresenterSupplier contract, and can inject a
 * SignInFragment.
 */
package com.elrinia.android.screenmanager.component.signin;

import com.elrinia.android.commons.ui.mvp.PresenterSupplier;
import com.elrinia.android.screenmanager.component.app.ScreenManagerApplicationComponent;
import com.elrinia.android.screenmanager.fragments.SignInFragment;

import dagger.Component;

@SignInScope
@Component(modules = SignInModule.class, dependencies = ScreenManagerApplicationComponent.class)
public interface SignInComponent extends PresenterSupplier<SignInPresenter>
{
	void inject(SignInFragment fragment);
}

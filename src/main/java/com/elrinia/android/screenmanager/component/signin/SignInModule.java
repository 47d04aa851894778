/*
 * Creates a SignInPresenter, marked SignInScope so a component keeps a single instance.
 */
package com.elrinia.android.screenmanager.component.signin;

import dagger.Provides;

@dagger.Module
public class SignInModule
{
	@SignInScope
	@Provides
	public SignInPresenter providePresenter()
	{
		return new SignInPresenter();
	}
}

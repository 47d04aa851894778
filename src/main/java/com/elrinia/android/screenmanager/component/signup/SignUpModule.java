/*
 * Creates a SignUpPresenter, marked SignUpScope so a component keeps a single instance.
 */
package com.elrinia.android.screenmanager.component.signup;

import dagger.Provides;

@dagger.Module
public class SignUpModule
{
	@SignUpScope
	@Provides
	public SignUpPresenter providePresenter()
	{
		return new SignUpPresenter();
	}
}

/*
 * Runs sign-in and password-reset requests against Parse through the base class's runInBackground,
 * tagging each with an operation key and a progress message resource. When the base class reports
 * success for a key, the switch maps it to the matching SignInView callback. A key with no case is
 * ignored.
 */
package com.elrinia.android.screenmanager.presentation.signin;

import com.elrinia.android.commons.ui.mvp.PresenterBase;
import com.elrinia.android.screenmanager.R;
import com.parse.ParseUser;

import java.util.concurrent.Callable;

public class SignInPresenter extends PresenterBase<SignInView>
{
	/**
	 * These keys link runInBackground to the success callback, so a key changed in one place must
	 * change in both.
	 */
	private static final String OP_SIGN_IN = "SIGN_IN";
	private static final String OP_RESET_PASSWORD = "RESET_PASSWORD";

	@Override
	protected void onBackgroundOperationCompletedSuccessfully(String operation, Object result)
	{
		switch (operation)
		{
			case OP_SIGN_IN:
				getView().onSignedIn();
				break;

			case OP_RESET_PASSWORD:
				getView().onPasswordReset();
				break;
		}
	}

	public void resetPassword(final String email)
	{
		runInBackground(OP_RESET_PASSWORD, R.string.processing_password_reset_request_message, new Callable<Object>()
		{
			@Override
			public Object call() throws Exception
			{
				ParseUser.requestPasswordReset(email);
				// The reset call yields nothing useful, so null is passed on as the result. The
				// callback does not read the result.
				return null;
			}
		});
	}

	public void signIn(final String email, final String password)
	{
		runInBackground(OP_SIGN_IN, R.string.signing_in_message, new Callable<Object>()
		{
			@Override
			public Object call() throws Exception
			{
				return ParseUser.logIn(email, password);
			}
		});
	}
}

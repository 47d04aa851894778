/*
 * Creates a Parse account through the base class's runInBackground and tells the SignUpView when
 * the base class reports that OP_SIGN_UP finished successfully.
 */
package com.elrinia.android.screenmanager.presentation.signup;

import com.elrinia.android.commons.ui.mvp.PresenterBase;
import com.elrinia.android.screenmanager.R;
import com.parse.ParseACL;
import com.parse.ParseUser;

import java.util.concurrent.Callable;

public class SignUpPresenter extends PresenterBase<SignUpView>
{
	private static final String OP_SIGN_UP = "SIGN_UP";

	@Override
	protected void onBackgroundOperationCompletedSuccessfully(String operation, Object result)
	{
		switch (operation)
		{
			case OP_SIGN_UP:
				getView().onSignedUp();
				break;
		}
	}

	public void signUp(final String email, final String password)
	{
		runInBackground(OP_SIGN_UP, R.string.creating_an_account_message, new Callable<Object>()
		{
			@Override
			public Object call() throws Exception
			{
				ParseUser user = new ParseUser();
				user.setACL(new ParseACL());

				user.setEmail(email);
				// The email is also used as the username, so a later SignInPresenter.signIn(email,
				// password) call reaches ParseUser.logIn with the matching username.
				user.setUsername(email);
				user.setPassword(password);

				user.signUp();

				return user;
			}
		});
	}
}

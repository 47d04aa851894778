/*
 * Callbacks the sign-in presenter calls after a reset request or a sign-in succeeds.
 */
package com.elrinia.android.screenmanager.presentation.signin;

import com.elrinia.android.commons.ui.mvp.View;

public interface SignInView extends View
{
	void onPasswordReset();

	void onSignedIn();
}

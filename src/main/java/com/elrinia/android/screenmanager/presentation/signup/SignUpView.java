/*
 * Callback the sign-up presenter calls once account creation succeeds.
 */
package com.elrinia.android.screenmanager.presentation.signup;

import com.elrinia.android.commons.ui.mvp.View;

public interface SignUpView extends View
{
	void onSignedUp();
}

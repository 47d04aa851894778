/*
 * Callbacks the sign-in presenter calls after a sign-in or password reset succeeds.
 */
package com.elrinia.android.screenmanager.mvp.signin;

import com.elrinia.android.commons.ui.mvp.View;

public interface SignInView extends View {
    void onSignedIn();

    void onPasswordReset();
}

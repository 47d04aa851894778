/*
 * Callback the sign-up presenter calls after an account is created.
 */
package com.elrinia.android.screenmanager.mvp.signup;

import com.elrinia.android.commons.ui.mvp.View;

public interface SignUpView extends View {
    void onSignedUp();
}

/*
 * Starts Parse sign-in and password-reset requests by passing runInBackground an operation code, a
 * progress-message resource and a Callable. When an operation succeeds, its code is matched to the
 * view callback.
 */
package com.elrinia.android.screenmanager.mvp.signin;

import com.elrinia.android.commons.ui.mvp.PresenterBase;
import com.elrinia.android.screenmanager.R;
import com.parse.ParseUser;

import java.util.concurrent.Callable;

public class SignInPresenter extends PresenterBase<SignInView> {
    /**
     * The codes must differ, because the success switch uses them to choose between onSignedIn and
     * onPasswordReset.
     */
    private static final String OP_SIGN_IN = "SIGN_IN";
    private static final String OP_RESET_PASSWORD = "RESET_PASSWORD";

    public void resetPassword(String email) {
        runInBackground(OP_RESET_PASSWORD, R.string.processing_password_reset_request_message, new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                ParseUser.requestPasswordReset(email);
                return null;
            }
        });
    }

    public void signIn(String email, String password) {
        runInBackground(OP_SIGN_IN, R.string.signing_in_message, new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // The email is passed as the username, which matches sign-up storing the email as
                // the username. The returned user becomes the result, but the success handler uses
                // only the code.
                return ParseUser.logIn(email, password);
            }
        });
    }

    @Override
    protected void onBackgroundOperationCompletedSuccessfully(String code, Object result) {
        // A code matching no case does nothing.
        switch (code) {
            case OP_SIGN_IN:
                getView().onSignedIn();
                break;
            case OP_RESET_PASSWORD:
                getView().onPasswordReset();
                break;
        }
    }
}

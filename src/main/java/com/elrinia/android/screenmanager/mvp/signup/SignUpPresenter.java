/*
 * Creates a Parse user account through runInBackground with a progress-message resource, then
 * tells the view when sign-up succeeds.
 */
package com.elrinia.android.screenmanager.mvp.signup;

import com.elrinia.android.commons.ui.mvp.PresenterBase;
import com.elrinia.android.screenmanager.R;
import com.parse.ParseACL;
import com.parse.ParseUser;

import java.util.concurrent.Callable;

public class SignUpPresenter extends PresenterBase<SignUpView> {
    private static final String OP_SIGN_UP = "SIGN_UP";

    public void signUp(String email, String password) {
        runInBackground(OP_SIGN_UP, R.string.creating_an_account_message, new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                ParseUser user = new ParseUser();

                // A new default ACL is set before the account is saved. The email is stored as
                // both email and username, which is why sign-in can pass the email to logIn.
                user.setACL(new ParseACL());
                user.setEmail(email);
                user.setUsername(email);
                user.setPassword(password);

                user.signUp();

                return user;
            }
        });
    }

    @Override
    protected void onBackgroundOperationCompletedSuccessfully(String code, Object result) {
        // Any code other than OP_SIGN_UP falls through without a callback.
        switch (code) {
            case OP_SIGN_UP:
                getView().onSignedUp();
                break;
        }
    }
}

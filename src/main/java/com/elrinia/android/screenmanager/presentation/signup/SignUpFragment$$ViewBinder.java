/*
 * Binds the sign-up screen's seven views from an inflated layout onto the fragment's
 * package-visible fields, and wires the sign-up button's click to the fragment's handler. The
 * fragment's ButterKnife.bind call runs bind after inflation, and ButterKnife.unbind runs unbind
 * when the view is torn down, so the fields are only non-null between those two calls.
 */
package com.elrinia.android.screenmanager.presentation.signup;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elrinia.android.screenmanager.R;

public class SignUpFragment$$ViewBinder<T extends SignUpFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is absent from the source view, and the quoted text
        // names the missing member in that error; castView then casts to the field's declared
        // type.
        view = finder.findRequiredView(source, R.id.emailField, "field 'emailField'");
        target.emailField = finder.castView(view, R.id.emailField, "field 'emailField'");
        view = finder.findRequiredView(source, R.id.passwordField, "field 'passwordField'");
        target.passwordField = finder.castView(view, R.id.passwordField, "field 'passwordField'");
        view = finder.findRequiredView(source, R.id.passwordVerificationField, "field 'passwordVerificationField'");
        target.passwordVerificationField = finder.castView(view, R.id.passwordVerificationField, "field 'passwordVerificationField'");
        view = finder.findRequiredView(source, R.id.emailFieldTIL, "field 'emailFieldTIL'");
        target.emailFieldTIL = finder.castView(view, R.id.emailFieldTIL, "field 'emailFieldTIL'");
        view = finder.findRequiredView(source, R.id.passwordFieldTIL, "field 'passwordFieldTIL'");
        target.passwordFieldTIL = finder.castView(view, R.id.passwordFieldTIL, "field 'passwordFieldTIL'");
        view = finder.findRequiredView(source, R.id.passwordVerificationFieldTIL, "field 'passwordVerificationFieldTIL'");
        target.passwordVerificationFieldTIL = finder.castView(view, R.id.passwordVerificationFieldTIL, "field 'passwordVerificationFieldTIL'");
        // The error text names both the field and the click method because this one lookup serves
        // both bindings.
        view = finder.findRequiredView(source, R.id.signUpButton, "field 'signUpButton' and method 'onSignUpButtonClicked'");
        target.signUpButton = finder.castView(view, R.id.signUpButton, "field 'signUpButton'");
        // The debouncing listener drops a click that arrives right after another, so a double tap
        // on sign-up reaches onSignUpButtonClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onSignUpButtonClicked();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.emailField = null;
        target.passwordField = null;
        target.passwordVerificationField = null;
        target.emailFieldTIL = null;
        target.passwordFieldTIL = null;
        target.passwordVerificationFieldTIL = null;
        target.signUpButton = null;
    }
}

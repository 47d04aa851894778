/*
 * Connects a SignInFragment to the views under source. bind looks up each view by id, casts it
 * into the matching field, and attaches click listeners that call onSignInButtonClicked and
 * onSignUpButtonClicked. unbind clears the fields again. Every lookup is required, so a layout
 * without any one of these ids fails at bind time.
 */
package com.elrinia.android.screenmanager.presentation.signin;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elrinia.android.screenmanager.R;

public class SignInFragment$$ViewBinder<T extends com.elrinia.android.screenmanager.presentation.signin.SignInFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string goes into the exception text when the view is missing or the cast
    // fails.
    view = finder.findRequiredView(source, R.id.emailField, "field 'emailField'");
    target.emailField = finder.castView(view, R.id.emailField, "field 'emailField'");
    view = finder.findRequiredView(source, R.id.emailFieldTIL, "field 'emailFieldTIL'");
    target.emailFieldTIL = finder.castView(view, R.id.emailFieldTIL, "field 'emailFieldTIL'");
    view = finder.findRequiredView(source, R.id.passwordField, "field 'passwordField'");
    target.passwordField = finder.castView(view, R.id.passwordField, "field 'passwordField'");
    view = finder.findRequiredView(source, R.id.passwordFieldTIL, "field 'passwordFieldTIL'");
    target.passwordFieldTIL = finder.castView(view, R.id.passwordFieldTIL, "field 'passwordFieldTIL'");
    view = finder.findRequiredView(source, R.id.whyToSignIn, "field 'whyToSignIn'");
    target.whyToSignIn = finder.castView(view, R.id.whyToSignIn, "field 'whyToSignIn'");
    view = finder.findRequiredView(source, R.id.resetPassword, "field 'resetPassword'");
    target.resetPassword = finder.castView(view, R.id.resetPassword, "field 'resetPassword'");
    view = finder.findRequiredView(source, R.id.signInButton, "field 'signInButton' and method 'onSignInButtonClicked'");
    target.signInButton = finder.castView(view, R.id.signInButton, "field 'signInButton'");
    // DebouncingOnClickListener ignores a click that follows an accepted one too closely, so a
    // double tap calls the method once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onSignInButtonClicked();
        }
      });
    // This button has no field; only its click handler is bound.
    view = finder.findRequiredView(source, R.id.createAccountButton, "method 'onSignUpButtonClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onSignUpButtonClicked();
        }
      });
  }

  /**
   * Only the fields are cleared. The click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.emailField = null;
    target.emailFieldTIL = null;
    target.passwordField = null;
    target.passwordFieldTIL = null;
    target.whyToSignIn = null;
    target.resetPassword = null;
    target.signInButton = null;
  }
}

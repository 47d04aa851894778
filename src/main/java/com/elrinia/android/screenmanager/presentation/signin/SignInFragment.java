/*
 * Sign-in screen whose presenter comes from a SignInFragmentComponent built in
 * onCreateNonConfigurationComponent; the presenter is asked to sign in and to reset passwords.
 * Edits to the email and password fields feed two PublishSubjects. One subscription per field
 * shows a missing-value error under that field, and a combineLatest of both enables the sign-in
 * button only when both fields are non-empty. The watchers and subscriptions are created in
 * onCreateView and released in onDestroyView. The clickable spans on the two help texts are added
 * in onResume and removed in onPause. The presenter reports back through onSignedIn,
 * onPasswordReset and onError.
 */
package com.elrinia.android.screenmanager.presentation.signin;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrinia.android.commons.dialogs.AlertDialogFragment;
import com.elrinia.android.commons.dialogs.DialogFragment;
import com.elrinia.android.commons.dialogs.EditTextDialogFragment;
import com.elrinia.android.commons.droid.text.ClickSpan;
import com.elrinia.android.commons.droid.text.TextWatcherAdapter;
import com.elrinia.android.commons.ui.utils.UIUtils;
import com.elrinia.android.screenmanager.Intents;
import com.elrinia.android.screenmanager.R;
import com.elrinia.android.commons.ui.component.ComponentProvider;
import com.elrinia.android.screenmanager.di.component.DaggerSignInFragmentComponent;
import com.elrinia.android.screenmanager.di.component.SignInFragmentComponent;
import com.elrinia.android.screenmanager.presentation.common.ScreenManagerPresenterControllerFragment;

import rx.Observable;
import rx.Subscription;
import rx.android.app.AppObservable;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.subjects.PublishSubject;

public class SignInFragment extends ScreenManagerPresenterControllerFragment<SignInFragmentComponent, SignInPresenter> implements SignInView, DialogFragment.DialogFragmentListener {

	/**
	 * Request code passed to setTargetFragment for the reset dialog; onButtonClicked matches on
	 * it.
	 */
	private static final int RESET_PASSWORD_RQ = 100;

	@Bind(R.id.emailField)
	EditText emailField;
	@Bind(R.id.emailFieldTIL)
	TextInputLayout emailFieldTIL;
	@Bind(R.id.passwordField)
	EditText passwordField;
	@Bind(R.id.passwordFieldTIL)
	TextInputLayout passwordFieldTIL;
	@Bind(R.id.whyToSignIn)
	TextView whyToSignIn;
	@Bind(R.id.resetPassword)
	TextView resetPassword;

	@Bind(R.id.signInButton)
	Button signInButton;

	/**
	 * These are created with the fragment instance, not the view, so they outlive onDestroyView. A
	 * PublishSubject only reaches subscribers that are present when a value is emitted.
	 */
	private PublishSubject<Editable> emailSubject = PublishSubject.create();
	private PublishSubject<Editable> passwordSubject = PublishSubject.create();

	private TextWatcher emailFieldWatcher;
	private TextWatcher passwordFieldWatcher;

	/**
	 * These stay null until onCreateView has run, which is why onDestroyView checks them.
	 */
	private Subscription emailSubscription;
	private Subscription passwordSubscription;
	private Subscription signInDataSubscription;

	private ClickSpan whyToSignInSpan;
	private ClickSpan resetPasswordSpan;

	/**
	 * The error shows only once the field has been edited to empty. An untouched empty field gets
	 * no error, because nothing is emitted until afterTextChanged fires.
	 */
	private Subscription createEmailSubscription() {
		return AppObservable.bindFragment(this, emailSubject)
				.subscribe(new Action1<Editable>() {
					@Override
					public void call(Editable text) {
						if (TextUtils.isEmpty(text)) {
							emailFieldTIL.setErrorEnabled(true);
							emailFieldTIL.setError(getString(R.string.email_is_missing_error));
						} else {
							emailFieldTIL.setErrorEnabled(false);
						}
					}
				});
	}

	private Subscription createPasswordSubscription() {
		return AppObservable.bindFragment(this, passwordSubject)
				.subscribe(new Action1<Editable>() {
					@Override
					public void call(Editable text) {
						if (TextUtils.isEmpty(text)) {
							passwordFieldTIL.setErrorEnabled(true);
							passwordFieldTIL.setError(getString(R.string.password_is_missing_error));
						} else {
							passwordFieldTIL.setErrorEnabled(false);
						}
					}
				});
	}

	/**
	 * combineLatest emits nothing until both subjects have emitted at least once. Right after the
	 * view is built, the button state therefore comes from the direct call in onCreateView. After
	 * that, each edit recomputes it from the latest pair: for example, email "a" with password ""
	 * keeps the button disabled.
	 */
	private Subscription createSignInDataSubscription() {
		return AppObservable.bindFragment(this, Observable.combineLatest(emailSubject, passwordSubject, new Func2<Editable, Editable, SignInData>() {
			@Override
			public SignInData call(Editable email, Editable password) {
				return new SignInData(email, password);
			}
		}))
				.subscribe(new Action1<SignInData>() {
					@Override
					public void call(SignInData signInData) {
						updateSignInButtonEnableState(signInData.getEmail(), signInData.getPassword());
					}
				});
	}

	public static SignInFragment newInstance() {
		return new SignInFragment();
	}

	private void updateSignInButtonEnableState(Editable email, Editable password) {
		// The button is enabled only when both fields are non-empty. TextUtils.isEmpty treats null
		// as empty.
		signInButton.setEnabled(!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password));
	}

	/**
	 * Only a positive click in the reset dialog is acted on. The cast holds because this class
	 * shows only the EditTextDialogFragment with RESET_PASSWORD_RQ.
	 */
	@Override public void onButtonClicked(DialogFragment dialog, int requestCode, int button) {
		if (RESET_PASSWORD_RQ == requestCode) {
			if (DialogFragment.isPositiveButton(button)) {
				getComponent().getPresenter().resetPassword(((EditTextDialogFragment) dialog).getInput());
			}
		}
	}

	@Override public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getComponent().inject(this);
	}

	/**
	 * Builds the component from the hosting activity's component. The activity must be a
	 * ComponentProvider exposing SignInFragmentDependencies, or the casts throw.
	 */
	@Override protected SignInFragmentComponent onCreateNonConfigurationComponent() {
		return DaggerSignInFragmentComponent.builder()
				.signInFragmentDependencies((SignInFragmentComponent.SignInFragmentDependencies) ((ComponentProvider<?>) getActivity()).getComponent())
				.build();
	}

	@Nullable @Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.sign_in_fragment, container, false);
		ButterKnife.bind(this, view);

		// Sets the initial button state, since the subjects only emit on later edits.
		updateSignInButtonEnableState(emailField.getText(), passwordField.getText());

		// Each watcher is kept in a field so onDestroyView can remove exactly this listener.
		emailField.addTextChangedListener(emailFieldWatcher = new TextWatcherAdapter() {
			@Override
			public void afterTextChanged(Editable s) {
				emailSubject.onNext(s);
			}
		});

		passwordField.addTextChangedListener(passwordFieldWatcher = new TextWatcherAdapter() {
			@Override
			public void afterTextChanged(Editable s) {
				passwordSubject.onNext(s);
			}
		});

		emailSubscription = createEmailSubscription();
		passwordSubscription = createPasswordSubscription();
		signInDataSubscription = createSignInDataSubscription();

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		emailField.removeTextChangedListener(emailFieldWatcher);
		passwordField.removeTextChangedListener(passwordFieldWatcher);

		if (emailSubscription != null) {
			emailSubscription.unsubscribe();
		}
		if (passwordSubscription != null) {
			passwordSubscription.unsubscribe();
		}
		if (signInDataSubscription != null) {
			signInDataSubscription.unsubscribe();
		}

		// Unbinding comes after the listener and subscription cleanup, because those steps still
		// use the bound fields.
		ButterKnife.unbind(this);
	}

	@Override public void onPasswordReset() {
		AlertDialogFragment.builder(getActivity(), getFragmentManager())
				.setTitle(R.string.app_name)
				.setMessage(getString(R.string.processed_password_reset_request_message))
				.setPositiveButtonText(android.R.string.ok)
				.show();
	}

	@Override
	public void onPause() {
		super.onPause();

		// Removes the span added in onResume, so each resume adds one span and each pause takes it
		// away, then sets the text back on the view.
		final CharSequence whyToSignInText = whyToSignIn.getText();
		if (whyToSignInText instanceof Spannable) {
			((Spannable) whyToSignInText).removeSpan(whyToSignInSpan);
		}
		whyToSignIn.setText(whyToSignInText);

		final CharSequence resetPasswordText = resetPassword.getText();
		if (resetPasswordText instanceof Spannable) {
			((Spannable) resetPasswordText).removeSpan(resetPasswordSpan);
		}
		resetPassword.setText(resetPasswordText);
	}

	@Override
	public void onResume() {
		super.onResume();

		// The returned span is kept so onPause can remove it.
		whyToSignInSpan = ClickSpan.clickify(whyToSignIn, getString(R.string.why_to_sign_in), new ClickSpan.OnClickListener() {
			@Override
			public void onClick() {
				AlertDialogFragment.builder(getActivity(), getFragmentManager())
						.setTitle(R.string.why_to_sign_in)
						.setMessage(R.string.why_to_sign_in_description)
						.setPositiveButtonText(android.R.string.ok)
						.show();
			}
		});
		resetPasswordSpan = ClickSpan.clickify(resetPassword, getString(R.string.reset_a_password), new ClickSpan.OnClickListener() {
			@Override
			public void onClick() {
				// The dialog targets this fragment with RESET_PASSWORD_RQ, so its button clicks
				// reach onButtonClicked. There, a positive click sends the typed address to the
				// presenter.
				EditTextDialogFragment.builder(getActivity(), getFragmentManager())
						.setTitle(R.string.reset_password_dialog_title)
						.setEditTextTitle(R.string.reset_password_dialog_message)
						.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
						.setTargetFragment(SignInFragment.this, RESET_PASSWORD_RQ)
						.setPositiveButtonText(android.R.string.ok)
						.setNegativeButtonText(android.R.string.cancel)
						.show();
			}
		});
	}

	@OnClick(R.id.signInButton)
	public void onSignInButtonClicked() {
		// Hides the keyboard, then hands the raw field texts to the presenter. No trimming is done
		// here.
		UIUtils.hideSoftInputNotAlways(getActivity(), getActivity().getCurrentFocus());
		getComponent().getPresenter().signIn(emailField.getText().toString(), passwordField.getText().toString());
	}

	@OnClick(R.id.createAccountButton)
	public void onSignUpButtonClicked() {
		// Passes on the source activity and the start-trial flag from this activity's intent. The
		// flag defaults to false when absent.
		final Intent signUpActivity = Intents.signUpActivity(getActivity(), (ComponentName) getActivity().getIntent().getParcelableExtra(Intents.EXTRA_SOURCE_ACTIVITY));
		signUpActivity.putExtra("com.elrinia.android.screenmanager.intent.extra.START_TRIAL_PERIOD", getActivity().getIntent().getBooleanExtra("com.elrinia.android.screenmanager.intent.extra.START_TRIAL_PERIOD", false));
		startActivity(signUpActivity);
	}

	/**
	 * Shows a toast and broadcasts the sign-in, then opens the profile screen with the same source
	 * activity and start-trial flag this screen received.
	 */
	@Override public void onSignedIn() {
		Toast.makeText(getActivity(), R.string.successfully_signed_in_message, Toast.LENGTH_LONG).show();
		getActivity().sendBroadcast(Intents.userSignedIn());

		final Intent profileActivity = Intents.profileActivity(getActivity(), (ComponentName) getActivity().getIntent().getParcelableExtra(Intents.EXTRA_SOURCE_ACTIVITY));
		profileActivity.putExtra("com.elrinia.android.screenmanager.intent.extra.START_TRIAL_PERIOD", getActivity().getIntent().getBooleanExtra("com.elrinia.android.screenmanager.intent.extra.START_TRIAL_PERIOD", false));
		startActivity(profileActivity);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// A transparent highlight keeps the clickable help texts from flashing a highlight color
		// when tapped.
		whyToSignIn.setHighlightColor(Color.TRANSPARENT);
		resetPassword.setHighlightColor(Color.TRANSPARENT);
	}

	/**
	 * Pairs the latest email and password values from combineLatest, so one subscriber can check
	 * both.
	 */
	private static class SignInData {

		private final Editable email;
		private final Editable password;

		private SignInData(Editable email, Editable password) {
			this.email = email;
			this.password = password;
		}

		private Editable getEmail() {
			return email;
		}

		private Editable getPassword() {
			return password;
		}
	}

}

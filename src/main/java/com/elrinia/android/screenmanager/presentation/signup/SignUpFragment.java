/*
 * Runs the sign-up form: it checks the email, password and password-repeat fields as the user
 * types, shows an error under each invalid field, and enables the sign-up button only when the
 * whole form is valid. Each field's text watcher pushes the field's Editable into its own
 * PublishSubject. Four subscriptions read those subjects: one per-field check each for email and
 * password, one password-match check over password and repeat, and one over all three subjects
 * that sets the button state. Watchers and subscriptions are created in onCreateView and released
 * in onDestroyView. A button click hands email and password to the presenter, which calls
 * onSignedUp on success to open the profile screen.
 */
package com.elrinia.android.screenmanager.presentation.signup;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrinia.android.commons.lang.ObjectUtils;
import com.elrinia.android.commons.droid.text.TextWatcherAdapter;
import com.elrinia.android.commons.ui.utils.UIUtils;
import com.elrinia.android.screenmanager.Intents;
import com.elrinia.android.screenmanager.R;
import com.elrinia.android.commons.ui.component.ComponentProvider;
import com.elrinia.android.screenmanager.di.component.DaggerSignUpFragmentComponent;
import com.elrinia.android.screenmanager.di.component.SignUpFragmentComponent;
import com.elrinia.android.screenmanager.presentation.common.ScreenManagerPresenterControllerFragment;
import com.elrinia.android.screenmanager.utils.EmailValidator;

import rx.Observable;
import rx.Subscription;
import rx.android.app.AppObservable;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.functions.Func3;
import rx.subjects.PublishSubject;

public class SignUpFragment extends ScreenManagerPresenterControllerFragment<SignUpFragmentComponent, SignUpPresenter>
        implements SignUpView {
    @Bind(R.id.emailField)
    EditText emailField;
    @Bind(R.id.emailFieldTIL)
    TextInputLayout emailFieldTIL;
    /**
     * Each subscription and watcher is kept in a field only so onDestroyView can release exactly
     * the instances that onCreateView attached.
     */
    private Subscription emailSubscription;
    private TextWatcher emailFieldWatcher;

    @Bind(R.id.passwordField)
    EditText passwordField;
    @Bind(R.id.passwordFieldTIL)
    TextInputLayout passwordFieldTIL;
    private Subscription passwordSubscription;
    private TextWatcher passwordFieldWatcher;

    @Bind(R.id.passwordVerificationField)
    EditText passwordVerificationField;
    @Bind(R.id.passwordVerificationFieldTIL)
    TextInputLayout passwordVerificationFieldTIL;
    private Subscription passwordVerificationSubscription;
    private TextWatcher passwordVerificationFieldWatcher;

    @Bind(R.id.signUpButton)
    Button signUpButton;
    private Subscription signUpDataSubscription;

    /**
     * A PublishSubject sends only values that arrive after a subscriber attaches and replays
     * nothing. So an edit counts only once the subscriptions in onCreateView exist, and each
     * subject must emit at least once before a combined check can fire.
     */
    private PublishSubject<Editable> emailSubject = PublishSubject.create();
    private PublishSubject<Editable> passwordSubject = PublishSubject.create();
    private PublishSubject<Editable> passwordVerificationSubject = PublishSubject.create();

    private Subscription createEmailSubscription() {
        // bindFragment ties delivery of email edits to this fragment's lifecycle.
        return AppObservable.bindFragment(this, emailSubject).subscribe(new Action1<Editable>() {
            @Override
            public void call(Editable editable) {
                // Reads the text from the field instead of the emitted Editable; both hold the
                // email's current contents.
                Editable text = emailField.getText();
                if (TextUtils.isEmpty(text)) {
                    emailFieldTIL.setErrorEnabled(true);
                    // Empty text gets the "missing" message and is not passed to the validator, so
                    // a blank field never shows the "invalid" message.
                    emailFieldTIL.setError(getString(R.string.email_is_missing_error));
                } else if (!EmailValidator.isValidEmail(emailField.getText())) {
                    emailFieldTIL.setErrorEnabled(true);
                    emailFieldTIL.setError(getString(R.string.email_is_invalid_error));
                } else {
                    emailFieldTIL.setErrorEnabled(false);
                }
            }
        });
    }

    private Subscription createPasswordSubscription() {
        return AppObservable.bindFragment(this, passwordSubject).subscribe(new Action1<Editable>() {
            @Override
            public void call(Editable editable) {
                // Only emptiness is checked here; how the password compares with its repeat is
                // handled by the combined subscription below.
                if (TextUtils.isEmpty(editable)) {
                    passwordFieldTIL.setErrorEnabled(true);
                    passwordFieldTIL.setError(getString(R.string.password_is_missing_error));
                } else {
                    passwordFieldTIL.setErrorEnabled(false);
                }
            }
        });
    }

    private Subscription createPasswordVerificationSubscription() {
        // combineLatest emits nothing until both the password and the repeat field have each
        // changed at least once. After that, an edit to either field pairs the new text with the
        // other field's latest text.
        return Observable.combineLatest(passwordSubject, passwordVerificationSubject, new Func2<Editable, Editable, PasswordData>() {
            @Override
            public PasswordData call(Editable password, Editable passwordVerification) {
                return new PasswordData(password, passwordVerification);
            }

        }).subscribe(new Action1<PasswordData>() {
            @Override
            public void call(PasswordData passwordData) {
                // Compares the two texts as strings, since the Editable objects themselves differ.
                // For example "abc" against "abd" shows the mismatch error, and "abc" against
                // "abc" clears it.
                if (!ObjectUtils.equals(passwordData.getPassword().toString(), passwordData.getPasswordVerification().toString())) {
                    passwordVerificationFieldTIL.setErrorEnabled(true);
                    passwordVerificationFieldTIL.setError(getString(R.string.passwords_do_not_match_error));
                } else {
                    passwordVerificationFieldTIL.setErrorEnabled(false);
                }
            }
        });
    }

    private Subscription createSignUpDataSubscription() {
        // Emits only after all three fields have each been edited once, so until then the button
        // keeps the state set in onCreateView.
        return AppObservable.bindFragment(this, Observable.combineLatest(emailSubject, passwordSubject, passwordVerificationSubject,
                new Func3<Editable, Editable, Editable, SignUpData>() {

                    @Override
                    public SignUpData call(Editable email, Editable password, Editable passwordVerification) {
                        return new SignUpData(email, password, passwordVerification);
                    }
                })).subscribe(new Action1<SignUpData>() {
            @Override
            public void call(SignUpData signUpData) {
                updateSignUpButtonEnabledState(signUpData.getEmail(), signUpData.getPassword(), signUpData.getPasswordVerification());
            }
        });
    }

    public static SignUpFragment newInstance() {
        return new SignUpFragment();
    }

    /**
     * The button is enabled only if the email is non-empty and passes the validator, the password
     * is non-empty, and the repeat's text equals the password's. For example, a valid email with
     * password "pw" and repeat "p" stays disabled until the repeat reads "pw".
     */
    private void updateSignUpButtonEnabledState(Editable email, Editable password, Editable passwordVerification) {
        signUpButton.setEnabled(!TextUtils.isEmpty(email) && EmailValidator.isValidEmail(email) &&
                !TextUtils.isEmpty(password) && ObjectUtils.equals(password.toString(), passwordVerification.toString()));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection goes through the component built in onCreateNonConfigurationComponent, so that
        // method must be able to build it by this point.
        getComponent().inject(this);
    }

    @Override
    protected SignUpFragmentComponent onCreateNonConfigurationComponent() {
        return DaggerSignUpFragmentComponent.builder()
                .signUpFragmentDependencies((SignUpFragmentComponent.SignUpFragmentDependencies) ((ComponentProvider<?>) getActivity()).getComponent())
                .build();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sign_up_fragment, container, false);
        // Binding must come before any field access below, because the view fields are null until
        // ButterKnife fills them.
        ButterKnife.bind(this, view);

        // Sets the button state once from the fields' current text, since the combined
        // subscription emits nothing until every field has changed. With freshly inflated empty
        // fields, the button starts disabled.
        updateSignUpButtonEnabledState(emailField.getText(), passwordField.getText(), passwordVerificationField.getText());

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

        passwordVerificationField.addTextChangedListener(passwordVerificationFieldWatcher = new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                passwordVerificationSubject.onNext(s);
            }
        });

        // Subscribing right after the watchers are attached, in the same call, means no edit can
        // reach a subject before its subscribers exist.
        emailSubscription = createEmailSubscription();
        passwordSubscription = createPasswordSubscription();
        passwordVerificationSubscription = createPasswordVerificationSubscription();
        signUpDataSubscription = createSignUpDataSubscription();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the watchers before the bound fields are nulled, because the fields are needed
        // to reach the views.
        emailField.removeTextChangedListener(emailFieldWatcher);
        passwordField.removeTextChangedListener(passwordFieldWatcher);
        passwordVerificationField.removeTextChangedListener(passwordVerificationFieldWatcher);
        // The null checks cover a view teardown where onCreateView never got as far as creating
        // the subscriptions.
        if (emailSubscription != null) emailSubscription.unsubscribe();
        if (passwordSubscription != null) passwordSubscription.unsubscribe();
        if (passwordVerificationSubscription != null) passwordVerificationSubscription.unsubscribe();
        if (signUpDataSubscription != null) signUpDataSubscription.unsubscribe();
        // Unbinding last nulls the view fields, after every step above that reads them.
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.signUpButton)
    public void onSignUpButtonClicked() {
        // Hides the keyboard before handing off, using whichever view currently holds focus.
        UIUtils.hideSoftInputNotAlways(getActivity(), getActivity().getCurrentFocus());
        // Sends only email and password, because the button can be enabled only once the repeat
        // matches.
        getComponent().getPresenter().signUp(emailField.getText().toString(), passwordField.getText().toString());
    }

    @Override
    public void onSignedUp() {
        Toast.makeText(getActivity(), R.string.successfully_created_an_account_message, Toast.LENGTH_LONG).show();

        // Forwards the component name that the launching intent carried under
        // EXTRA_SOURCE_ACTIVITY, so the profile screen receives the same source.
        Intent intent = Intents.profileActivity(getActivity(), (ComponentName) getActivity().getIntent()
                .getParcelableExtra(Intents.EXTRA_SOURCE_ACTIVITY));
        // Passes the trial-period flag through unchanged, defaulting to false when the launching
        // intent did not set it.
        intent.putExtra(Intents.EXTRA_START_TRIAL_PERIOD, getActivity().getIntent()
                .getBooleanExtra(Intents.EXTRA_START_TRIAL_PERIOD, false));
        startActivity(intent);
    }

    /**
     * Pairs the latest password and repeat texts so one combineLatest value carries both into the
     * match check.
     */
    private static class PasswordData {
        private final Editable password;
        private final Editable passwordVerification;

        private PasswordData(Editable password, Editable passwordVerification) {
            this.password = password;
            this.passwordVerification = passwordVerification;
        }

        private Editable getPassword() {
            return password;
        }

        private Editable getPasswordVerification() {
            return passwordVerification;
        }
    }

    /**
     * Groups the latest text of all three fields so the button-state check receives them as one
     * value. It reuses PasswordData for the two password texts.
     */
    private static class SignUpData {
        private final Editable email;
        private final PasswordData passwordData;

        private SignUpData(Editable email, Editable password, Editable passwordVerification) {
            this.email = email;
            this.passwordData = new PasswordData(password, passwordVerification);
        }

        private Editable getEmail() {
            return email;
        }

        private Editable getPassword() {
            return passwordData.getPassword();
        }

        private Editable getPasswordVerification() {
            return passwordData.getPasswordVerification();
        }
    }
}

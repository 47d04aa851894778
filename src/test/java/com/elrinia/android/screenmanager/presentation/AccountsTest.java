/*
 * Exercises sign-up, sign-in, the profile screen's trial start and sign-out, and password reset
 * against a Parse server that is started once for the whole class on a port read from a system
 * property. Each test instance takes a fresh email from the static counter, so accounts left on
 * the shared server by earlier tests never collide with the current one. Tests that need an
 * existing account create it directly with ParseUser.signUp before opening the screen under test.
 * Every typed value is followed by idling the main looper, so validation has run before the
 * assertions read the screen.
 */
package com.elrinia.android.screenmanager.presentation;

import static com.elrinia.android.screenmanager.Devices.application;
import static com.elrinia.android.screenmanager.Devices.trialStateStored;
import static com.elrinia.android.screenmanager.Devices.waitUntil;
import static com.elrinia.android.screenmanager.Screens.awaitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elrinia.android.screenmanager.Intents;
import com.elrinia.android.screenmanager.R;
import com.elrinia.android.screenmanager.app.ScreenManagerApplication;
import com.elrinia.android.screenmanager.licensing.LicenseManager;
import com.elrinia.android.screenmanager.parse.ParseUserHelper.TrialPeriodState;
import com.elrinia.android.screenmanager.presentation.main.MainPreferencesActivity;
import com.elrinia.android.screenmanager.presentation.profile.ProfileActivity;
import com.elrinia.android.screenmanager.presentation.signin.SignInActivity;
import com.elrinia.android.screenmanager.presentation.signup.SignUpActivity;
import com.parse.ParseTestSupport;
import com.parse.ParseUser;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;
import java.util.concurrent.Callable;

import parseserver.ParseServer;

/**
 * Accounts and the trial period on the Parse stand-in server, driven through the screens.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    /**
     * Shared by every test: set in startServer and stopped in stopServer.
     */
    private static ParseServer server;
    private static int users;

    /**
     * The server keeps its users for the whole class: each test has its own.
     */
    private final String EMAIL = "user" + (++users) + "@example.com";

    @BeforeClass
    public static void startServer() throws Exception {
        // Integer.parseInt throws NumberFormatException when the property is absent, so the class
        // then fails before any test runs.
        server = ParseServer.start(Integer.parseInt(System.getProperty("parse.standin.port")));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void tearDown() {
        // Runs after every test, even a failing one, so a signed-in user from one test does not
        // carry into the next.
        ParseUser.logOut();
        ParseTestSupport.reset();
    }

    @Test
    public void signUpChecksTheFormThenCreatesTheAccountAndOpensTheProfile() throws Exception {
        // The source component goes into the intent here and is expected to come back unchanged in
        // the profile's intent.
        ComponentName source = new ComponentName(application(), MainPreferencesActivity.class);
        Activity activity = Robolectric.buildActivity(SignUpActivity.class,
                Intents.signUpActivity(application(), source).putExtra(Intents.EXTRA_START_TRIAL_PERIOD, true)).setup().get();
        // An invalid email and a mismatched verification must both show their errors and keep the
        // button disabled.
        type(activity, R.id.emailField, "not-an-email");
        type(activity, R.id.passwordField, "secret1");
        type(activity, R.id.passwordVerificationField, "secret2");
        assertEquals(activity.getString(R.string.email_is_invalid_error), error(activity, R.id.emailFieldTIL));
        assertEquals(activity.getString(R.string.passwords_do_not_match_error), error(activity, R.id.passwordVerificationFieldTIL));
        assertFalse(activity.findViewById(R.id.signUpButton).isEnabled());

        // The password field still holds "secret1" from above, so only the email and the
        // verification need fixing.
        type(activity, R.id.emailField, EMAIL);
        type(activity, R.id.passwordVerificationField, "secret1");
        activity.findViewById(R.id.signUpButton).performClick();

        // The intent the sign-up screen started is checked for the server-side account, the
        // forwarded source and the trial flag.
        Intent profile = awaitStarted(activity, ProfileActivity.class);
        assertNotNull(server.findUser(EMAIL));
        assertEquals(source, profile.getParcelableExtra(Intents.EXTRA_SOURCE_ACTIVITY));
        assertTrue(profile.getBooleanExtra(Intents.EXTRA_START_TRIAL_PERIOD, false));
    }

    @Test
    public void signInRefusesAWrongPasswordAndOpensTheProfileWithTheRightOne() throws Exception {
        signUp();
        // signUp leaves the new account as the current user, so it is logged out before the
        // sign-in screen opens.
        ParseUser.logOut();
        Activity activity = Robolectric.buildActivity(SignInActivity.class,
                Intents.signInOrProfileActivity(application())).setup().get();
        // An empty email gives the "missing" error, which is distinct from the "invalid" one
        // above.
        type(activity, R.id.emailField, "");
        assertEquals(activity.getString(R.string.email_is_missing_error), error(activity, R.id.emailFieldTIL));

        type(activity, R.id.emailField, EMAIL);
        type(activity, R.id.passwordField, "wrong");
        activity.findViewById(R.id.signInButton).performClick();
        // The server's refusal shows up as a dialog, so the test waits until a showing dialog with
        // a message view exists.
        waitUntil(dialogShown());
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText()
                .toString().contains("Invalid username/password"));
        // Dismissed before the retry, so the wrong-password dialog is no longer showing.
        ShadowDialog.getLatestDialog().dismiss();

        type(activity, R.id.passwordField, "secret1");
        activity.findViewById(R.id.signInButton).performClick();
        awaitStarted(activity, ProfileActivity.class);
        assertEquals(EMAIL, ParseUser.getCurrentUser().getUsername());

        // The sign-in screen's create-account button must open the sign-up screen.
        activity.findViewById(R.id.createAccountButton).performClick();
        awaitStarted(activity, SignUpActivity.class);
    }

    @Test
    public void profileStartsTheTrialWhenAskedAndSignsOut() throws Exception {
        // The account stays signed in here, which is why the sign-in-or-profile intent resolves to
        // ProfileActivity.
        signUp();
        Intent intent = Intents.signInOrProfileActivity(application()).putExtra(Intents.EXTRA_START_TRIAL_PERIOD, true);
        assertEquals(ProfileActivity.class.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        // Runs the main-thread work left by setup, so the trial started by the flag is in place
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(EMAIL, ((TextView) activity.findViewById(R.id.email)).getText().toString());
        LicenseManager licenseManager = ScreenManagerApplication.getAppComponent(application()).getLicenseManager();
        assertEquals(TrialPeriodState.IN_TRIAL, licenseManager.getTrialPeriodState().getState());
        assertTrue(licenseManager.isFullVersionOrInTrial());
        assertTrue(((TextView) activity.findViewById(R.id.trialPeriodState)).getText().toString()
                .endsWith(LicenseManager.TRIAL_PERIOD_DAYS + " days left"));

        // Kept to prove that signing in again does not restart the trial.
        Date started = licenseManager.getTrialPeriodState().getStateChangedDate();
        // Waits for the server's copy of the user to hold IN_TRIAL before signing out; otherwise
        // the later logIn could load a user without the trial.
        waitUntil(trialStateStored(server, EMAIL, TrialPeriodState.IN_TRIAL));

        ((Button) activity.findViewById(R.id.signOutButton)).performClick();
        assertNull(ParseUser.getCurrentUser());
        awaitStarted(activity, MainPreferencesActivity.class);
        // After logging in again the state and start date must match the earlier ones, so the
        // trial comes from the stored user and is not begun anew.
        ParseUser.logIn(EMAIL, "secret1");
        assertEquals(TrialPeriodState.IN_TRIAL, licenseManager.getTrialPeriodState().getState());
        assertEquals(started, licenseManager.getTrialPeriodState().getStateChangedDate());
    }

    @Test
    public void resetPasswordSendsTheRequestForTheGivenEmail() throws Exception {
        signUp();
        ParseUser.logOut();
        Activity activity = Robolectric.buildActivity(SignInActivity.class,
                Intents.signInOrProfileActivity(application())).setup().get();
        TextView resetPassword = (TextView) activity.findViewById(R.id.resetPassword);
        // The reset link is a ClickableSpan inside the text view; clicking it opens a dialog with
        // an email field.
        clickSpan(resetPassword);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText(EMAIL);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Passes once the latest dialog shows the message for a processed reset request.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
                return message != null && application().getString(R.string.processed_password_reset_request_message)
                        .equals(message.getText().toString());
            }
        });
    }

    /**
     * The email is used as both username and email, and "secret1" is the password the sign-in and
     * profile tests type; Parse's signUp also makes this the current user.
     */
    private void signUp() throws Exception {
        ParseUser user = new ParseUser();
        user.setUsername(EMAIL);
        user.setEmail(EMAIL);
        user.setPassword("secret1");
        user.signUp();
    }

    private static void clickSpan(TextView view) {
        android.text.Spanned text = (android.text.Spanned) view.getText();
        // Takes the first ClickableSpan; a text with none throws ArrayIndexOutOfBoundsException,
        // and plain non-Spanned text fails the cast.
        text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)[0].onClick(view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        // Idling lets text watchers and any posted validation run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String error(Activity activity, int id) {
        CharSequence error = ((TextInputLayout) activity.findViewById(id)).getError();
        // No error maps to null, so assertEquals can compare directly against an expected null.
        return error == null ? null : error.toString();
    }

    private static Callable<Boolean> dialogShown() {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The message-view check leaves out dialogs that have no android.R.id.message.
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                        && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null;
            }
        };
    }

}

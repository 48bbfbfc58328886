package com.prirovia.committo3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.prirovia.committo3.activities.HomeActivity;
import com.prirovia.committo3.activities.LoginActivity;
import com.prirovia.committo3.activities.SettingsActivity;
import com.prirovia.committo3.activities.SignUpActivity;
import com.prirovia.committo3.activities.SubscriptionActivity;
import com.prirovia.committo3.models.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.server();
    }

    /**
     * Sets the field's text directly, without key events.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so the array keeps the one the lambda
     * saw instead of calling it again.
     */
    private static Intent waitForStart(Activity activity) throws InterruptedException {
        Intent[] started = new Intent[1];
        AppHarness.waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /**
     * Matches whole texts of visible views, so the message must be exactly the one shown.
     */
    private static void waitForText(Activity activity, String text) throws InterruptedException {
        AppHarness.waitFor(() -> AppHarness.texts(activity).contains(text));
    }

    @Test
    public void signUpThenLogInLandsOnTheSubscriptionScreenWithTheSessionStored() throws Exception {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().visible().get();
        type(signUp, R.id.name, "Ann");
        type(signUp, R.id.email, "ann@example.com");
        type(signUp, R.id.password, "secret1");
        AppHarness.click(signUp.findViewById(R.id.sign_up_btn));
        Intent next = waitForStart(signUp);
        assertEquals(SubscriptionActivity.class.getName(), next.getComponent().getClassName());
        // The default true makes the check fail when the extra is missing, so sign-up must send
        // false explicitly.
        assertFalse(next.getBooleanExtra("EXTRA_INTENT_IS_SUBSCRIPTION_SETTINGS", true));
        assertTrue(AppHarness.session().getBooleanPreference("IS_USER_LOGGED_IN"));

        // Clearing the login flag and user data makes the login step store them again; otherwise
        // the checks below would pass on what sign-up left.
        AppHarness.session().setPreference("IS_USER_LOGGED_IN", false);
        AppHarness.session().setPreference("LOGGED_IN_USER_DATA", null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().visible().get();
        type(login, R.id.email, "ann@example.com");
        type(login, R.id.password, "secret1");
        AppHarness.click(login.findViewById(R.id.login_btn));
        next = waitForStart(login);
        assertEquals(SubscriptionActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(AppHarness.session().getBooleanPreference("IS_USER_LOGGED_IN"));
        assertEquals("Ann", User.parse(AppHarness.session().getPreference("LOGGED_IN_USER_DATA")).getName());
        // The password is kept in the session exactly as typed.
        assertEquals("secret1", AppHarness.session().getPreference("LOGGED_IN_PASSWORD"));
    }

    @Test
    public void aSubscriberWhoLogsInGoesHome() throws Exception {
        // Ann exists only on the server; with IS_SUBSCRIBED already true, login leads to Home
        // rather than the subscription screen of the first test.
        AppHarness.signUp("Ann", "ann@example.com", "secret1");
        AppHarness.session().setPreference("IS_SUBSCRIBED", true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().visible().get();
        type(login, R.id.email, "ann@example.com");
        type(login, R.id.password, "secret1");
        AppHarness.click(login.findViewById(R.id.login_btn));
        assertEquals(HomeActivity.class.getName(), waitForStart(login).getComponent().getClassName());
    }

    @Test
    public void logInRefusesAWrongPasswordAndAnInvalidEmail() throws Exception {
        AppHarness.signUp("Ann", "ann@example.com", "secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().visible().get();
        type(login, R.id.email, "ann@example.com");
        type(login, R.id.password, "wrong-one");
        AppHarness.click(login.findViewById(R.id.login_btn));
        // The refusal text comes from the server's answer, so it is waited for.
        waitForText(login, "Invalid Email or Password.");
        assertFalse(AppHarness.session().getBooleanPreference("IS_USER_LOGGED_IN"));

        // With no @ sign the form refuses the email itself, so the message is read without
        // waiting.
        type(login, R.id.email, "ann.example.com");
        AppHarness.click(login.findViewById(R.id.login_btn));
        assertTrue(AppHarness.texts(login).contains(login.getString(R.string.alert_invalid_email)));
        // The newest dialog is not showing, so the refused tap left no progress or alert dialog
        // open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void signUpShowsTheFormRulesAndTheServersRefusal() throws Exception {
        // Ann is created first so the later attempt with her email meets the server's duplicate
        // check.
        AppHarness.signUp("Ann", "ann@example.com", "secret1");
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().visible().get();
        type(signUp, R.id.email, "bob@example.com");
        type(signUp, R.id.password, "secret2");
        AppHarness.click(signUp.findViewById(R.id.sign_up_btn));
        // The name field was left empty.
        assertTrue(AppHarness.texts(signUp).contains(signUp.getString(R.string.alert_invalid_name)));

        type(signUp, R.id.name, "Bob");
        // Five characters are refused while the seven-character passwords elsewhere pass.
        type(signUp, R.id.password, "short");
        AppHarness.click(signUp.findViewById(R.id.sign_up_btn));
        assertTrue(AppHarness.texts(signUp).contains(signUp.getString(R.string.alert_invalid_password)));

        type(signUp, R.id.email, "ann@example.com");
        type(signUp, R.id.password, "secret2");
        AppHarness.click(signUp.findViewById(R.id.sign_up_btn));
        // The form checks passed, so this refusal comes from the server.
        waitForText(signUp, "Email has already been taken");
        // The refused sign-up starts no screen.
        assertNull(shadowOf(signUp).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordReportsAnUnknownEmailAndConfirmsAKnownOne() throws Exception {
        AppHarness.signUp("Ann", "ann@example.com", "secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().visible().get();

        AppHarness.click(login.findViewById(R.id.forgot_password));
        // The forgot-password link opens a dialog with its own email field and reset button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.forgot_pwd_email)).setText("nobody@example.com");
        AppHarness.click(dialog.findViewById(R.id.reset_btn));
        // An email the server does not know yields this message on the login screen.
        waitForText(login, "Email not found.");

        AppHarness.click(login.findViewById(R.id.forgot_password));
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.forgot_pwd_email)).setText("ann@example.com");
        AppHarness.click(dialog.findViewById(R.id.reset_btn));
        // The title is read through the shadow of whichever alert dialog is newest, once one
        // exists.
        AppHarness.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Email Success".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
    }

    @Test
    public void logOutClearsTheSessionAndReturnsHome() throws Exception {
        // Stores the session without the login screen, so settings opens as a logged-in member.
        AppHarness.logIn(AppHarness.signUp("Ann", "ann@example.com", "secret1"), "secret1", false);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().visible().get();
        // Logged in, the status view reads LOG OUT.
        assertTrue(AppHarness.texts(settings).contains("LOG OUT"));

        AppHarness.click(settings.findViewById(R.id.login_status));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the alert logs out; the checks below need all three session values cleared.
        AppHarness.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent next = waitForStart(settings);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(AppHarness.session().getBooleanPreference("IS_USER_LOGGED_IN"));
        assertNull(AppHarness.session().getPreference("LOGGED_IN_USER_DATA"));
        assertNull(AppHarness.session().getPreference("LOGGED_IN_PASSWORD"));
    }
}

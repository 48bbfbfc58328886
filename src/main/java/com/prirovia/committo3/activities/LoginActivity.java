/*
 * Runs the email and password sign-in screen. A login tap first goes through isFormValid, which
 * fills errorMsg. If the form passes, doLogin posts a member JSON object to LoginService; on
 * success the parsed user and the typed credentials go into session preferences, and the user is
 * sent to HomeActivity or SubscriptionActivity depending on the stored subscription flag. A
 * forgot-password dialog collects an email and hands it to doResetPassword, whose success opens a
 * confirmation alert. errorMsg is shared state: validation and the reset dialog both write it
 * before it is shown in a snackbar.
 */
package com.prirovia.committo3.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prirovia.committo3.R;
import com.prirovia.committo3.helpers.CommitTo3Log;
import com.prirovia.committo3.helpers.FormValidator;
import com.prirovia.committo3.helpers.GroupComparator;
import com.prirovia.committo3.models.Group;
import com.prirovia.committo3.models.User;
import com.prirovia.committo3.webservice.LoginService;
import com.prirovia.committo3.webservice.ResetPasswordService;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends CommitTo3FragmentActivity {
    /**
     * Prefixes the debug log lines written by the request callbacks.
     */
    protected static String TAG = "LoginActivity";
    @InjectView(R.id.email)
    EditText mEmailET;
    @InjectView(R.id.password)
    EditText mPasswordET;
    @InjectView(R.id.root_layout)
    RelativeLayout mRootLayout;
    @InjectView(R.id.forgot_password)
    TextView mForgotPwdTV;

    /**
     * Holds the most recent validation message. isFormValid clears it at the start of each call,
     * so a message from an earlier failure is not shown again after a passing check.
     */
    String errorMsg = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.inject, because injection looks up the
        // annotated ids in the content view.
        setContentView(R.layout.activity_login);

        ButterKnife.inject(this);
        initViews();
    }

    private void initViews() {
        // Keeps the default typeface on the password field and masks its characters with the
        // password transformation.
        mPasswordET.setTypeface(Typeface.DEFAULT);
        mPasswordET.setTransformationMethod(new PasswordTransformationMethod());
    }

    @OnClick(R.id.login_btn)
    void loginListener() {
        // Only a valid form reaches the network call. Otherwise the snackbar shows the message
        // that isFormValid just left in errorMsg.
        if (isFormValid()) {
            doLogin();
        } else {
            showSnackbarWithWhiteBg(mRootLayout, errorMsg);
        }
    }

    @OnClick(R.id.forgot_password)
    void showForgotPasswordListener() {
        showForgotPasswordDialog();
    }

    @OnClick(R.id.sign_up_layout)
    void showSignUpListener() {
        Intent mainIntent = new Intent(this, SignUpActivity.class);
        startActivity(mainIntent);
        // Finishing removes this screen from the back stack, so pressing back from sign-up does
        // not return here.
        finish();
    }

    /**
     * Checks the email first and stops at the first problem. An email that fails either
     * requiredField with 1 or validateEmail gives the email message, whatever the password is.
     * Only a passing email lets the password check with 6 decide, and a failure there gives the
     * password message.
     */
    private boolean isFormValid() {
        boolean formOK = true;
        // Both inputs are trimmed, so leading and trailing spaces affect neither check.
        String emailStr = mEmailET.getText().toString().trim();
        String passwordStr = mPasswordET.getText().toString().trim();

        errorMsg = "";

        if (FormValidator.requiredField(emailStr, 1) && FormValidator.validateEmail(emailStr)) {
            if (!FormValidator.requiredField(passwordStr, 6)) {
                formOK = false;
                errorMsg = getResources().getString(R.string.alert_invalid_password);
            }
        } else {
            formOK = false;
            errorMsg = getResources().getString(R.string.alert_invalid_email);
        }

        return formOK;
    }

    private void doLogin() {
        // With no connection the snackbar is shown instead of the request, and no progress dialog
        // is opened.
        if (!hasNetworkConnection()) {
            showSnackbarWithWhiteBg(mRootLayout, getResources().getString(R.string.no_internet));
        } else {
            showRandomProgressDialog();

            // The body has the shape {"member":{"email":...,"password":...}}. The email is
            // trimmed, while the password is sent exactly as typed.
            JSONObject jsonObj = new JSONObject();
            JSONObject memberObj = new JSONObject();

            try {
                memberObj.put("email", mEmailET.getText().toString().trim());
                memberObj.put("password", mPasswordET.getText().toString());

                jsonObj.put("member", memberObj);

                LoginService.login(this, jsonObj, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        CommitTo3Log.d(TAG, "Response: " + jsonObject.toString());

                        try {
                            // The dialog is dismissed before parsing. The JSONException handler
                            // below dismisses it again and then shows the generic failure text.
                            dismissProgressDialog();
                            // The "member" value is read as a string and parsed into a User. If
                            // the key is missing, getString throws JSONException, and control
                            // jumps to the catch before any preference is written.
                            User user = User.parse(jsonObject.getString("member"));

                            final ArrayList<Group> groupArrayList = user.getGroupArrayList();
                            if (groupArrayList != null) {
                                // Sorts the list returned by getGroupArrayList with
                                // GroupComparator. A null list is skipped.
                                Collections.sort(groupArrayList, new GroupComparator());
                            }

                            // This also marks the walkthrough as done, so OnBoardActivity goes
                            // straight to HomeActivity on its next creation.
                            getSessionData().setPreference("IS_WALK_THROUGH_DONE", true);
                            getSessionData().setPreference("IS_USER_LOGGED_IN", true);
                            getSessionData().setPreference("LOGGED_IN_USER_DATA", User.getUserData(user));
                            getSessionData().setPreference("LOGGED_IN_EMAIL", mEmailET.getText().toString().trim());
                            getSessionData().setPreference("LOGGED_IN_PASSWORD", mPasswordET.getText().toString());

                            if (user != null) {
                                // Nothing in this class writes IS_SUBSCRIBED. The branch depends
                                // on session data that is already stored, not on this response.
                                boolean isSubscribed = getSessionData().getBooleanPreference("IS_SUBSCRIBED");

                                if (isSubscribed) {
                                    Intent mainIntent = new Intent(LoginActivity.this, HomeActivity.class);
                                    // NEW_TASK together with CLEAR_TASK clears the existing task.
                                    // Pressing back from the destination therefore leaves the app
                                    // instead of returning to login or onboarding.
                                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(mainIntent);
                                    LoginActivity.this.finish();
                                } else {
                                    Intent mainIntent = new Intent(LoginActivity.this, SubscriptionActivity.class);
                                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    mainIntent.putExtra("EXTRA_INTENT_IS_SUBSCRIPTION_SETTINGS", false);
                                    startActivity(mainIntent);
                                    LoginActivity.this.finish();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dismissProgressDialog();
                            showSnackbarWithWhiteBg(mRootLayout, "Login failed. Please try again.");
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CommitTo3Log.d(TAG, "Error: " + error.toString());
                        dismissProgressDialog();

                        // Only a 401 status is reported as bad credentials. Every other failure,
                        // including one with no networkResponse such as a timeout, gets the
                        // generic retry message.
                        if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                            showSnackbarWithWhiteBg(mRootLayout, "Invalid Email or Password.");
                        } else {
                            showSnackbarWithWhiteBg(mRootLayout, "Login failed. Please try again.");
                        }
                    }
                });
            } catch (JSONException e) {
                // Reached only when building the request body fails. In that case no request is
                // sent.
                e.printStackTrace();
            }
        }
    }

    public void showForgotPasswordDialog() {
        final Dialog dialog = new Dialog(this);
        // requestWindowFeature has to run before setContentView to take effect on the dialog's
        // window.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_forgot_password);

        final EditText forgotPwdEmail = (EditText) dialog.findViewById(R.id.forgot_pwd_email);

        Button mResetButton = (Button) dialog.findViewById(R.id.reset_btn);
        mResetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard using the window token of the dialog's email field.
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                if (forgotPwdEmail != null) {
                    inputManager.hideSoftInputFromWindow(forgotPwdEmail.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }

                String email = forgotPwdEmail.getText().toString();

                // This is the same email check the login form uses, but here the text is not
                // trimmed. A valid email starts the reset request and closes the dialog
                // immediately, without waiting for the response. An invalid one keeps the dialog
                // open and shows the invalid-email message on the login screen's root layout.
                if (FormValidator.requiredField(email, 1) && FormValidator.validateEmail(email)) {
                    doResetPassword(email);
                    dialog.dismiss();
                    // Returns focus to the forgot-password link once the dialog is gone.
                    mForgotPwdTV.requestFocus();
                } else {
                    errorMsg = getResources().getString(R.string.alert_invalid_email);
                    showSnackbarWithWhiteBg(mRootLayout, errorMsg);
                }
            }
        });

        Button mCancelButton = (Button) dialog.findViewById(R.id.cancel_btn);
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                dialog.dismiss();
                mForgotPwdTV.requestFocus();
            }
        });

        dialog.show();
    }

    /**
     * Sends {"member":{"email":...}} to ResetPasswordService. On success the progress dialog is
     * replaced by the sent-confirmation alert. On error the progress dialog is closed, but a
     * message appears only for status 422; any other error shows nothing.
     */
    private void doResetPassword(String email) {
        if (!hasNetworkConnection()) {
            showSnackbarWithWhiteBg(mRootLayout, getResources().getString(R.string.no_internet));
        } else {
            showRandomProgressDialog();

            JSONObject jsonObj = new JSONObject();
            JSONObject memberObj = new JSONObject();

            try {
                memberObj.put("email", email);

                jsonObj.put("member", memberObj);

                ResetPasswordService.resetPassword(this, jsonObj, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        CommitTo3Log.d(TAG, "Response: " + jsonObject.toString());
                        dismissProgressDialog();
                        showPasswordResetEmailSentDialog();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CommitTo3Log.d(TAG, "Error: " + error.toString());
                        dismissProgressDialog();

                        if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 422) {
                            showSnackbarWithWhiteBg(mRootLayout, "Email not found.");
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows a one-button confirmation. The Ok handler is empty because an AlertDialog closes
     * itself when one of its buttons is pressed.
     */
    public void showPasswordResetEmailSentDialog () {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Email Success");
        builder.setMessage("Instructions to reset your password have been sent. Please check your email.");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog mAlertDialog = builder.create();
        mAlertDialog.show();
    }
}

/*
 * Validates the sign-up form and posts the name, email and password nested in a member object. On
 * success it stores the returned member and login state in session preferences, then starts the
 * next screen in a new task. isFormValid fills the shared errorMsg field and the button handler
 * shows it. On failure it shows the server's error text when the response body is JSON with an
 * error key, and a fixed message otherwise.
 */
package com.prirovia.committo3.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prirovia.committo3.R;
import com.prirovia.committo3.helpers.CommitTo3Log;
import com.prirovia.committo3.helpers.FormValidator;
import com.prirovia.committo3.helpers.GroupComparator;
import com.prirovia.committo3.models.User;
import com.prirovia.committo3.webservice.RegistrationService;

import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates an account; on success the person is logged in as after LoginActivity and goes on to
 * Home when subscribed, else to the subscription screen.
 */
public class SignUpActivity extends CommitTo3FragmentActivity {
    protected static String TAG = "SignUpActivity";

    EditText mNameET;
    EditText mEmailET;
    EditText mPasswordET;
    RelativeLayout mRootLayout;

    /**
     * Holds the message from the last isFormValid call; an empty string means the form passed.
     */
    String errorMsg = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        mNameET = (EditText) findViewById(R.id.name);
        mEmailET = (EditText) findViewById(R.id.email);
        mPasswordET = (EditText) findViewById(R.id.password);
        mRootLayout = (RelativeLayout) findViewById(R.id.root_layout);

        findViewById(R.id.sign_up_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFormValid()) {
                    doSignUp();
                } else {
                    showSnackbarWithWhiteBg(mRootLayout, errorMsg);
                }
            }
        });
        findViewById(R.id.login_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish removes this screen, so pressing back on the login screen does not return
                // to sign-up.
                startActivity(new Intent(SignUpActivity.this, LoginActivity.class));
                finish();
            }
        });
    }

    /**
     * The same rules and messages as the user info screen: email, then password, then name.
     */
    private boolean isFormValid() {
        // The trimmed copies are used only for the checks; doSignUp reads the fields again itself.
        String emailStr = mEmailET.getText().toString().trim();
        String passwordStr = mPasswordET.getText().toString().trim();
        String nameStr = mNameET.getText().toString().trim();

        errorMsg = "";
        // Checks run in order and stop at the first failure, so only one message shows. For
        // example, a bad email together with a 3-character password reports only the email. The
        // password needs at least 6 characters after trimming.
        if (!FormValidator.requiredField(emailStr, 1) || !FormValidator.validateEmail(emailStr)) {
            errorMsg = getResources().getString(R.string.alert_invalid_email);
        } else if (!FormValidator.requiredField(passwordStr, 6)) {
            errorMsg = getResources().getString(R.string.alert_invalid_password);
        } else if (nameStr.length() < 1) {
            errorMsg = getResources().getString(R.string.alert_invalid_name);
        }
        return errorMsg.isEmpty();
    }

    private void doSignUp() {
        // The network is checked before the progress dialog opens, so with no network the user
        // sees only the snackbar.
        if (!hasNetworkConnection()) {
            showSnackbarWithWhiteBg(mRootLayout, getResources().getString(R.string.no_internet));
            return;
        }
        showRandomProgressDialog();
        // The body nests the three fields under a member key.
        JSONObject jsonObj = new JSONObject();
        JSONObject memberObj = new JSONObject();
        try {
            memberObj.put("name", mNameET.getText().toString().trim());
            memberObj.put("email", mEmailET.getText().toString().trim());
            memberObj.put("password", mPasswordET.getText().toString());
            jsonObj.put("member", memberObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RegistrationService.signUp(this, jsonObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                CommitTo3Log.d(TAG, "Response: " + jsonObject.toString());
                // The dialog is dismissed before parsing, so a JSONException leaves the screen
                // open with no message shown.
                dismissProgressDialog();
                try {
                    User user = User.parse(jsonObject.getString("member"));
                    if (user.getGroupArrayList() != null) {
                        // Groups are sorted with GroupComparator before the member is serialised,
                        // so the stored copy keeps that order.
                        Collections.sort(user.getGroupArrayList(), new GroupComparator());
                    }

                    // Session flags, member data and credentials are written before the next
                    // activity starts, so they are already in place when it runs.
                    getSessionData().setPreference("IS_WALK_THROUGH_DONE", true);
                    getSessionData().setPreference("IS_USER_LOGGED_IN", true);
                    getSessionData().setPreference("LOGGED_IN_USER_DATA", User.getUserData(user));
                    getSessionData().setPreference("LOGGED_IN_EMAIL", mEmailET.getText().toString().trim());
                    getSessionData().setPreference("LOGGED_IN_PASSWORD", mPasswordET.getText().toString());

                    Intent mainIntent;
                    // IS_SUBSCRIBED is read from the stored preferences, not from this response,
                    // so it reflects whatever value was saved earlier.
                    if (getSessionData().getBooleanPreference("IS_SUBSCRIBED")) {
                        mainIntent = new Intent(SignUpActivity.this, HomeActivity.class);
                    } else {
                        mainIntent = new Intent(SignUpActivity.this, SubscriptionActivity.class);
                        // False makes SubscriptionActivity go on to Home afterwards and show its
                        // not-now button.
                        mainIntent.putExtra("EXTRA_INTENT_IS_SUBSCRIPTION_SETTINGS", false);
                    }
                    // NEW_TASK together with CLEAR_TASK drops all earlier activities, so back from
                    // the next screen leaves the app instead of returning to sign-up.
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(mainIntent);
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommitTo3Log.d(TAG, "Error: " + error.toString());
                dismissProgressDialog();
                String reason = "Sign up failed.";
                // Volley leaves networkResponse null when no response arrived, for example on a
                // timeout, so the fixed text stays.
                if (error.networkResponse != null && error.networkResponse.data != null) {
                    try {
                        // A body such as {"error":"..."} shows its error value. A body that is not
                        // JSON or lacks the key keeps the default text.
                        reason = new JSONObject(new String(error.networkResponse.data)).getString("error");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                showSnackbarWithWhiteBg(mRootLayout, reason);
            }
        });
    }
}

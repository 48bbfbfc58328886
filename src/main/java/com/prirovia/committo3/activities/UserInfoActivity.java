/*
 * Lets a logged-in user edit name, email and password, and turn an email subscription on or off.
 * onCreate binds the views, then initViews loads the stored user from session preferences, fills
 * the fields, wires the switch and asks the email service for the current subscription state.
 * Saving validates the form and sends the edited member to UserService. On success it writes the
 * returned user and the credentials back to preferences and closes the screen. Each network call
 * checks connectivity first, shows a progress dialog and dismisses it in both its response and
 * error callbacks. mUser is shared by all calls and blocks them when null.
 */
package com.prirovia.committo3.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prirovia.committo3.R;
import com.prirovia.committo3.customui.CommitTo3Switch;
import com.prirovia.committo3.helpers.CommitTo3Log;
import com.prirovia.committo3.helpers.FormValidator;
import com.prirovia.committo3.helpers.GroupComparator;
import com.prirovia.committo3.models.Group;
import com.prirovia.committo3.models.User;
import com.prirovia.committo3.webservice.EmailService;
import com.prirovia.committo3.webservice.UserService;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoActivity extends CommitTo3AppCompatActivity {

    protected static String TAG = "UserInfoActivity";

    @InjectView(R.id.name) EditText mNameET;
    @InjectView(R.id.email) EditText mEmailET;
    @InjectView(R.id.password) EditText mPasswordET;
    @InjectView(R.id.root_layout) LinearLayout mRootLayout;

    /**
     * Wraps the layout's Switch; it is created in initViews, so it is null until then.
     */
    CommitTo3Switch mEmailSubscribeSwitch;

    /**
     * Set by isFormValid and read by onSaveClickListener; it holds the message of the first
     * failing check, or is empty when the form passes.
     */
    String errorMsg = "";
    User mUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.inject, and injection must finish before
        // initViews, which reads the injected fields.
        setContentView(R.layout.activity_user_info);
        ButterKnife.inject(this);
        initViews();
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("User Info");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mEmailSubscribeSwitch = new CommitTo3Switch(this, (Switch) findViewById(R.id.email_subscribe_switch));

        // mUser stays null when no user data is stored; the subscription calls and updateProfile
        // then do nothing.
        mUser = User.parse(getSessionData().getPreference("LOGGED_IN_USER_DATA"));

        if ( mUser != null ) {

            if ( mUser.getName() != null ) {
                mNameET.setText(mUser.getName());
            }

            if ( mUser.getEmail() != null ) {
                mEmailET.setText(mUser.getEmail());
            }

            // The password field is filled from the stored password, not from the user record.
            mPasswordET.setText(getSessionData().getPreference("LOGGED_IN_PASSWORD"));

        }

        // Turning the switch on subscribes and turning it off unsubscribes; without a loaded user
        // the change is ignored.
        mEmailSubscribeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if ( mUser == null ) {
                    return;
                }
                if (isChecked) {
                    subscribeEmails();
                } else {
                    unSubscribeEmails();
                }

            }
        });

        // Called after the listener is attached; the response sets the switch from the server's
        // answer.
        getEmailSubscribeSettings();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_user_profile, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // True marks the item as handled; only unmatched ids fall through to the superclass
        // result.
        boolean result = true;

        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        if ( id == android.R.id.home ) {
            onBackPressed();

        } else if (id == R.id.action_save) {
            onSaveClickListener();

        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    void onSaveClickListener() {

        if ( isFormValid() ) {

            updateProfile();

        } else {
            showSnackbarWithWhiteBg(mRootLayout, errorMsg);
        }

    }

    /**
     * Checks email, then password, then name as an else-if chain, so only the first failure sets
     * errorMsg; for example, a valid email and password with a blank name yield only
     * alert_invalid_name.
     */
    private boolean isFormValid() {

        boolean formOK = true;

        String emailStr = mEmailET.getText().toString().trim();
        String passwordStr = mPasswordET.getText().toString().trim();
        String nameStr = mNameET.getText().toString().trim();

        // Cleared on every call so a message from an earlier failed attempt does not linger after
        // a pass.
        errorMsg = "";

        // Both the required check and the format check must pass; an empty email fails the first
        // and short-circuits past the second.
        if ( !FormValidator.requiredField(emailStr, 1) || !FormValidator.validateEmail(emailStr) ) {

            formOK = false;
            errorMsg = getResources().getString(R.string.alert_invalid_email);

        } else if ( !FormValidator.requiredField(passwordStr, 6) ) {

            formOK = false;
            errorMsg = getResources().getString(R.string.alert_invalid_password);

        } else if ( nameStr == null || nameStr.length() < 1 ) {

            formOK = false;
            errorMsg = getResources().getString(R.string.alert_invalid_name);

        }

        return formOK;
    }

    /**
     * Does nothing without a loaded user, since the request needs its id.
     */
    private void updateProfile() {

        if ( mUser != null ) {

            JSONObject jsonObj = new JSONObject();
            JSONObject memberObj = new JSONObject();

            try {

                // Without a connection the snackbar is shown and no request or dialog is started.
                if ( hasNetworkConnection() ) {
                    showRandomProgressDialog();
                } else {
                    showSnackbarWithWhiteBg(mRootLayout, getResources().getString(R.string.no_internet));
                    return;
                }

                // Email and name are sent trimmed, as validation read them.
                memberObj.put("email", mEmailET.getText().toString().trim());
                // The password is sent as typed, untrimmed, although validation checked its
                // trimmed form.
                memberObj.put("password", mPasswordET.getText().toString());
                memberObj.put("name", mNameET.getText().toString().trim());
                jsonObj.put("member", memberObj);

                // The request runs asynchronously; both listeners below dismiss the dialog shown
                // above.
                UserService.updateUser(UserInfoActivity.this, mUser.getId(), jsonObj, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(final JSONObject jsonObject) {

                        CommitTo3Log.d(TAG, "Response: " + jsonObject.toString());

                        try {
                            dismissProgressDialog();
                            // The response carries the user as a string under member.member, which
                            // User.parse decodes.
                            User user = User.parse(jsonObject.getJSONObject("member").getString("member"));

                            // Sort groups array list
                            ArrayList<Group> groupArrayList = user.getGroupArrayList();
                            // Groups are sorted with GroupComparator before storing, so the saved
                            // user keeps that order.
                            if (groupArrayList != null) {
                                Collections.sort(groupArrayList, new GroupComparator());
                            }

                            // Store user details in preferences
                            getSessionData().setPreference("LOGGED_IN_USER_DATA", User.getUserData(user));
                            // Email and password are stored from the fields, matching what was
                            // just sent.
                            getSessionData().setPreference("LOGGED_IN_EMAIL", mEmailET.getText().toString().trim());
                            getSessionData().setPreference("LOGGED_IN_PASSWORD", mPasswordET.getText().toString());

                            // The screen closes only after all three preferences are written.
                            finish();

                        } catch (JSONException e) {
                            // A malformed response leaves the screen open; the dialog was already
                            // dismissed before parsing.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CommitTo3Log.d(TAG, "Error: " + error.toString());
                        // A failed request only logs and dismisses the dialog; the screen stays
                        // open with the edited values.
                        dismissProgressDialog();
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
                // Reached if building the request body throws; the dialog shown earlier is closed
                // here.
                dismissProgressDialog();
            }

        }

    }

    /**
     * Sends the stored user's email with the resource key to EmailService.subscribeEmails; the
     * response is only logged.
     */
    private void subscribeEmails() {

        if ( !hasNetworkConnection() ) {
            showSnackbarWithBlueBg(mRootLayout, getResources().getString(R.string.no_internet));
            return;
        } else {
            showRandomProgressDialog();
        }

        JSONObject jsonObject = new JSONObject();

        try {

            // The key comes from string resources and goes into every email-service payload in
            // this class.
            jsonObject.put("key", getResources().getString(R.string.mandrill_email_key));
            jsonObject.put("email", mUser.getEmail());
            EmailService.subscribeEmails(UserInfoActivity.this, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(final JSONObject jsonObject) {

                    CommitTo3Log.d(TAG, "Response: " + jsonObject.toString());
                    dismissProgressDialog();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    CommitTo3Log.d(TAG, "Error: " + error.toString());
                    dismissProgressDialog();
                }
            });

        } catch (JSONException e) { }

    }

    /**
     * Mirrors subscribeEmails with the same payload but calls EmailService.unSubscribeEmails.
     */
    private void unSubscribeEmails() {

        if ( !hasNetworkConnection() ) {
            showSnackbarWithBlueBg(mRootLayout, getResources().getString(R.string.no_internet));
            return;
        } else {
            showRandomProgressDialog();
        }

        JSONObject jsonObject = new JSONObject();

        try {

            jsonObject.put("key", getResources().getString(R.string.mandrill_email_key));
            jsonObject.put("email", mUser.getEmail());
            EmailService.unSubscribeEmails(UserInfoActivity.this, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(final JSONObject jsonObject) {

                    CommitTo3Log.d(TAG, "Response: " + jsonObject.toString());
                    dismissProgressDialog();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    CommitTo3Log.d(TAG, "Error: " + error.toString());
                    dismissProgressDialog();
                }
            });

        } catch (JSONException e) { }

    }

    /**
     * Fetches the user's email preference list and sets the switch from it; returns early without
     * a user or a connection.
     */
    private void getEmailSubscribeSettings() {

        if ( mUser == null ) {
            return;
        }
        if ( !hasNetworkConnection() ) {
            showSnackbarWithBlueBg(mRootLayout, getResources().getString(R.string.no_internet));
            return;
        } else {
            showRandomProgressDialog();
        }

        JSONObject jsonObject = new JSONObject();

        try {

            jsonObject.put("key", getResources().getString(R.string.mandrill_email_key));
            jsonObject.put("email", mUser.getEmail());
            EmailService.getEmailPref(UserInfoActivity.this, jsonObject, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(final JSONArray jsonArray) {

                    CommitTo3Log.d(TAG, "Response: " + jsonArray.toString());
                    dismissProgressDialog();

                    if ( jsonArray != null ) {

                        // An empty list turns the switch on and any entry turns it off; for
                        // example, [] gives checked and a one-element array gives unchecked.
                        if ( jsonArray.length() == 0 ) {
                            mEmailSubscribeSwitch.silentlySetChecked(true);
                        } else {
                            mEmailSubscribeSwitch.silentlySetChecked(false);
                        }

                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    CommitTo3Log.d(TAG, "Error: " + error.toString());
                    dismissProgressDialog();
                }
            });

        } catch (JSONException e) { }
    }

}

/*
 * Shows the settings screen, greying out or enabling rows according to login and subscription
 * flags read from session data, and sends each row tap to another screen or action. On creation it
 * binds views, fills up to three team rows from the stored user and, when a stored user exists,
 * refreshes the team list from GroupService. When TeamSettingsActivity returns RESULT_OK, the
 * activity refetches both groups and user, and later returns RESULT_OK itself with an
 * IS_USER_DATA_REFRESHED extra when the user backs out. Logging out clears the stored session and
 * restarts the app at HomeActivity in a new task.
 */
package com.prirovia.committo3.activities;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.prirovia.committo3.R;
import com.prirovia.committo3.helpers.CommitTo3Log;
import com.prirovia.committo3.helpers.GroupComparator;
import com.prirovia.committo3.models.Group;
import com.prirovia.committo3.models.User;
import com.prirovia.committo3.webservice.GroupService;
import com.prirovia.committo3.webservice.LogoutService;
import com.prirovia.committo3.webservice.UserService;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsActivity extends CommitTo3AppCompatActivity {

    /**
     * This tag is passed to CommitTo3Log in every network response and error callback in this
     * class.
     */
    protected static String TAG = "SettingsActivity";

    private Context mCtx;

    //Views
    private Toolbar mToolbar;

    @InjectView(R.id.root_layout) LinearLayout mRootLayout;

    @InjectView(R.id.login_status) TextView mLoginStatusTV;

    @InjectView(R.id.user_info) TextView mUserInfoTV;

    @InjectView(R.id.photo) TextView mPhotoTV;

    @InjectView(R.id.subscription) TextView mSubscriptionTV;

    /**
     * The three team rows match positions 0, 1 and 2 of the user's sorted group list. Their text
     * is either a group name or the "Add New Team" placeholder.
     */
    @InjectView(R.id.add_new_team_one) TextView mAddNewTeam1TV;

    @InjectView(R.id.add_new_team_two) TextView mAddNewTeam2TV;

    @InjectView(R.id.add_new_team_three) TextView mAddNewTeam3TV;

    @InjectView(R.id.how_it_started) TextView mHowItStartedTV;

    @InjectView(R.id.about_us) TextView mAboutUsTV;

    @InjectView(R.id.privacy_policy) TextView mPrivacyTV;

    @InjectView(R.id.contact_support) TextView mContactSupportTV;

    @InjectView(R.id.app_rating) TextView mPlayStoreRatingTV;

    //Members
    boolean isUserLoggedIn;
    /**
     * isUserLoggedIn and isSubscribed are read once in initViews and never reread, so a login made
     * from LoginActivity shows up only when this activity is created again.
     */
    boolean isSubscribed;
    /**
     * Only fetchUser's success callback sets this to true, and only while isSuccessIntent is set.
     * returnSuccessIntent reports it to the caller as IS_USER_DATA_REFRESHED.
     */
    boolean isUserDataRefreshed;
    /**
     * Set when TeamSettingsActivity returns RESULT_OK and never cleared afterwards. While it is
     * true, onBackPressed sets this activity's result before leaving.
     */
    boolean isSuccessIntent;

    /**
     * Parsed from the stored LOGGED_IN_USER_DATA and may be null, in which case initViews skips
     * the group refresh. fetchUser later replaces it with the server's copy.
     */
    private User mUser;
    /**
     * Starts empty. initViews may replace it with the stored user's list, which could be null, so
     * the team-row code tests it for null before checking its size.
     */
    private ArrayList<Group> groupArrayList = new ArrayList<>();

    //Finals
    private static final int CREATE_DELETE_GROUP = 6000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.inject, because the injector treats every
        // bound id as required and fails if one is missing.
        setContentView(R.layout.activity_settings);

        ButterKnife.inject(this);

        hideKeyboard();

        mCtx = this;

        // initViews reads the injected fields, so it has to run after inject.
        initViews();

    }

    /**
     * Sets up the toolbar, loads the session flags and the stored user, then sets how each row
     * looks. When logged out, all six account and team rows are dimmed to 0.5 alpha and disabled.
     * When logged in but not subscribed, only the subscription row stays active. When subscribed,
     * all six rows are active. Team names from storage appear at once and are overwritten when
     * getGroups replies.
     */
    private void initViews() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        getSupportActionBar().setTitle("Settings");
        // The up arrow arrives in onOptionsItemSelected as android.R.id.home and is handled the
        // same way as the back button.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        isUserLoggedIn = getSessionData().getBooleanPreference("IS_USER_LOGGED_IN");
        isSubscribed = getSessionData().getBooleanPreference("IS_SUBSCRIBED");
        // User.parse receives whatever string is stored, including the null that clearDataOnLogout
        // writes.
        mUser = User.parse(getSessionData().getPreference("LOGGED_IN_USER_DATA"));


        if (isUserLoggedIn) {

            mLoginStatusTV.setText("LOG OUT");

            if (mUser != null) {
                groupArrayList = mUser.getGroupArrayList();
                // getGroups runs asynchronously, so its reply arrives after this method has
                // finished and then rewrites the team rows and the stored user.
                getGroups();
            }

            if (isSubscribed) {
                mUserInfoTV.setAlpha(1.0f);
                mPhotoTV.setAlpha(1.0f);
                mSubscriptionTV.setAlpha(1.0f);
                mUserInfoTV.setClickable(true);
                mPhotoTV.setClickable(true);
                mSubscriptionTV.setClickable(true);

                mAddNewTeam1TV.setAlpha(1.0f);
                mAddNewTeam2TV.setAlpha(1.0f);
                mAddNewTeam3TV.setAlpha(1.0f);
                mAddNewTeam1TV.setClickable(true);
                mAddNewTeam2TV.setClickable(true);
                mAddNewTeam3TV.setClickable(true);

            } else {
                mUserInfoTV.setAlpha(0.5f);
                mPhotoTV.setAlpha(0.5f);
                // The subscription row stays active for users who are not subscribed, so they can
                // subscribe from this screen.
                mSubscriptionTV.setAlpha(1.0f);
                mUserInfoTV.setClickable(false);
                mPhotoTV.setClickable(false);
                mSubscriptionTV.setClickable(true);

                mAddNewTeam1TV.setAlpha(0.5f);
                mAddNewTeam2TV.setAlpha(0.5f);
                mAddNewTeam3TV.setAlpha(0.5f);
                mAddNewTeam1TV.setClickable(false);
                mAddNewTeam2TV.setClickable(false);
                mAddNewTeam3TV.setClickable(false);
            }

            // Only the first three groups get a row, and later ones are skipped. For example, five
            // groups fill the rows with groups 0, 1 and 2. With two groups, the third row keeps
            // its layout text.
            if (groupArrayList != null && groupArrayList.size() > 0) {

                ArrayList<Group> teams = mUser.getGroupArrayList();

                for (int i = 0; i < teams.size(); i++) {

                    if (i == 0) {
                        mAddNewTeam1TV.setText(teams.get(i).getName());
                    } else if (i == 1) {
                        mAddNewTeam2TV.setText(teams.get(i).getName());
                    } else if (i == 2) {
                        mAddNewTeam3TV.setText(teams.get(i).getName());
                    }
                }
            }

        } else {

            mLoginStatusTV.setText("LOG IN");
            mUserInfoTV.setAlpha(0.5f);
            mPhotoTV.setAlpha(0.5f);
            mSubscriptionTV.setAlpha(0.5f);
            mAddNewTeam1TV.setAlpha(0.5f);
            mAddNewTeam2TV.setAlpha(0.5f);
            mAddNewTeam3TV.setAlpha(0.5f);

            mUserInfoTV.setClickable(false);
            mPhotoTV.setClickable(false);
            mSubscriptionTV.setClickable(false);
            mAddNewTeam1TV.setClickable(false);
            mAddNewTeam2TV.setClickable(false);
            mAddNewTeam3TV.setClickable(false);
        }
    }

    @Override
    public void onBackPressed() {
        // The result has to be set before super.onBackPressed finishes the activity, or the caller
        // would not receive it.
        if (isSuccessIntent) {
            returnSuccessIntent();
        }
        super.onBackPressed();

    }

    @OnClick(R.id.login_status)
    void loginLogoutListener(){
        // Uses the login flag read in onCreate. A logged-in user is asked to confirm logging out;
        // otherwise LoginActivity opens on top of this screen, which stays in the back stack.
        if (isUserLoggedIn) {
            showLogoutDialog();
        } else {
            Intent mainIntent = new Intent(this, LoginActivity.class);
            startActivity(mainIntent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only the positive button acts. Cancel, or dismissing the dialog, leaves the session
     * unchanged.
     */
    private void showLogoutDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
        builder.setTitle("LOG OUT?");
        builder.setMessage("Are you sure you want to log out of CommitTo3?");
        builder.setPositiveButton("Log Out", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                doLogout();

            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // do nothing.
            }
        });

        AlertDialog mAlertDialog = builder.create();
        mAlertDialog.show();
    }

    private void doLogout() {

        // When offline, the server is not told and the local session is cleared anyway. When
        // online, the session is cleared in both the success and the error callback, so a failed
        // request does not keep the user logged in.
        if (!hasNetworkConnection()) {

            clearDataOnLogout();

        } else {
            LogoutService.logout(this, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject jsonObject) {

                    CommitTo3Log.d(TAG, "Response: " + jsonObject.toString());
                    clearDataOnLogout();

                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                    CommitTo3Log.d(TAG, "Error: " + error.toString());
                    clearDataOnLogout();
                }
            });
        }
    }

    /**
     * Removes the login flag, the stored user and the stored credentials, but leaves IS_SUBSCRIBED
     * untouched. CLEAR_TASK together with NEW_TASK replaces the whole back stack with
     * HomeActivity, so Back cannot return to logged-in screens.
     */
    private void clearDataOnLogout() {
        getSessionData().setPreference("IS_USER_LOGGED_IN", false);
        getSessionData().setPreference("LOGGED_IN_USER_DATA", null);
        getSessionData().setPreference("LOGGED_IN_EMAIL", null);
        getSessionData().setPreference("LOGGED_IN_PASSWORD", null);
        Intent mainIntent = new Intent(this, HomeActivity.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(mainIntent);
        finish();
    }

    @OnClick(R.id.about_us)
    void aboutUsClickListener(){
        Intent intent = new Intent(this, AboutUsActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.privacy_policy)
    void privacyClickListener(){
        Intent intent = new Intent(this, PdfViewActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.contact_support)
    void contactSupportClickListener(){
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:")); // only email apps should handle this
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@app.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, "Support Question - CommitTo3");
        // If no installed app handles mailto, resolveActivity returns null and the tap does
        // nothing instead of throwing.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    @OnClick(R.id.app_rating)
    void appRateClickListener(){
        // The market scheme targets the store app. If nothing handles it, the
        // ActivityNotFoundException branch opens the same listing over the web. The flags open the
        // store as a separate document task that is kept out of history, so returning from it
        // lands back on settings.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent playStoreIntent = new Intent(Intent.ACTION_VIEW, uri);
        playStoreIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(playStoreIntent);
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    @OnClick(R.id.how_it_started)
    void howItStartedClickListener(){
        Intent intent = new Intent(this, HowItStartedActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.subscription)
    void subscriptionClickListener(){
        Intent intent = new Intent(this, SubscriptionActivity.class);
        intent.putExtra("EXTRA_INTENT_IS_SUBSCRIPTION_SETTINGS", true);
        startActivity(intent);
    }

    @OnClick(R.id.user_info)
    void userInfoClickListener(){
        Intent intent = new Intent(this, UserInfoActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.photo)
    void userPhotoClickListener(){
        Intent intent = new Intent(this, UserAvatarActivity.class);
        startActivity(intent);
    }

    /**
     * Each team row opens TeamSettingsActivity with its position in TEAM_POS. EXTRA_INTENT_TEAM_ID
     * is added only when the user's list has a group at that position. For example, with two
     * groups, tapping row three sends position 2 and no id.
     */
    @OnClick(R.id.add_new_team_one)
    void userAddTeamOneOnClickListener(){
        Intent intent = new Intent(this, TeamSettingsActivity.class);
        intent.putExtra("TEAM_POS", 0);

        if (groupArrayList != null && groupArrayList.size() > 0) {

            ArrayList<Group> teams = mUser.getGroupArrayList();

            for (int i = 0; i < teams.size(); i++) {

                if (i == 0) {
                    intent.putExtra("EXTRA_INTENT_TEAM_ID", teams.get(i).getId());
                }
            }
        }

        // The shared request code sends the reply to onActivityResult, which refreshes the groups
        // and the user on RESULT_OK.
        startActivityForResult(intent, CREATE_DELETE_GROUP);
    }

    @OnClick(R.id.add_new_team_two)
    void userAddTeamTwoOnClickListener(){
        Intent intent = new Intent(this, TeamSettingsActivity.class);
        intent.putExtra("TEAM_POS", 1);
        if (groupArrayList != null && groupArrayList.size() > 0) {

            ArrayList<Group> teams = mUser.getGroupArrayList();

            for (int i = 0; i < teams.size(); i++) {

                if (i == 1) {
                    intent.putExtra("EXTRA_INTENT_TEAM_ID", teams.get(i).getId());
                }
            }
        }

        startActivityForResult(intent, CREATE_DELETE_GROUP);
    }

    @OnClick(R.id.add_new_team_three)
    void userAddTeamThreeOnClickListener(){
        Intent intent = new Intent(this, TeamSettingsActivity.class);
        intent.putExtra("TEAM_POS", 2);
        if (groupArrayList != null && groupArrayList.size() > 0) {

            ArrayList<Group> teams = mUser.getGroupArrayList();

            for (int i = 0; i < teams.size(); i++) {

                if (i == 2) {
                    intent.putExtra("EXTRA_INTENT_TEAM_ID", teams.get(i).getId());
                }
            }
        }

        startActivityForResult(intent, CREATE_DELETE_GROUP);
    }

    /**
     * When offline, shows a snackbar on the root layout and leaves the rows as they are. A failed
     * request is only logged, and the rows keep their current text.
     */
    private void getGroups() {
        if (!hasNetworkConnection()) {

            showSnackbarWithWhiteBg(mRootLayout, getResources().getString(R.string.no_internet));
        } else {
            GroupService.getTeams(this, mUser.getId(), new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject jsonObject) {

                    CommitTo3Log.d(TAG, "Response: " + jsonObject.toString());


                    handleGroupsResponse(jsonObject);

                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                    CommitTo3Log.d(TAG, "Error: " + error.toString());
                }
            });
        }
    }

    /**
     * Parses the "groups" array with Gson, replaces the list's contents and sorts it with
     * GroupComparator, the same comparator fetchUser uses. It then saves the user back to session
     * storage and fills the rows from the sorted list. If the "groups" key is missing, a
     * JSONException is thrown and printed, and the list and rows stay unchanged.
     */
    private void handleGroupsResponse(JSONObject jsonObject) {

        try {
            Gson gson = new GsonBuilder().serializeNulls().create();

            String groupsArrayString = jsonObject.getString("groups");

            Group[] groupData = gson.fromJson(groupsArrayString, Group[].class);

            // Clearing before refilling means repeated calls, from initViews and from each
            // RESULT_OK, replace the groups rather than adding duplicates.
            groupArrayList.clear();
            for (Group group : groupData) {
                groupArrayList.add(group);
            }


            // All three rows are reset first because fewer names may follow. For example, going
            // from three groups to two leaves row three showing "Add New Team" instead of the
            // deleted team's name.
            mAddNewTeam1TV.setText("Add New Team");
            mAddNewTeam2TV.setText("Add New Team");
            mAddNewTeam3TV.setText("Add New Team");

            // Sorting happens before storing, so the saved user, the rows and the click handlers
            // all use the same order.
            Collections.sort(groupArrayList, new GroupComparator());

            mUser.setGroupArrayList(groupArrayList);
            getSessionData().setPreference("LOGGED_IN_USER_DATA", User.getUserData(mUser));

            if (groupArrayList != null && groupArrayList.size() > 0) {

                for (int i = 0; i < groupArrayList.size(); i++) {

                    if (i == 0) {
                        mAddNewTeam1TV.setText(groupArrayList.get(i).getName());
                    } else if (i == 1) {
                        mAddNewTeam2TV.setText(groupArrayList.get(i).getName());
                    } else if (i == 2) {
                        mAddNewTeam3TV.setText(groupArrayList.get(i).getName());
                    }
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both requests start together and can finish in either order. Each one writes
        // LOGGED_IN_USER_DATA, so whichever reply arrives last decides what is stored.
        if (requestCode == CREATE_DELETE_GROUP) {
            if (resultCode == RESULT_OK) {
                isSuccessIntent = true;
                // Resetting this before fetchUser makes the flag report whether this particular
                // refetch stored a user before the user leaves.
                isUserDataRefreshed = false;
                getGroups();
                fetchUser();
            }
        }
    }

    /**
     * Only sets the result. Finishing the activity is left to the super call in onBackPressed.
     */
    private void returnSuccessIntent() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("IS_USER_DATA_REFRESHED", isUserDataRefreshed);
        setResult(RESULT_OK, returnIntent);
    }

    /**
     * Takes the user id from session storage rather than from mUser, so nothing is requested when
     * no user is stored. It replaces mUser with the server's "member" object, sorts its groups the
     * same way handleGroupsResponse does, and stores the result. When offline, it shows the same
     * snackbar as getGroups.
     */
    private void fetchUser() {
        if (!hasNetworkConnection()) {

            showSnackbarWithWhiteBg(mRootLayout, getResources().getString(R.string.no_internet));
        } else {

            User userDataLocal = null;
            String userDataString = getSessionData().getPreference("LOGGED_IN_USER_DATA");
            if (userDataString != null) {
                userDataLocal = User.parse(userDataString);
            }

            if (userDataLocal != null) {
                UserService.getUser(this, userDataLocal.getId(), new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject jsonObject) {

                        CommitTo3Log.d(TAG, "Response: " + jsonObject.toString());

                        try {
                            mUser = User.parse(jsonObject.getString("member"));
                            ArrayList<Group> groups = mUser.getGroupArrayList();
                            if (groups != null) {
                                Collections.sort(groups, new GroupComparator());
                            }
                            getSessionData().setPreference("LOGGED_IN_USER_DATA", User.getUserData(mUser));

                            // The refreshed flag is raised only once the user has been stored.
                            if (isSuccessIntent) {
                                isUserDataRefreshed = true;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        CommitTo3Log.d(TAG, "Error: " + error.toString());
                    }
                });
            }
        }
    }
}

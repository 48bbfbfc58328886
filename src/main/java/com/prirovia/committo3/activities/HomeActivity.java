/*
 * Home screen that hosts a navigation drawer and swaps either a personal commits fragment or a
 * team fragment into the container. Drawer taps pass through displayView, which checks the
 * logged-in and subscribed flags in session preferences and the cached user's groups before
 * opening a team or showing a sign up, log in, purchase or create-team dialog. The user JSON
 * cached under LOGGED_IN_USER_DATA is the shared state. Creating a team posts to the group
 * service, then fetchUser reloads the user, sorts its groups, rewrites the cache and refreshes the
 * drawer. Returning from settings either rebuilds the drawer from the cache or refetches first,
 * and isGroupSettingsChanged decides which refresh path fetchUser takes.
 */
package com.prirovia.committo3.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prirovia.committo3.R;
import com.prirovia.committo3.adapters.TeamPagerAdapter;
import com.prirovia.committo3.customui.SlidingTabLayout;
import com.prirovia.committo3.fragments.NavigationDrawerFragment;
import com.prirovia.committo3.fragments.PersonalCommitsFragment;
import com.prirovia.committo3.fragments.TeamFragment;
import com.prirovia.committo3.helpers.CommitTo3Log;
import com.prirovia.committo3.helpers.GroupComparator;
import com.prirovia.committo3.models.Group;
import com.prirovia.committo3.models.User;
import com.prirovia.committo3.webservice.GroupService;
import com.prirovia.committo3.webservice.UserService;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends CommitTo3AppCompatActivity implements NavigationDrawerFragment.NavigationDrawerListener {
    /**
     * Log tag passed to CommitTo3Log in the network callbacks.
     */
    protected static String TAG = "HomeActivity";
    @InjectView(R.id.root_layout)
    LinearLayout mRootLayout;
    /**
     * Drawer position of the fragment now shown: 0 for personal commits, team index plus one for a
     * team; compared with teamCount when team settings change.
     */
    private int currentNavDrawerPosSelected;
    TeamPagerAdapter adapter;
    /**
     * Set true only when a settings result needs a refetch; it makes fetchUser show progress and
     * take the settings refresh path, and is cleared by refreshDrawerAsTeamSettingsChanged or when
     * no cached user exists.
     */
    boolean isGroupSettingsChanged;
    /**
     * Request codes for startActivityForResult; onActivityResult acts only on SETTINGS.
     */
    private static final int SIGN_UP = 1000;
    private static final int LOG_IN = 1001;
    private static final int SUBSCRIPTION = 1002;
    private static final int SETTINGS = 1003;
    Toolbar mToolbar;
    CharSequence Titles[] = {"COMMITS", "TEAM, STATS"};
    int NumOfTabs = 3;
    private Context ctx;
    private String[] leftSliderData = {"Home", "Android", "Sitemap", "About", "Contact Me"};
    private ArrayAdapter<String> navigationDrawerAdapter;
    private ListView leftDrawerList;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationDrawerFragment mNavigationDrawerFragment;
    private User mUser;
    ViewPager pager;
    SlidingTabLayout tabs;
    private String errorMsg = "";
    /**
     * Number of groups on mUser; left unchanged whenever the parsed user or its group list is
     * null, so it keeps the earlier count instead of dropping to zero.
     */
    private int teamCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.inject(this);
        initViews();
    }

    private void initViews() {
        // Creating The Toolbar and setting it as the Toolbar for the activity
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("CommitTo3");
        // Registering this activity as the drawer listener routes drawer taps to
        // onDrawerItemSelected and so to displayView.
        mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        mNavigationDrawerFragment.setDrawerListener(this);
        // Setup the Navigation Drawer
        mNavigationDrawerFragment.setUp(
                R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), mToolbar);

        // Loads the user saved in session preferences; with no user or no group list, teamCount
        // stays 0.
        mUser = User.parse(getSessionData().getPreference("LOGGED_IN_USER_DATA"));
        if (mUser != null && mUser.getGroupArrayList() != null) {
            teamCount = mUser.getGroupArrayList().size();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        boolean handled = false;
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            hideKeyboard();
            Intent mainIntent = new Intent(HomeActivity.this, SettingsActivity.class);
            // Started for result so onActivityResult can refresh the drawer when settings change
            // teams.
            startActivityForResult(mainIntent, SETTINGS);
            handled = true;
        } else {
            // Any other item goes to the base class, whose return value tells the framework
            // whether the click was consumed.
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onDrawerItemSelected(int position) {
        displayView(position);
    }

    private void OpenPersonalCommits() {
        currentNavDrawerPosSelected = 0;
        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
        PersonalCommitsFragment commitsFragment = PersonalCommitsFragment.newInstance();
        // replace removes whatever fragment is in container_body, so only one screen is shown at a
        // time.
        tx.replace(R.id.container_body, commitsFragment, "commitsFragment");
        tx.commit();
    }

    private void OpenTeamFragment(int teamPos, int groupId) {
        // Offset by one so the stored value matches the drawer position, e.g. team index 1 is
        // drawer position 2.
        currentNavDrawerPosSelected = teamPos + 1;
        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
        TeamFragment teamFragment = TeamFragment.newInstance(teamPos, groupId);
        tx.replace(R.id.container_body, teamFragment, "TeamFragment");
        tx.commit();
    }

    private void displayView(int position) {

        // Both flags are read on every tap, so values stored by other screens apply on the next
        // selection.
        boolean isUserLoggedIn = getSessionData().getBooleanPreference("IS_USER_LOGGED_IN");
        boolean isSubscribed = getSessionData().getBooleanPreference("IS_SUBSCRIBED");

        // Positions 1 to 3 map to group index position - 1 and need login, subscription and enough
        // groups; e.g. position 2 needs a list size above 1 and opens the group at index 1,
        // otherwise the create-team dialog shows.
        switch (position) {
            case 0:
                OpenPersonalCommits();
                break;
            case 1:
                if (isUserLoggedIn) {
                    if (isSubscribed) {
                        if ((mUser != null && mUser.getGroupArrayList() != null) && (mUser.getGroupArrayList().size() > 0)) {
                            OpenTeamFragment(position - 1, mUser.getGroupArrayList().get(0).getId());
                        } else {
                            showCreateTeamDialog();
                        }
                    } else {
                        purchaseRequiredDialog();
                    }
                } else {
                    // A logged-out tap on position 1 offers sign up, while position 2 offers log
                    // in instead.
                    showCreateAccountDialog();
                }
                break;
            case 2:
                if (isUserLoggedIn) {
                    if (isSubscribed) {
                        if ((mUser != null && mUser.getGroupArrayList() != null) && (mUser.getGroupArrayList().size() > 1)) {
                            OpenTeamFragment(position - 1, mUser.getGroupArrayList().get(1).getId());
                        } else {
                            showCreateTeamDialog();
                        }
                    } else {
                        purchaseRequiredDialog();
                    }
                } else {
                    showLogInDialog();
                }
                break;
            case 3:
                if (isUserLoggedIn) {
                    if (isSubscribed) {
                        if ((mUser != null && mUser.getGroupArrayList() != null) && (mUser.getGroupArrayList().size() > 2)) {
                            OpenTeamFragment(position - 1, mUser.getGroupArrayList().get(2).getId());
                        } else {
                            showCreateTeamDialog();
                        }
                    } else {
                        purchaseRequiredDialog();
                    }
                }
                // At position 3 a logged-out user gets no dialog; the case just ends.
                break;
        }
    }

    private void showCreateAccountDialog() {
        // Framework AlertDialog: Sign Up opens SignUpActivity for result, and Cancel only
        // dismisses.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("Please Create An Account");
        builder.setMessage("To experience the full power of CommitTo3, please create an account and then upgrade to premium to create teams with friends, family, and colleagues.");

        builder.setPositiveButton("Sign Up", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface pDialogInterface, int which) {
                Intent mainIntent = new Intent(HomeActivity.this, SignUpActivity.class);
                startActivityForResult(mainIntent, SIGN_UP);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface pDialogInterface, int which) {
            }
        });
        android.app.AlertDialog mAlertDialog = builder.create();
        mAlertDialog.show();
    }

    private void showLogInDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("Where are my teams?");
        builder.setMessage("You are not currently logged in. If you already have a CommitTo3 account, please log in to access your teams.");

        builder.setPositiveButton("Log In", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface pDialogInterface, int which) {
                Intent mainIntent = new Intent(HomeActivity.this, LoginActivity.class);
                startActivityForResult(mainIntent, LOG_IN);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface pDialogInterface, int which) {
            }
        });
        android.app.AlertDialog mAlertDialog = builder.create();
        mAlertDialog.show();
    }

    private void purchaseRequiredDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("Purchase Required");
        builder.setMessage("Creating, joining and accessing teams on CommitTo3 requires an active subscription. tap on Tell Me More for more information and pricing.");
        builder.setPositiveButton("Tell Me More", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface pDialogInterface, int which) {
                Intent mainIntent = new Intent(HomeActivity.this, SubscriptionActivity.class);
                // Passes false for the subscription-settings extra; the SUBSCRIPTION result is not
                // acted on in onActivityResult.
                mainIntent.putExtra("EXTRA_INTENT_IS_SUBSCRIPTION_SETTINGS", false);
                startActivityForResult(mainIntent, SUBSCRIPTION);
            }
        });
        builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface pDialogInterface, int which) {
            }
        });
        android.app.AlertDialog mAlertDialog = builder.create();
        mAlertDialog.show();
    }

    public void showCreateTeamDialog() {
        final Dialog dialog = new Dialog(this);
        // Title feature must be requested before setContentView, which is why it comes first.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_create_team);

        final EditText teamNameET = (EditText) dialog.findViewById(R.id.team_name);

        // The reset_btn view acts as the confirm button: it submits the entered name.
        Button resetButton = (Button) dialog.findViewById(R.id.reset_btn);
        resetButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String teamName = teamNameET.getText().toString();
                // toString never returns null, so length decides; an empty name keeps the dialog
                // open and shows the error on the root layout, while a spaces-only name passes
                // because it is not trimmed.
                if (teamName != null && teamName.length() > 0) {
                    createTeam(teamName);
                    dialog.dismiss();
                } else {
                    errorMsg = "Please enter a valid team name.";
                    showSnackbarWithWhiteBg(mRootLayout, errorMsg);
                    return;
                }

            }
        });
        Button cancelButton = (Button) dialog.findViewById(R.id.cancel_btn);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideKeyboard();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void createTeam(String teamName) {
        // Without a network no request is sent and no progress dialog is shown.
        if (!hasNetworkConnection()) {
            showSnackbarWithWhiteBg(mRootLayout, getResources().getString(R.string.no_internet));
            return;
        }
        // Progress shown here is dismissed on success, on error and on JSON failure.
        showRandomProgressDialog();
        JSONObject jsonObj = new JSONObject();
        JSONObject groupObj = new JSONObject();
        try {
            // Request body has the shape {"group": {"name": teamName}}.
            groupObj.put("name", teamName);
            jsonObj.put("group", groupObj);
            GroupService.createTeam(HomeActivity.this, mUser.getId(), jsonObj, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    CommitTo3Log.d(TAG, "Response: " + jsonObject.toString());
                    dismissProgressDialog();
                    showSnackbarWithWhiteBg(mRootLayout, "Team created.");
                    // Refetches the user so the new group reaches the cache and the drawer.
                    fetchUser();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    CommitTo3Log.d(TAG, "Error: " + error.toString());
                    dismissProgressDialog();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    private void fetchUser() {
        if (!hasNetworkConnection()) {
            showSnackbarWithWhiteBg(mRootLayout, getResources().getString(R.string.no_internet));
            return;
        }
        // Progress shows only for a settings-triggered refetch; after createTeam the caller has
        // already dismissed its own dialog.
        if (isGroupSettingsChanged) {
            showRandomProgressDialog();
        }
        // The id comes from the cache rather than mUser, so it reflects whatever was last stored.
        String userData = getSessionData().getPreference("LOGGED_IN_USER_DATA");
        User user = null;
        if (userData != null) {
            user = User.parse(userData);
        }
        if (user != null) {
            UserService.getUser(HomeActivity.this, user.getId(), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    CommitTo3Log.d(TAG, "Response: " + jsonObject.toString());
                    try {
                        // The user sits under the "member" key; if it is missing, getString throws
                        // JSONException, caught below.
                        mUser = User.parse(jsonObject.getString("member"));
                        ArrayList<Group> groupArrayList = mUser.getGroupArrayList();
                        if (groupArrayList != null) {
                            // Sorted before caching so the drawer and displayView index groups in
                            // the same GroupComparator order.
                            Collections.sort(groupArrayList, new GroupComparator());
                        }
                        // Writes the fresh user back so refreshDrawerAsTeamSettingsChanged and
                        // later launches parse the same data.
                        getSessionData().setPreference("LOGGED_IN_USER_DATA", User.getUserData(mUser));

                        if (mUser != null && mUser.getGroupArrayList() != null) {
                            teamCount = mUser.getGroupArrayList().size();
                        }
                        // The settings path rereads the cache and dismisses progress; the
                        // create-team path only refreshes and selects.
                        if (isGroupSettingsChanged) {
                            refreshDrawerAsTeamSettingsChanged();
                            dismissProgressDialog();
                        } else {
                            refreshDrawerViews();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        dismissProgressDialog();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    CommitTo3Log.d(TAG, "Error: " + error.toString());
                    dismissProgressDialog();
                }
            });
        } else if (isGroupSettingsChanged) {
            // No cached user: the flag is cleared and the progress shown above is dismissed so it
            // does not stay on screen.
            isGroupSettingsChanged = false;
            dismissProgressDialog();
        }
    }

    private void refreshDrawerViews() {
        // findFragmentById can return null, so the drawer is touched only when present.
        if (mNavigationDrawerFragment != null) {
            mNavigationDrawerFragment.refreshDrawerItems();
            // Selects drawer position teamCount, which displayView maps to group index teamCount -
            // 1, the last in sorted order; e.g. 2 groups select position 2 and group index 1.
            mNavigationDrawerFragment.itemSelected(teamCount);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, another request code or missing extras leave everything unchanged.
        if (requestCode == SETTINGS) {
            if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                boolean isUserDataRefreshed = data.getExtras().getBoolean("IS_USER_DATA_REFRESHED");
                if (isUserDataRefreshed) {
                    // Settings already refreshed the cached user, so the drawer is rebuilt from
                    // the cache. Otherwise the user is refetched first, and isGroupSettingsChanged
                    // makes fetchUser show progress and route back here.
                    refreshDrawerAsTeamSettingsChanged();
                } else {
                    isGroupSettingsChanged = true;
                    fetchUser();
                }
            }
        }

    }

    /**
     * Rebuilds the drawer from the cached user after team settings change. The flag is cleared
     * first so that later fetchUser calls take the plain refresh path.
     */
    private void refreshDrawerAsTeamSettingsChanged() {
        // Without the drawer fragment, nothing changes, not even the flag.
        if (mNavigationDrawerFragment != null) {
            isGroupSettingsChanged = false;
            mNavigationDrawerFragment.refreshDrawerItems();
            // Reparses the cache because settings or fetchUser may have rewritten it.
            mUser = User.parse(getSessionData().getPreference("LOGGED_IN_USER_DATA"));
            if (mUser != null && mUser.getGroupArrayList() != null) {
                teamCount = mUser.getGroupArrayList().size();
            }
            boolean isUserLoggedIn = getSessionData().getBooleanPreference("IS_USER_LOGGED_IN");
            boolean isSubscribed = getSessionData().getBooleanPreference("IS_SUBSCRIBED");
            if (isUserLoggedIn) {
                if (isSubscribed) {
                    // Reselects only when the current position is at or past the team count; e.g.
                    // position 3 with 2 teams gives 3 >= 2, so position 2 is selected. Position 0
                    // is left alone unless the count is 0.
                    if (currentNavDrawerPosSelected >= teamCount) {
                        mNavigationDrawerFragment.refreshDrawerItems();
                        mNavigationDrawerFragment.itemSelected(teamCount);
                    }
                }
            }
        }
    }


    /**
     * getRealMetrics needs API 17, which the version check guards.
     */
    @SuppressLint("NewApi")
    private int getSystemBarHeight() {
        int systembarHeight = 0;
        // Below API 17 the method returns 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Usable height leaves out system bars while real height is the full display; e.g.
            // 1920 real minus 1794 usable gives 126 pixels.
            int usableHeight = metrics.heightPixels;
            getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            int realHeight = metrics.heightPixels;
            if (realHeight > usableHeight)
                systembarHeight = realHeight - usableHeight;
            else
                systembarHeight = 0;
        }
        return systembarHeight;
    }

}

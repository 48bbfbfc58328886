/*
 * Drives a screen that creates a team, edits or deletes one the user owns, or leaves one the user
 * belongs to, switching among three layouts by the int mode (1 create, 2 owner, 3 member).
 * onCreate binds views and reads the intent extras. With a team id it fetches the user from the
 * server, finds that group, decides owner or member from its owner id and redraws; otherwise it
 * shows create mode. Every server change goes through GroupService with Volley callbacks, and each
 * success sets isSuccessIntent so leaving reports RESULT_OK. Workweek mode is kept only on the
 * device, as a JSON map in session preferences keyed by group id.
 */
package com.prirovia.committo3.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.prirovia.committo3.R;
import com.prirovia.committo3.adapters.GroupMembersAdapter;
import com.prirovia.committo3.customui.CommitTo3Switch;
import com.prirovia.committo3.helpers.CommitTo3Log;
import com.prirovia.committo3.helpers.GroupComparator;
import com.prirovia.committo3.models.Group;
import com.prirovia.committo3.models.Member;
import com.prirovia.committo3.models.User;
import com.prirovia.committo3.webservice.GroupService;
import com.prirovia.committo3.webservice.UserService;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class TeamSettingsActivity extends CommitTo3AppCompatActivity {
    /**
     * Tag passed to every CommitTo3Log call in this class.
     */
    protected static String TAG = "CreateNewTeamActivity";

    /**
     * Team name as last loaded or saved; the name watcher compares the edit text against it to
     * decide whether the save action is shown.
     */
    private String currentTeamName;

    /**
     * Stays 0 until loadBundleParams or a server response sets 1, 2 or 3. The workweek-mode
     * helpers read it and skip their work in the wrong mode, so callers set it before calling
     * them.
     */
    int mode;
    /**
     * Id of the team being shown; 0 until set from the intent extra or from a create response.
     */
    int groupId;
    /**
     * Message for the last failed validation, filled by isFormValid and shown in a snackbar by its
     * callers.
     */
    String errorMsg = "";
    /**
     * Starts as the user stored in session preferences and is replaced by the server copy when
     * fetchUser succeeds.
     */
    User mUser;
    /**
     * Null until onCreateOptionsMenu runs, which is why every use checks it first.
     */
    MenuItem saveMenuItem;
    int groupPos;
    /**
     * Set after any successful server change; onBackPressed then returns RESULT_OK to the caller.
     */
    boolean isSuccessIntent;

    /**
     * Mirrors the workweek switch so the choice made in create mode can be stored under the new
     * team id once createTeam gets one.
     */
    boolean isBusinessModeChecked = false;

    private GroupMembersAdapter mGroupMembersAdapter;
    /**
     * The same list instance the adapter displays, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private ArrayList<Member> mMemberArrayList;

    @InjectView(R.id.team_name)
    EditText mTeamNameET;

    @InjectView(R.id.team_owner)
    TextView mTeamOwnerTV;

    @InjectView(R.id.create_team)
    TextView mCreateTeamTV;

    @InjectView(R.id.delete_team)
    TextView mDeleteTeamTV;

    @InjectView(R.id.leave_team)
    TextView mLeaveTeamTV;

    @InjectView(R.id.root_layout)
    LinearLayout mRootLayout;

    @InjectView(R.id.members_list_view)
    SwipeMenuListView mMembersListView;

    @InjectView(R.id.members_layout)
    LinearLayout mMembersLayout;

    @InjectView(R.id.divider1)
    ImageView mDivider1IV;

    @InjectView(R.id.divider2)
    ImageView mDivider2IV;

    @InjectView(R.id.divider3)
    ImageView mDivider3IV;

    @InjectView(R.id.divider4)
    ImageView mDivider4IV;

    @InjectView(R.id.divider5)
    ImageView mDivider5IV;

    @InjectView(R.id.facebook_share_mode_layout)
    RelativeLayout mFBShareModeLayout;

    /**
     * Wraps the plain Switch from the layout; built in initViews, not injected.
     */
    CommitTo3Switch mFBShareSwitch;

    @InjectView(R.id.work_week_mode_layout)
    RelativeLayout mBusinessModeLayout;

    CommitTo3Switch mBusinessModeSwitch;

    /**
     * initViews needs the injected views, so ButterKnife.inject must run first; loadBundleParams
     * comes last because setUserMode touches the switches created in initViews.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_settings);
        ButterKnife.inject(this);

        initViews();
        hideKeyboard();

        loadBundleParams(getIntent().getExtras());
    }

    /**
     * A null bundle leaves mode at 0 and calls neither fetchUser nor setUserMode, so the layout
     * keeps its default visibilities. With a team id the mode is chosen later, when the fetched
     * user arrives.
     */
    private void loadBundleParams(Bundle pBundle) {
        if (pBundle != null) {
            groupPos = pBundle.getInt("TEAM_POS");
            if (pBundle.containsKey("EXTRA_INTENT_TEAM_ID")) {
                groupId = pBundle.getInt("EXTRA_INTENT_TEAM_ID");
                fetchUser();
            } else {
                mode = 1;
                setUserMode(mode);
            }
        }
    }

    /**
     * The create button is visible only in mode 1, where validation is limited to a non-blank
     * name.
     */
    @OnClick(R.id.create_team)
    void createTeamListener() {
        if (isFormValid()) {
            createTeam();
        } else {
            showSnackbarWithBlueBg(mRootLayout, errorMsg);
        }
    }

    @OnClick(R.id.delete_team)
    void deleteTeamListener() {
        showDeleteTeamDialog();
    }

    @OnClick(R.id.leave_team)
    void leaveTeamListener() {
        showLeaveTeamDialog();
    }

    @OnClick(R.id.work_week_mode_info)
    void businessModeInfoListener() {
        showBusinessModeInfoDialog();
    }

    @OnClick(R.id.facebook_share_info)
    void facebookShareInfoListener() {
        showFacebookShareInfoDialog();
    }

    /**
     * Sets up the toolbar, the member list with its swipe menu, both switches and their listeners;
     * nothing here depends on mode or groupId.
     */
    private void initViews() {
        /**
         * Setting toolbar as the ActionBar with setSupportActionBar() call
         */
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Team Settings");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Gives mUser a value before any request, since createTeam and the other service calls
        // pass mUser.getId().
        mUser = User.parse(getSessionData().getPreference("LOGGED_IN_USER_DATA"));
        mMemberArrayList = new ArrayList<Member>();
        mGroupMembersAdapter = new GroupMembersAdapter(TeamSettingsActivity.this, mMemberArrayList);
        mMembersListView.setAdapter(mGroupMembersAdapter);

        mFBShareSwitch = new CommitTo3Switch(this, (Switch)findViewById(R.id.fb_share_switch));
        mBusinessModeSwitch = new CommitTo3Switch(this, (Switch)findViewById(R.id.work_week_mode_switch));


        // Items are added promote first, then delete, so the swipe menu index 0 means promote and
        // 1 means delete in the click listener below.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override public void create(SwipeMenu menu) {
                // create "promote" item
                SwipeMenuItem promoteItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                promoteItem.setBackground(new ColorDrawable(getResources().getColor(R.color.appPrimaryColor)));
                // set item width
                promoteItem.setWidth(dp2px(100));
                // set item title
                promoteItem.setTitle("Promote");
                // set item title fontsize
                promoteItem.setTitleSize(16);
                // set item title font color
                promoteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(promoteItem);

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(dp2px(100));
                // set item title
                deleteItem.setTitle("Delete");
                // set item title fontsize
                deleteItem.setTitleSize(16);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };

        mMembersListView.setMenuCreator(creator);
        // Only a leftward swipe opens the menu.
        mMembersListView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);

        // set menu item click listener
        mMembersListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            // position indexes the adapter, which holds mMemberArrayList; that list is filled only
            // in owner mode, so these actions are reached only by the owner.
            @Override public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                Member member = mGroupMembersAdapter.getItem(position);
                switch (index) {
                    case 0: // Promote
                        showChangeOwnerDialog(member);
                        break;
                    case 1: // Delete
                        showDeleteMemberFromGroupDialog(member);
                        break;
                }
                return false;
            }
        });


        // Only onTextChanged acts; the other two callbacks are required by the interface.
        mTeamNameET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before,
                                      int count) {
                if (saveMenuItem != null) {
                    // Save is shown only in owner mode and when the text differs from the stored
                    // name. For example, with currentTeamName "Runners", typing "Runner" shows it,
                    // and typing back to "Runners" hides it.
                    if (mode == 2 && currentTeamName != null && !currentTeamName.equals(charSequence.toString())) {
                        saveMenuItem.setVisible(true);
                    } else {
                        saveMenuItem.setVisible(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Each toggle sends the new can_share value to the server right away; refreshGroupDetails
        // sets this switch through silentlySetChecked when showing server data.
        mFBShareSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateFBPermissionForTeam(isChecked);
            }
        });

        // In create mode updateBusinessModePermission stores nothing, so the flag saved here is
        // what createTeam writes once the team has an id.
        mBusinessModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateBusinessModePermission(isChecked);
                isBusinessModeChecked = isChecked;
            }
        });
    }

    /**
     * The result must be set before super.onBackPressed finishes the activity; without a success
     * the caller gets the default result.
     */
    @Override public void onBackPressed() {
        if (isSuccessIntent == true) {
            returnSuccessIntent();
        }
        super.onBackPressed();
    }

    /**
     * The name is trimmed first, so a name of only spaces fails validation.
     */
    private boolean isFormValid() {
        boolean formOK = true;

        String teamNameStr = mTeamNameET.getText().toString().trim();
        // Cleared on each call so a stale message from an earlier failure is never shown.
        errorMsg = "";

        if (teamNameStr == null || teamNameStr.length() < 1) {
            formOK = false;
            errorMsg = "Please enter a valid team name.";
        }

        return formOK;
    }

    /**
     * Creates a new team owned by the current user.
     */
    private void createTeam() {
        // Offline, nothing is sent and only a snackbar appears; the progress dialog is shown only
        // when a request is really made.
        if (!hasNetworkConnection()) {
            showSnackbarWithBlueBg(mRootLayout, getResources().getString(R.string.no_internet));
        } else {
            showRandomProgressDialog();
            JSONObject jsonObj = new JSONObject();
            JSONObject groupObj = new JSONObject();
            try {
                // The raw text is sent, so surrounding spaces that passed the trimmed check are
                // kept in the stored name.
                groupObj.put("name", mTeamNameET.getText().toString());
                jsonObj.put("group", groupObj);

                GroupService.createTeam(TeamSettingsActivity.this, mUser.getId(), jsonObj,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject jsonObject) {
                                CommitTo3Log.d(TAG, "Response: " + jsonObject.toString());
                                // Set before parsing, so the caller is told of the change even if
                                // the response cannot be parsed.
                                isSuccessIntent = true;
                                dismissProgressDialog();
                                showSnackbarWithBlueBg(mRootLayout, "Team created.");

                                // Update with new group
                                try {
                                    // The response carries the new group as JSON under "group";
                                    // its id becomes groupId for all later requests.
                                    Group group = Group.parse(
                                            jsonObject.getString("group"));
                                    groupId = group.getId();
                                    // Mode must already be 2 here because
                                    // updateBusinessModePermission only writes in modes 2 and 3;
                                    // refreshGroupDetails then recomputes the mode from the
                                    // group's owner id.
                                    mode = 2;

                                    updateBusinessModePermission(isBusinessModeChecked);
                                    refreshGroupDetails(group);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                CommitTo3Log.d(TAG, "Error: " + volleyError.toString());
                                dismissProgressDialog();
                            }
                        });
            } catch (JSONException e) {
                e.printStackTrace();
                dismissProgressDialog();
            }
        }
    }

    /**
     * The positive button calls deleteTeam; Cancel only closes the dialog.
     */
    private void showDeleteTeamDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(TeamSettingsActivity.this);
        builder.setTitle("Confirm Deleting Team");
        builder.setMessage("Are you sure you want to leave and delete team: " + mTeamNameET.getText()
                .toString() + "?");
        builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface pDialogInterface, int pI) {
                deleteTeam();
            }

        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface pDialogInterface, int pI) {
            }
        });
        AlertDialog mAlertDialog = builder.create();
        mAlertDialog.show();
    }

    /**
     * Deletes the current team.
     */
    private void deleteTeam() {
        // On success the screen returns to create mode and the device's workweek entry for this
        // team is removed. mode is set to 1 before deleteBusinessModePermission because that
        // method removes only in mode 1. groupId keeps the old id.
        if (!hasNetworkConnection()) {
            showSnackbarWithBlueBg(mRootLayout, getResources().getString(R.string.no_internet));
        } else {
            showRandomProgressDialog();

            GroupService.deleteTeam(TeamSettingsActivity.this, mUser.getId(), groupId,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            CommitTo3Log.d(TAG, "Response: " + jsonObject.toString());
                            dismissProgressDialog();
                            mode = 1;
                            setUserMode(mode);
                            isSuccessIntent = true;
                            // Clearing the text fires the name watcher; with mode already 1 it
                            // keeps the save action hidden.
                            mTeamNameET.setText("");
                            currentTeamName = "";
                            isBusinessModeChecked = false;

                            deleteBusinessModePermission(groupId);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            CommitTo3Log.d(TAG, "Error: " + volleyError.toString());
                            dismissProgressDialog();
                        }
                    });
        }
    }

    /**
     * The positive button calls leaveTeam; Cancel only closes the dialog.
     */
    private void showLeaveTeamDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(TeamSettingsActivity.this);
        builder.setTitle("Confirm Leaving Team");
        builder.setMessage("Are you sure you want to leave this team: " + mTeamNameET.getText()
                .toString() + "? Once you leave a team, a team member must invite you to join again");
        builder.setPositiveButton("Leave", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface pDialogInterface, int pI) {
                leaveTeam();
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface pDialogInterface, int pI) {
            }
        });
        AlertDialog mAlertDialog = builder.create();
        mAlertDialog.show();
    }

    /**
     * Removes the current user from the team.
     */
    private void leaveTeam() {
        // Same steps as deleteTeam on success, except the team name field is not cleared.
        if (!hasNetworkConnection()) {
            showSnackbarWithBlueBg(mRootLayout, getResources().getString(R.string.no_internet));
        } else {
            showRandomProgressDialog();

            GroupService.leaveTeam(TeamSettingsActivity.this, mUser.getId(), groupId,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            CommitTo3Log.d(TAG, "Response: " + jsonObject.toString());
                            dismissProgressDialog();
                            mode = 1;
                            setUserMode(mode);
                            isSuccessIntent = true;
                            isBusinessModeChecked = false;

                            deleteBusinessModePermission(groupId);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            CommitTo3Log.d(TAG, "Error: " + volleyError.toString());
                            dismissProgressDialog();
                        }
                    });
        }
    }

    /**
     * Shows the member's name twice in the message; the positive button calls deleteTeamMember.
     */
    private void showDeleteMemberFromGroupDialog(final Member member) {
        AlertDialog.Builder builder = new AlertDialog.Builder(TeamSettingsActivity.this);
        builder.setTitle("Confirm Deletion");
        builder.setMessage("Are you sure you want to delete " + member.getName()
                + " from your team? If " + member.getName()
                + " made commits today, they will still show for the remainder of the day.");
        builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface pDialogInterface, int pI) {
                deleteTeamMember(member);
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface pDialogInterface, int pI) {
            }
        });
        AlertDialog mAlertDialog = builder.create();
        mAlertDialog.show();
    }

    /**
     * Removes another member by sending the leave request with that member's id instead of the
     * current user's.
     */
    private void deleteTeamMember(final Member member) {
        if (!hasNetworkConnection()) {
            showSnackbarWithBlueBg(mRootLayout, getResources().getString(R.string.no_internet));
        } else {
            showRandomProgressDialog();
            GroupService.leaveTeam(TeamSettingsActivity.this, member
                            .getId(), groupId, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            CommitTo3Log.d(TAG, "Response: " + jsonObject.toString());
                            dismissProgressDialog();
                            // member is the instance taken from the adapter, so removing it from
                            // the shared list finds it; the adapter is then told to redraw.
                            mMemberArrayList.remove(member);
                            mGroupMembersAdapter.notifyDataSetChanged();

                            isSuccessIntent = true;
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            CommitTo3Log.d(TAG, "Error: " + volleyError.toString());
                            dismissProgressDialog();
                        }
                    });
        }
    }

    /**
     * Sends only an owner change: updateTeam with a null name leaves the name out of the request.
     */
    private void showChangeOwnerDialog(final Member member) {
        AlertDialog.Builder builder = new AlertDialog.Builder(TeamSettingsActivity.this);
        builder.setTitle("Confirm Owner Change");
        builder.setMessage("Promote " + member.getName() + " to be the new team owner?");
        builder.setPositiveButton("Promote", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface pDialogInterface, int pI) {
                updateTeam(null, member.getId());
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface pDialogInterface, int pI) {
            }
        });
        AlertDialog mAlertDialog = builder.create();
        mAlertDialog.show();
    }

    /**
     * Builds a partial update: only the non-null arguments go into the "group" object, so a name
     * edit and an owner change are separate calls.
     */
    private void updateTeam(final String name, final Integer ownerId) {
        if (!hasNetworkConnection()) {
            showSnackbarWithBlueBg(mRootLayout, getResources().getString(R.string.no_internet));
        } else {
            showRandomProgressDialog();
            JSONObject jsonObject = new JSONObject();
            JSONObject groupObject = new JSONObject();
            try {
                if (name != null) {
                    groupObject.put("name", name);
                }

                if (ownerId != null) {
                    groupObject.put("owner_id", ownerId);
                }

                jsonObject.put("group", groupObject);

                GroupService.updateTeam(TeamSettingsActivity.this, mUser.getId(), groupId,
                        jsonObject, new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject jsonObject) {
                                CommitTo3Log.d(TAG, "Response: " + jsonObject.toString());
                                dismissProgressDialog();

                                // After promoting someone else the current user is only a member,
                                // so member mode is shown at once and fetchUser reloads the team
                                // to redraw it from server data.
                                if (ownerId != null) {
                                    mode = 3;
                                    setUserMode(mode);
                                    fetchUser();
                                }

                                // After a promotion name is null, so currentTeamName becomes null
                                // until a reload sets it again; while it is null the watcher keeps
                                // the save action hidden.
                                currentTeamName = name;
                                if (saveMenuItem != null) {
                                    saveMenuItem.setVisible(false);
                                }
                                isSuccessIntent = true;
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                CommitTo3Log.d(TAG, "Error: " + volleyError.toString());
                                dismissProgressDialog();
                            }
                        });
            } catch (JSONException e) {
            }
        }
    }

    /**
     * The empty intent carries no data; only the RESULT_OK code matters to the caller.
     */
    private void returnSuccessIntent() {
        Intent returnIntent = new Intent();
        setResult(RESULT_OK, returnIntent);
    }

    /**
     * Reads the user id from session preferences, requests the full user, sorts its groups with
     * GroupComparator, stores the result back in the session and passes it to handleUserResponse.
     * Errors are only logged and no progress dialog is shown, so a failure leaves the screen in
     * its current layout.
     */
    private void fetchUser() {
        if (!hasNetworkConnection()) {
            showSnackbarWithWhiteBg(mRootLayout, getResources().getString(R.string.no_internet));
        } else {
            User user = null;

            String userData = getSessionData()
                    .getPreference("LOGGED_IN_USER_DATA");
            if (userData != null) {
                user = User.parse(userData);
            }

            if (user != null) {
                UserService.getUser(TeamSettingsActivity.this, user.getId(),
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject jsonObject) {
                                CommitTo3Log.d(TAG, "Response: " + jsonObject.toString());

                                try {
                                    // The server returns the user under the key "member".
                                    mUser = User.parse(jsonObject.getString("member"));
                                    ArrayList<Group> groupArrayList = mUser.getGroupArrayList();
                                    if (groupArrayList != null) {
                                        Collections.sort(groupArrayList, new GroupComparator());
                                    }

                                    // Set user preference
                                    getSessionData().setPreference("LOGGED_IN_USER_DATA",
                                            User.getUserData(mUser));

                                    handleUserResponse(mUser);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                CommitTo3Log.d(TAG, "Error: " + volleyError.toString());
                            }
                        });
            }
        }
    }

    /**
     * Looks for groupId among the user's groups and redraws with the first match. If the team is
     * not found the mode and layout are left unchanged.
     */
    private void handleUserResponse(User user) {
        if (user != null && user.getGroupArrayList() != null) {
            for (int i = 0; i < user.getGroupArrayList().size(); i++) {
                Group group = user.getGroupArrayList().get(i);
                if (group.getId() == groupId) {
                    refreshGroupDetails(group);

                    return;
                }
            }
        }
    }

    /**
     * Sets the visibility of each control for the given mode. For any other value only the
     * workweek switch and its layout are updated.
     */
    private void setUserMode(int pMode) {
        if (pMode == 1) {
            // Show create team mode.
            showKeyboard();
            mDeleteTeamTV.setVisibility(View.GONE);
            mLeaveTeamTV.setVisibility(View.GONE);
            mCreateTeamTV.setVisibility(View.VISIBLE);
            mMembersLayout.setVisibility(View.GONE);
            mDivider1IV.setVisibility(View.VISIBLE);
            mDivider2IV.setVisibility(View.VISIBLE);
            mDivider3IV.setVisibility(View.VISIBLE);
            mDivider4IV.setVisibility(View.VISIBLE);
            mDivider5IV.setVisibility(View.GONE);
            mTeamNameET.setVisibility(View.VISIBLE);
            mTeamNameET.setFocusableInTouchMode(true);
            mTeamOwnerTV.setVisibility(View.INVISIBLE);
            mFBShareModeLayout.setVisibility(View.GONE);
        } else if (pMode == 2) {
            // Show team owner mode. Allow deleting group.
            hideKeyboard();
            mCreateTeamTV.setVisibility(View.GONE);
            mLeaveTeamTV.setVisibility(View.GONE);
            mDeleteTeamTV.setVisibility(View.VISIBLE);
            mMembersLayout.setVisibility(View.VISIBLE);
            mDivider1IV.setVisibility(View.VISIBLE);
            mDivider2IV.setVisibility(View.VISIBLE);
            mDivider3IV.setVisibility(View.VISIBLE);
            mDivider4IV.setVisibility(View.VISIBLE);
            mDivider5IV.setVisibility(View.VISIBLE);
            mTeamNameET.setVisibility(View.VISIBLE);
            mTeamNameET.setFocusableInTouchMode(true);
            mTeamOwnerTV.setVisibility(View.VISIBLE);
            mFBShareModeLayout.setVisibility(View.VISIBLE);
        } else if (pMode == 3) {
            // Show team member mode. Allow member to leave team.
            hideKeyboard();
            mDeleteTeamTV.setVisibility(View.GONE);
            mCreateTeamTV.setVisibility(View.GONE);
            mLeaveTeamTV.setVisibility(View.VISIBLE);
            mMembersLayout.setVisibility(View.GONE);
            mDivider1IV.setVisibility(View.GONE);
            mDivider2IV.setVisibility(View.GONE);
            mDivider3IV.setVisibility(View.GONE);
            mDivider4IV.setVisibility(View.GONE);
            mDivider5IV.setVisibility(View.GONE);
            mTeamNameET.setVisibility(View.VISIBLE);
            // Member mode makes the name read-only; owner and create modes call
            // setFocusableInTouchMode(true), which also makes the field focusable again.
            mTeamNameET.setFocusable(false);
            mTeamOwnerTV.setVisibility(View.VISIBLE);
            mFBShareModeLayout.setVisibility(View.GONE);
        }

        // getBusinessModePermission returns false outside modes 2 and 3, so create mode always
        // shows the switch off.
        if (getBusinessModePermission(groupId)) {
            mBusinessModeSwitch.silentlySetChecked(true);
        } else {
            mBusinessModeSwitch.silentlySetChecked(false);
        }
        // The workweek row is shown in every mode, since the setting is per device rather than per
        // team role.
        mBusinessModeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Compares the owner id with mUser's id to choose owner mode (2) or member mode (3), then
     * fills the name, the Facebook switch and the member list. For example, with owner 7, members
     * 7, 9 and 12, and current user 7, the mode becomes 2, the list holds 9 and 12, and the owner
     * label shows member 7's name.
     */
    private void refreshGroupDetails(Group pGroup) {
        if (pGroup != null) {
            if (pGroup.getOwnerId() == mUser.getId()) {
                mode = 2;
                mTeamOwnerTV.setText(mUser.getName());
            } else {
                mode = 3;
            }

            setUserMode(mode);

            // A null name leaves the field and currentTeamName as they were.
            if (pGroup.getName() != null) {
                currentTeamName = pGroup.getName();
                mTeamNameET.setText(pGroup.getName());
            }

            // Reflects the server's can_share flag in the switch.
            mFBShareSwitch.silentlySetChecked(pGroup.isCanShare());

            if (pGroup.getMemberArrayList() != null) {
                ArrayList<Member> allMemberArrayList = pGroup.getMemberArrayList();
                // The list is cleared only when the group has a member list. In member mode
                // nothing is added back, so the swipe list stays empty.
                if (allMemberArrayList != null) {
                    mMemberArrayList.clear();
                    for (Member member : allMemberArrayList) {
                        if (pGroup.getOwnerId() == member.getId()) {
                            mTeamOwnerTV.setText(member.getName());
                        } else {
                            if (mode == 2) {
                                mMemberArrayList.add(member);
                            }
                        }
                    }

                    mGroupMembersAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Converts density-independent pixels to pixels for the current screen and truncates. For
     * example, 100 dp at density 2.0 gives 200 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                        getResources().getDisplayMetrics());
    }

    /**
     * Reuses the user profile menu only for its save action, which starts hidden and is shown by
     * the name watcher.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_user_profile, menu);
        saveMenuItem = menu.findItem(R.id.action_save);
        saveMenuItem.setVisible(false);
        return true;
    }

    /**
     * The up button goes through onBackPressed, so it also returns RESULT_OK after a change.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        boolean handledEvent = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_save:
                onUpdateTeamListener();
                break;
            default:
                handledEvent = super.onOptionsItemSelected(item);
                break;
        }
        return handledEvent;
    }

    /**
     * Sends only the name; hiding the keyboard happens right after the request is started.
     */
    private void onUpdateTeamListener() {
        if (isFormValid()) {
            updateTeam(mTeamNameET.getText().toString(), null);
            hideKeyboard();
        } else {
            showSnackbarWithBlueBg(mRootLayout, errorMsg);
        }
    }

    /**
     * Sends only can_share. On failure the switch is not reset, so it can show a value the server
     * did not store.
     */
    private void updateFBPermissionForTeam(boolean pCanShare) {
        if (!hasNetworkConnection()) {
            showSnackbarWithBlueBg(mRootLayout, getResources().getString(R.string.no_internet));
        } else {
            showRandomProgressDialog();
            JSONObject jsonObject = new JSONObject();
            JSONObject groupObject = new JSONObject();
            try {
                groupObject.put("can_share", pCanShare);
                jsonObject.put("group", groupObject);

                GroupService.updateTeam(TeamSettingsActivity.this, mUser.getId(), groupId,
                        jsonObject, new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject jsonObject) {
                                CommitTo3Log.d(TAG, "Response: " + jsonObject.toString());
                                dismissProgressDialog();
                                isSuccessIntent = true;
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                CommitTo3Log.d(TAG, "Error: " + volleyError.toString());
                                dismissProgressDialog();
                            }
                        });
            } catch (JSONException e) {
            }
        }
    }

    /**
     * The preference holds one JSON object mapping team id strings to booleans, for example
     * {"42":true}; a missing or empty value is treated as {}. Writes happen only in modes 2 and 3,
     * so nothing is stored while there is no team yet.
     */
    private void updateBusinessModePermission(boolean pBusinessMode) {
        String businessModeSettings = getSessionData().getPreference("BUSINESS_MODE_SETTINGS");
        if (businessModeSettings == null || businessModeSettings.isEmpty()) {
            businessModeSettings = "{}";
        }
        try {
            JSONObject jsonObject = new JSONObject(businessModeSettings);
            if (jsonObject != null && (mode == 2 || mode == 3)) {
                jsonObject.put("" + groupId, pBusinessMode);
                getSessionData().setPreference("BUSINESS_MODE_SETTINGS",
                        jsonObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when the entry is missing, the mode is not 2 or 3, or the stored text is not
     * valid JSON.
     */
    private boolean getBusinessModePermission(int pGroupId) {
        String businessModeSettings = getSessionData().getPreference("BUSINESS_MODE_SETTINGS");
        if (businessModeSettings == null || businessModeSettings.isEmpty()) {
            businessModeSettings = "{}";
        }

        try {
            JSONObject jsonObject = new JSONObject(businessModeSettings);
            if (jsonObject != null && (mode == 2 || mode == 3) && jsonObject.has("" + pGroupId)) {
                return jsonObject.getBoolean("" + pGroupId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Removes the entry only in mode 1, which deleteTeam and leaveTeam set just before calling
     * this.
     */
    private void deleteBusinessModePermission(int pGroupId) {
        String businessModeSettings = getSessionData().getPreference("BUSINESS_MODE_SETTINGS");
        if (businessModeSettings == null || businessModeSettings.isEmpty()) {
            businessModeSettings = "{}";
        }
        try {
            JSONObject jsonObject = new JSONObject(businessModeSettings);
            if (jsonObject != null && mode == 1 && jsonObject.has("" + pGroupId)) {
                jsonObject.remove("" + pGroupId);
                getSessionData().setPreference("BUSINESS_MODE_SETTINGS",
                        jsonObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Information only; the Ok button just closes the dialog and changes no state.
     */
    private void showBusinessModeInfoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(TeamSettingsActivity.this);
        builder.setTitle("Workweek Mode");
        builder.setMessage("Turn Workweek Mode ON if you are a workplace or group that uses CommitTo3 during a typical Monday thru Friday workweek. Weekends will be ignores on the stats graph. This setting applies to your device only, not the whole team.");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface pDialogInterface, int pI) {
            }
        });
        AlertDialog mAlertDialog = builder.create();
        mAlertDialog.show();
    }

    /**
     * Information only; the button just closes the dialog.
     */
    private void showFacebookShareInfoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(TeamSettingsActivity.this);
        builder.setTitle("Facebook Sharing");
        builder.setMessage("As a team owner, you can allow your teammates to share their commits and success on Facebook.\n\nTurning this setting ON gives all teammates the option to share on Facebook.");
        builder.setPositiveButton("Got It!", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface pDialogInterface, int pI) {
            }
        });
        AlertDialog mAlertDialog = builder.create();
        mAlertDialog.show();
    }
}

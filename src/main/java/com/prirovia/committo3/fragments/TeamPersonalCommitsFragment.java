/*
 * Shows one member's three daily commits for one group, with a strip of three dates that moves the
 * shown day back or forward. Each date change or refresh fetches that day through
 * CommitService.getCommitsForDay, and the reply fills commitArrayList, which the view, edit,
 * complete and share actions all read. A first entry with no id switches the screen to the form
 * for entering new commits. Creating, editing and checking off commits each post the full set of
 * three through CommitService.createCommit, and that reply replaces the list and redraws the
 * screen. Past days hide every input, and the share button's label, set from the completion flags,
 * decides which Open Graph action is shared.
 */
package com.prirovia.committo3.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareOpenGraphAction;
import com.facebook.share.model.ShareOpenGraphContent;
import com.facebook.share.model.ShareOpenGraphObject;
import com.facebook.share.widget.ShareButton;
import com.facebook.share.widget.ShareDialog;
import com.prirovia.committo3.R;
import com.prirovia.committo3.helpers.CommitComparator;
import com.prirovia.committo3.helpers.CommitTo3Log;
import com.prirovia.committo3.helpers.Utils;
import com.prirovia.committo3.models.Commit;
import com.prirovia.committo3.models.Group;
import com.prirovia.committo3.models.User;
import com.prirovia.committo3.webservice.CommitService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamPersonalCommitsFragment extends BaseFragment {

    protected static String TAG = "TeamPersonalCommitsFragment";

    /**
     * Activity stored in onCreateView. The response handlers use it to look up text colors after
     * the views are built.
     */
    private Context ctx;

    @InjectView(R.id.root_layout)
    LinearLayout mRootLayout;

    @InjectView(R.id.date_left)
    TextView mLeftDateTV;

    @InjectView(R.id.date_center)
    TextView mCenterDateTV;

    @InjectView(R.id.date_right)
    TextView mRightDateTV;

    @InjectView(R.id.commit_info)
    TextView mCommitInfoTV;

    @InjectView(R.id.create_new_commit_layout)
    LinearLayout mNewCommitLayout;

    @InjectView(R.id.new_commit_one)
    EditText mNewCommit1ET;

    @InjectView(R.id.new_commit_two)
    EditText mNewCommit2ET;

    @InjectView(R.id.new_commit_three)
    EditText mNewCommit3ET;

    @InjectView(R.id.commit_btn)
    Button mCommitBtn;

    @InjectView(R.id.view_commit_layout)
    LinearLayout mViewCommitLayout;

    @InjectView(R.id.view_commit_one)
    TextView mViewCommit1TV;

    @InjectView(R.id.view_commit_two)
    TextView mViewCommit2TV;

    @InjectView(R.id.view_commit_three)
    TextView mViewCommit3TV;

    @InjectView(R.id.view_commit_one_checkbox)
    CheckBox mCommit1CompletedCB;

    @InjectView(R.id.view_commit_two_checkbox)
    CheckBox mCommit2CompletedCB;

    @InjectView(R.id.view_commit_three_checkbox)
    CheckBox mCommit3CompletedCB;

    @InjectView(R.id.view_commit_btn_layout)
    LinearLayout mViewCommitBtnLayout;

    @InjectView(R.id.update_commit_btn_layout)
    LinearLayout mUpdateCommitBtnLayout;

    @InjectView(R.id.cancel_btn)
    Button mCancelBtn;

    @InjectView(R.id.save_btn)
    Button mSaveBtn;

    @InjectView(R.id.fb_share_btn)
    ShareButton mFBShareBtn;

    @InjectView(R.id.scroll_view)
    ScrollView mScrollView;

    @InjectView(R.id.commits_parent_layout)
    LinearLayout mCommitsParentLayout;

    ShareDialog shareDialog;

    int teamPos;
    /**
     * Group whose commits are shown. It is matched against each Group id of mUser and sent with
     * every request, and it stays 0 when no arguments were set.
     */
    private int groupId;

    /**
     * The three calendars always stay one day apart. centerCalendar is the shown day and starts at
     * the moment the fragment is built; initViews derives the other two from it, and both click
     * handlers shift all three together. The time of day held in them therefore never changes.
     */
    Calendar leftCalendar = Calendar.getInstance(Locale.getDefault());
    Calendar rightCalendar = Calendar.getInstance(Locale.getDefault());
    Calendar centerCalendar = Calendar.getInstance(Locale.getDefault());

    /**
     * Day label with abbreviated month and day of month in the default locale; a day equal to
     * today shows TODAY instead.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("MMM dd");

    /**
     * Set by isFormValid and shown in a snackbar when validation fails; it is reset to empty at
     * the start of each check.
     */
    String errorMsg = "";

    private Group mGroup;
    User mUser;
    boolean canShare;
    /**
     * Commits of the shown day, sorted by CommitComparator. The code that reads it takes entries 0
     * to 2 directly, so it expects three commits for a day with saved commits. A day fetch
     * replaces the list object, an update reply clears and refills it in place, and the new-commit
     * form empties it.
     */
    ArrayList<Commit> commitArrayList = new ArrayList<>();

    /**
     * These flags track the pager visibility hints so that onResume refetches only when the page
     * was last made visible while already resumed; see setUserVisibleHint.
     */
    private boolean fragmentResume = false;
    private boolean fragmentVisible = false;
    private boolean fragmentOnCreated = false;

    /**
     * Packs the page position and the group id into the arguments, which survive the fragment
     * being recreated; onCreate reads them back under the same keys.
     */
    public static TeamPersonalCommitsFragment newInstance(int pos, int groupId) {
        TeamPersonalCommitsFragment fragment = new TeamPersonalCommitsFragment();
        Bundle args = new Bundle();
        args.putInt("TEAM_POS", pos);
        args.putInt("GROUP_ID", groupId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, teamPos and groupId both stay 0.
        if (getArguments() != null) {
            teamPos = getArguments().getInt("TEAM_POS");
            groupId = getArguments().getInt("GROUP_ID");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        CommitTo3Log.d(TAG, "onResume is called");
        // Reads the logged-in user fresh on every resume, so the welcome line follows the stored
        // session data. This path does not change the share button, which initViews and the day
        // reply set.
        String userDataStr = getSessionData().getPreference("LOGGED_IN_USER_DATA");
        if (userDataStr != null) {
            mUser = User.parse(userDataStr);
            for (Group group : mUser.getGroupArrayList()) {
                if (group.getId().intValue() == groupId) {
                    mGroup = group;
                    mCommitInfoTV.setText("Welcome, " + mUser.getName() + ". Here are your commits for " + mGroup.getName());
                    break;
                }
            }
        }
        // The flags hold this state only after the page was made visible while resumed, so coming
        // back to that page, for example from another activity, refetches the shown day. A page
        // that becomes visible before it resumes gets its fetch from refreshDates when its view is
        // built instead.
        if (fragmentResume && fragmentOnCreated && !fragmentVisible) {
            CommitTo3Log.d(TAG, "onResume data refresh");
            getCommitForDay();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The SDK is initialized before inflating because the layout contains a ShareButton, which
        // needs the initialized SDK when it is constructed.
        FacebookSdk.sdkInitialize(getActivity());

        View rootView = inflater.inflate(R.layout.fragment_commits, container, false);
        // Asks for the soft keyboard to be shown when this window takes focus.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        shareDialog = new ShareDialog(getActivity());
        // Views must be injected before initViews writes to them. ctx must also be set before any
        // day reply arrives, because refreshCommitsView reads colors through it.
        ButterKnife.inject(this, rootView);
        ctx = getActivity();
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        // mUser comes from the session here and may later be replaced by the parsed member entry
        // in a day reply.
        String userDataStr = getSessionData().getPreference("LOGGED_IN_USER_DATA");
        if (userDataStr != null) {
            mUser = User.parse(userDataStr);
        }
        // Sets the strip to the days before and after the center day, also when the view is
        // created again.
        leftCalendar.setTime(centerCalendar.getTime());
        leftCalendar.add(Calendar.DATE, -1);
        rightCalendar.setTime(centerCalendar.getTime());
        rightCalendar.add(Calendar.DATE, 1);

        // Only the group with groupId sets mGroup, the welcome line and the share button's
        // visibility. INVISIBLE hides the button but keeps its space in the layout.
        for (Group group : mUser.getGroupArrayList()) {
            if (group.getId().intValue() == groupId) {
                mGroup = group;
                mCommitInfoTV.setText("Welcome, " + mUser.getName() + ". Here are your commits for " + mGroup.getName());
                canShare = mGroup.isCanShare();
                if (canShare) {
                    mFBShareBtn.setVisibility(View.VISIBLE);
                }
                else {
                    mFBShareBtn.setVisibility(View.INVISIBLE);
                }
                break;
            }
        }
        // refreshDates labels the strip and starts the first fetch for the center day.
        refreshDates();
        // Positions 1 to 3 match the cases in changeCommitStatus.
        mCommit1CompletedCB.setOnCheckedChangeListener(new CommitStatusChangeListener(getActivity(), 1));
        mCommit2CompletedCB.setOnCheckedChangeListener(new CommitStatusChangeListener(getActivity(), 2));
        mCommit3CompletedCB.setOnCheckedChangeListener(new CommitStatusChangeListener(getActivity(), 3));
    }

    @OnClick(R.id.date_left)
    void leftDateClickListener() {
        // Moving all three calendars keeps them one day apart. For example, if center is today,
        // left becomes the day before yesterday, center becomes yesterday and right becomes today,
        // so the right label then reads TODAY.
        leftCalendar.add(Calendar.DATE, -1);
        rightCalendar.add(Calendar.DATE, -1);
        centerCalendar.add(Calendar.DATE, -1);
        refreshDates();
    }

    @OnClick(R.id.date_right)
    void rightDateClickListener() {
        // Mirror of the left shift; the strip can move past today, and future days keep the input
        // fields visible.
        leftCalendar.add(Calendar.DATE, 1);
        rightCalendar.add(Calendar.DATE, 1);
        centerCalendar.add(Calendar.DATE, 1);
        refreshDates();
    }

    @OnClick(R.id.commit_btn)
    void onCommitClickListener() {
        // isFormValid also sets errorMsg, so it must run before the snackbar reads that message.
        if (!isFormValid()) {
            showSnackbarWithBlueBg(mRootLayout, errorMsg);
        }
        else {
            // The keyboard is hidden before the request starts. The new commits are sent as typed,
            // without the trimming the check applies.
            hideKeyboard(mNewCommit3ET);
            createNewCommit();
        }
    }

    @OnClick(R.id.edit_btn)
    void onUpdateCommitListener() {
        showKeyboard();
        showUpdateCommitLayout();
    }

    @OnClick(R.id.save_btn)
    void onCommitUpdateSaveListener() {
        // Same check as for creating; a pass saves through updateCommit(false), which also records
        // which names changed.
        if (!isFormValid()) {
            showSnackbarWithBlueBg(mRootLayout, errorMsg);
        }
        else {
            hideKeyboard(mNewCommit3ET);
            updateCommit(false);
        }
    }

    @OnClick(R.id.cancel_btn)
    void onCommitUpdateCancelListener() {
        // Edits left in the fields are not saved; showUpdateCommitLayout refills the fields from
        // the saved names the next time edit is tapped.
        hideKeyboard(mNewCommit3ET);
        showViewCommitLayout();
    }

    @OnClick(R.id.fb_share_btn)
    void onFBShareListener() {

        String objectCommits = "ctothreetheapp:commits";
        String actionMade = "ctothreetheapp:made";
        String actionCompleted = "ctothreetheapp:completed";
        String actionType = "";
        String titleName = "";

        // The button label is the state that picks the action. checkIfAll3CommitsAreCompleted sets
        // it to SHARE COMMITS unless all three commits are complete, so any other label, such as
        // SHARE SUCCESS, shares the completed action. Changing either label text changes this
        // choice.
        if (mFBShareBtn.getText().equals("SHARE COMMITS")) {
            actionType = actionMade;
            titleName = "Today, I commit to:";
        }
        else {
            actionType = actionCompleted;
            titleName = "I completed my commits:";
        }

        // Reads entries 0 to 2, so it needs the three commits of a saved day in commitArrayList.
        Commit commit1 = commitArrayList.get(0);
        Commit commit2 = commitArrayList.get(1);
        Commit commit3 = commitArrayList.get(2);

        // The description joins the three names in the form 1) first -- 2) second -- 3) third.
        ShareOpenGraphObject commitsObject = new ShareOpenGraphObject.Builder()
                .putString("og:type", objectCommits)
                .putString("og:title", titleName)
                .putString("og:image", "http://www.studio.example/products/app/Icon512.jpg")
                .putString("og:description", "1) " + commit1.getName() + " -- 2) " + commit2.getName() + " -- 3) " + commit3.getName())
                .build();

        ShareOpenGraphAction action = new ShareOpenGraphAction.Builder()
                .setActionType(actionType)
                .putObject("commits", commitsObject)
                .build();

        ShareOpenGraphContent content = new ShareOpenGraphContent.Builder()
                .setPreviewPropertyName("commits")
                .setAction(action)
                .build();

        // The ShareButton runs this listener first and then shows its own share dialog with the
        // content it holds, so the content is handed to it rather than shown a second time.
        mFBShareBtn.setShareContent(content);
    }

    @OnClick(R.id.view_commit_one_layout)
    void viewCommit1LayoutClickListener() {
        // performClick flips the checkbox but does not set its pressed state.
        // CommitStatusChangeListener therefore ignores this change, and the save runs once, from
        // here, with the new checked value.
        mCommit1CompletedCB.performClick();
        changeCommitStatus(1, mCommit1CompletedCB.isChecked());
    }

    @OnClick(R.id.view_commit_two_layout)
    void viewCommit2LayoutClickListener() {
        mCommit2CompletedCB.performClick();
        changeCommitStatus(2, mCommit2CompletedCB.isChecked());
    }

    @OnClick(R.id.view_commit_three_layout)
    void viewCommit3LayoutClickListener() {
        mCommit3CompletedCB.performClick();
        changeCommitStatus(3, mCommit3CompletedCB.isChecked());
    }

    /**
     * Hides the commits until the fetch for the new center day answers, so the previous day's
     * commits do not stay on screen; a failed fetch leaves them hidden.
     */
    private void refreshDates() {
        boolean sameDate = false;
        mCommitsParentLayout.setVisibility(View.GONE);

        Calendar todayCal = Calendar.getInstance(Locale.getDefault());

        // Only year and day of year are compared, so the hour stored in the calendars makes no
        // difference.
        sameDate = (todayCal.get(Calendar.YEAR) == centerCalendar.get(Calendar.YEAR)) && (todayCal.get(Calendar.DAY_OF_YEAR) == centerCalendar.get(Calendar.DAY_OF_YEAR));
        if (sameDate) {
            mCenterDateTV.setText("TODAY");
        }
        else {
            mCenterDateTV.setText(sdf.format(centerCalendar.getTime()));
        }

        sameDate = (todayCal.get(Calendar.YEAR) == leftCalendar.get(Calendar.YEAR)) && (todayCal.get(Calendar.DAY_OF_YEAR) == leftCalendar.get(Calendar.DAY_OF_YEAR));
        if (sameDate) {
            mLeftDateTV.setText("TODAY");
        }
        else {
            mLeftDateTV.setText(sdf.format(leftCalendar.getTime()));
        }

        sameDate = (todayCal.get(Calendar.YEAR) == rightCalendar.get(Calendar.YEAR)) && (todayCal.get(Calendar.DAY_OF_YEAR) == rightCalendar.get(Calendar.DAY_OF_YEAR));
        if (sameDate) {
            mRightDateTV.setText("TODAY");
        }
        else {
            mRightDateTV.setText(sdf.format(rightCalendar.getTime()));
        }
        // Every date change ends with a fetch for the center day.
        getCommitForDay();
    }

    /**
     * The check uses trimmed text, so a field that holds only spaces counts as empty and fails.
     */
    private boolean isFormValid() {
        boolean result = true;
        String firstCommit = mNewCommit1ET.getText().toString().trim();
        String secondCommit = mNewCommit2ET.getText().toString().trim();
        String thirdCommit = mNewCommit3ET.getText().toString().trim();
        errorMsg = "";

        if (firstCommit == null || firstCommit.isEmpty() || secondCommit == null || secondCommit.isEmpty() || thirdCommit == null || thirdCommit.isEmpty()) {
            result = false;
            errorMsg = "Please enter all 3 commits.";
        }

        return result;
    }

    private void createNewCommit() {

        // Nothing happens without a logged-in user. Without a network connection only a snackbar
        // is shown, and no progress dialog is opened.
        if (mUser != null) {
            if (!hasNetworkConnection()) {
                showSnackbarWithWhiteBg(mRootLayout, getResources().getString(R.string.no_internet));
            }
            else {
                // Every exit after this point dismisses the dialog: the reply, the error response
                // and a JSONException.
                showRandomProgressDialog();

                int userId = mUser.getId();
                // The day key is built from centerCalendar, so the commits are stored for the
                // shown day rather than for today.
                String commitDate = Utils.getCommitIdFromCal(centerCalendar);

                try {
                    JSONObject jsonObject = new JSONObject();
                    JSONObject commitObject = new JSONObject();
                    JSONArray commitJSONArray = new JSONArray();

                    Commit commit;

                    // Builds three new Commit objects, one per field in order, each carrying the
                    // same date key, user and group.
                    for (int i = 0; i < 3; i++) {
                        commit = new Commit();
                        commit.setCommitDate(commitDate);
                        commit.setMemberId(userId);
                        commit.setGroupId(groupId);

                        if (i == 0) {
                            commit.setName(mNewCommit1ET.getText().toString());
                        }
                        else if (i == 1) {
                            commit.setName(mNewCommit2ET.getText().toString());
                        }
                        else if (i == 2) {
                            commit.setName(mNewCommit3ET.getText().toString());
                        }

                        JSONObject commitObj = new JSONObject(Commit.getCommitData(commit));
                        commitJSONArray.put(commitObj);
                    }

                    commitObject.put("id", commitDate);
                    commitObject.put("member_id", mUser.getId());
                    commitObject.put("group_id", groupId);

                    // commits is stored as the string form of the array rather than as a nested
                    // array. id, member_id and group_id appear both at the top level and inside
                    // commit.
                    jsonObject.put("commits", commitJSONArray.toString());
                    jsonObject.put("id", commitDate);
                    jsonObject.put("member_id", mUser.getId());
                    jsonObject.put("group_id", groupId);
                    jsonObject.put("commit", commitObject);

                    CommitService.createCommit(getActivity(), mUser.getId(), groupId, commitDate, jsonObject, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            CommitTo3Log.d(TAG, "Response: " + response.toString());
                            dismissProgressDialog();
                            // A successful reply replaces commitArrayList and redraws the screen,
                            // which switches to the view layout when the first returned commit has
                            // an id.
                            handleCommitUpdateResponse(response);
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
        }
    }

    /**
     * Resends the day's current three commits through the same createCommit call and date key.
     * With markComplete false, each name is taken from its field and flagged as updated or not.
     * With markComplete true, names stay as they are, and only the completion flags, already set
     * by changeCommitStatus, change.
     */
    private void updateCommit(boolean markComplete) {

        if (mUser != null && commitArrayList != null) {
            if (!hasNetworkConnection()) {
                showSnackbarWithWhiteBg(mRootLayout, getResources().getString(R.string.no_internet));
            }
            else {
                showRandomProgressDialog();

                int userId = mUser.getId();
                String commitDate = Utils.getCommitIdFromCal(centerCalendar);

                try {
                    JSONObject jsonObject = new JSONObject();
                    JSONObject commitObject = new JSONObject();
                    JSONArray commitJSONArray = new JSONArray();

                    Commit commit;

                    for (int i = 0; i < 3; i++) {
                        // Entries are changed in place, so commitArrayList holds the edits before
                        // the server answers.
                        commit = commitArrayList.get(i);
                        if (!markComplete) {
                            if (i == 0) {
                                // equals compares the exact text. A saved name Run with the field
                                // Run gives false; Run with the field Run daily gives true.
                                if (!mNewCommit1ET.getText().toString().equals(commit.getName())) {
                                    commit.setUpdatedStatus("true");
                                }
                                else {
                                    commit.setUpdatedStatus("false");
                                }
                                commit.setName(mNewCommit1ET.getText().toString());
                            } else if (i == 1) {
                                if (!mNewCommit2ET.getText().toString().equals(commit.getName())) {
                                    commit.setUpdatedStatus("true");
                                }
                                else {
                                    commit.setUpdatedStatus("false");
                                }
                                commit.setName(mNewCommit2ET.getText().toString());
                            } else if (i == 2) {
                                if (!mNewCommit3ET.getText().toString().equals(commit.getName())) {
                                    commit.setUpdatedStatus("true");
                                }
                                else {
                                    commit.setUpdatedStatus("false");
                                }
                                commit.setName(mNewCommit3ET.getText().toString());
                            }
                        }
                        JSONObject commitObj = new JSONObject(Commit.getCommitData(commit));
                        commitJSONArray.put(commitObj);
                    }

                    commitObject.put("id", commitDate);
                    commitObject.put("member_id", mUser.getId());
                    commitObject.put("group_id", groupId);

                    jsonObject.put("commits", commitJSONArray.toString());
                    jsonObject.put("id", commitDate);
                    jsonObject.put("member_id", mUser.getId());
                    jsonObject.put("group_id", groupId);
                    jsonObject.put("commit", commitObject);

                    CommitService.createCommit(getActivity(), mUser.getId(), groupId, commitDate, jsonObject, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            CommitTo3Log.d(TAG, "Response: " + response.toString());
                            dismissProgressDialog();
                            handleCommitUpdateResponse(response);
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
        }
    }

    /**
     * Runs only when there is a user. The date key is fixed when the request starts and compared
     * again when the reply arrives.
     */
    private void getCommitForDay() {
        if (mUser != null) {
            int userId = mUser.getId();
            final String commitDate = Utils.getCommitIdFromCal(centerCalendar);
            CommitService.getCommitsForDay(getActivity(), userId, groupId, commitDate, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    CommitTo3Log.d(TAG, "Response: " + response.toString());
                    // An answer for a day that is no longer shown is dropped.
                    if (commitDate.equals(Utils.getCommitIdFromCal(centerCalendar))) {
                        handleCommitForDayResponse(response);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Errors are only logged, and the commits stay hidden by refreshDates.
                    CommitTo3Log.d(TAG, "Error: " + error.toString());
                }
            });
        }
    }

    /**
     * Searches the all array for the entry whose id matches the user, replaces mUser with it and
     * takes that user's commits. If no entry matches, nothing changes and the commits stay hidden.
     */
    private void handleCommitForDayResponse(JSONObject response) {
        try {
            JSONArray allArray = response.getJSONArray("all");

            JSONObject userJSONObj = null;

            for (int i = 0; i < allArray.length(); i++) {
                JSONObject itemObj = allArray.getJSONObject(i);
                if (itemObj.getInt("id") == mUser.getId()) {
                    userJSONObj = itemObj;
                    break;
                }
            }

            if (userJSONObj != null) {

                mUser = User.parse(userJSONObj.toString());

                // Every group with groupId updates the welcome line and the share button's
                // visibility; unlike in initViews, this loop does not stop at the first match.
                for (Group group : mUser.getGroupArrayList()) {
                    if (group.getId().intValue() == groupId) {
                        mCommitInfoTV.setText("Welcome, " + mUser.getName() + ". Here are your commits for " + group.getName());
                        canShare = group.isCanShare();
                        if (canShare) {
                            mFBShareBtn.setVisibility(View.VISIBLE);
                        }
                        else {
                            mFBShareBtn.setVisibility(View.INVISIBLE);
                        }
                    }
                }

                // The list object is replaced rather than refilled, so it is now the parsed user's
                // own commit list.
                commitArrayList = mUser.getCommitArrayList();
                Collections.sort(commitArrayList, new CommitComparator());
                refreshCommitsView();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-null id on the first entry is taken to mean commits are saved for the day. In that
     * case the text, fields, checkboxes and colors are filled from the three entries and the view
     * layout is shown. Otherwise the empty form for new commits is shown.
     */
    void refreshCommitsView() {
        if (commitArrayList != null) {
            if (commitArrayList.get(0).getId() != null) {
                Commit commit1 = commitArrayList.get(0);
                Commit commit2 = commitArrayList.get(1);
                Commit commit3 = commitArrayList.get(2);

                mViewCommit1TV.setText(commit1.getName());
                mViewCommit2TV.setText(commit2.getName());
                mViewCommit3TV.setText(commit3.getName());

                mNewCommit1ET.setText(commit1.getName());
                mNewCommit2ET.setText(commit2.getName());
                mNewCommit3ET.setText(commit3.getName());

                // setChecked does not press the box, so CommitStatusChangeListener ignores these
                // changes and no request is sent.
                mCommit1CompletedCB.setChecked(commit1.isComplete());
                mCommit2CompletedCB.setChecked(commit2.isComplete());
                mCommit3CompletedCB.setChecked(commit3.isComplete());

                // Completed commits are drawn in the hint color, open ones in the normal text
                // color.
                if (commit1.isComplete()) {
                    mViewCommit1TV.setTextColor(ctx.getResources().getColor(R.color.textHintColor));
                }
                else {
                    mViewCommit1TV.setTextColor(ctx.getResources().getColor(R.color.textColor));
                }

                if (commit2.isComplete()) {
                    mViewCommit2TV.setTextColor(ctx.getResources().getColor(R.color.textHintColor));
                }
                else {
                    mViewCommit2TV.setTextColor(ctx.getResources().getColor(R.color.textColor));
                }

                if (commit3.isComplete()) {
                    mViewCommit3TV.setTextColor(ctx.getResources().getColor(R.color.textHintColor));
                }
                else {
                    mViewCommit3TV.setTextColor(ctx.getResources().getColor(R.color.textColor));
                }

                checkIfAll3CommitsAreCompleted();
                showViewCommitLayout();
            }
            else {
                showNewCommitLayout();
            }

            // whole days between the shown day and now; negative means a past day
            Calendar todayCal = Calendar.getInstance(Locale.getDefault());
            long diff = centerCalendar.getTimeInMillis() - todayCal.getTimeInMillis();
            // Integer division cuts toward zero. centerCalendar keeps the moment the fragment was
            // built, so today gives a difference of a few minutes below zero, for example -300000
            // / 86400000 = 0, which is not past. One day back gives about -86700000 / 86400000 =
            // -1, which is past.
            diff = diff / DateUtils.DAY_IN_MILLIS;

            boolean isPastDate = false;

            if (diff < 0) {
                isPastDate = true;
            }
            // Runs after showViewCommitLayout or showNewCommitLayout, so on a past day it hides
            // the buttons those methods made visible.
            setVisibilityOfButtons(isPastDate);
            mCommitsParentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On a past day every input field and button row is hidden. Otherwise only the three fields
     * are shown again, and the button rows stay as the layout method left them.
     */
    private void setVisibilityOfButtons(boolean isPast) {
        if (isPast) {
            mUpdateCommitBtnLayout.setVisibility(View.GONE);
            mNewCommit1ET.setVisibility(View.GONE);
            mNewCommit2ET.setVisibility(View.GONE);
            mNewCommit3ET.setVisibility(View.GONE);
            mCommitBtn.setVisibility(View.GONE);
            mViewCommitBtnLayout.setVisibility(View.GONE);
        }
        else {
            mNewCommit1ET.setVisibility(View.VISIBLE);
            mNewCommit2ET.setVisibility(View.VISIBLE);
            mNewCommit3ET.setVisibility(View.VISIBLE);
        }
    }

    /**
     * If the reply has no commits array, the JSONException is thrown before clear, so the old list
     * stays. Otherwise the list is emptied and refilled in place with the parsed commits.
     */
    private void handleCommitUpdateResponse(JSONObject response) {
        try {
            JSONArray commitsArray = response.getJSONArray("commits");

            commitArrayList.clear();

            for (int i = 0; i < commitsArray.length(); i++) {
                Commit commit = Commit.parse(commitsArray.get(i).toString());
                commitArrayList.add(commit);
            }

            Collections.sort(commitArrayList, new CommitComparator());
            refreshCommitsView();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Current local time formatted as year-month-day hours:minutes:seconds.
     */
    private String getDateTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = new Date();
        return sdf.format(date);
    }

    /**
     * Empties every text and field and unchecks the boxes; the boxes are not pressed, so no
     * request goes out. Clearing commitArrayList keeps the previous day's commits from being
     * edited or shared for this day.
     */
    private void showNewCommitLayout() {
        mViewCommit1TV.setText("");
        mViewCommit2TV.setText("");
        mViewCommit3TV.setText("");

        mNewCommit1ET.setText("");
        mNewCommit2ET.setText("");
        mNewCommit3ET.setText("");

        mCommit1CompletedCB.setChecked(false);
        mCommit2CompletedCB.setChecked(false);
        mCommit3CompletedCB.setChecked(false);

        mViewCommit1TV.setTextColor(ctx.getResources().getColor(R.color.textColor));
        mViewCommit2TV.setTextColor(ctx.getResources().getColor(R.color.textColor));
        mViewCommit3TV.setTextColor(ctx.getResources().getColor(R.color.textColor));

        commitArrayList.clear();

        mViewCommitLayout.setVisibility(View.GONE);
        mCommitBtn.setVisibility(View.VISIBLE);
        mUpdateCommitBtnLayout.setVisibility(View.GONE);
        mNewCommitLayout.setVisibility(View.VISIBLE);
    }

    private void showViewCommitLayout() {

        mNewCommitLayout.setVisibility(View.GONE);
        mViewCommitLayout.setVisibility(View.VISIBLE);
        mViewCommitBtnLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Refills the edit fields from the saved names, which discards edits left over from a cancel,
     * and replaces the create button with the cancel and save row.
     */
    private void showUpdateCommitLayout() {

        if (commitArrayList != null && commitArrayList.get(0).getId() != null) {
            Commit commit1 = commitArrayList.get(0);
            Commit commit2 = commitArrayList.get(1);
            Commit commit3 = commitArrayList.get(2);

            mNewCommit1ET.setText(commit1.getName());
            mNewCommit2ET.setText(commit2.getName());
            mNewCommit3ET.setText(commit3.getName());
        }

        mViewCommitLayout.setVisibility(View.GONE);
        mCommitBtn.setVisibility(View.GONE);
        mUpdateCommitBtnLayout.setVisibility(View.VISIBLE);
        mNewCommitLayout.setVisibility(View.VISIBLE);
    }

    /**
     * itemPosition counts from 1, so position 2 sets entry 1, and any other value does nothing.
     * The flag and the text color change locally even when updateCommit returns early for lack of
     * network.
     */
    private void changeCommitStatus(int itemPosition, boolean status) {
        if (commitArrayList != null) {
            switch (itemPosition) {
                case 1:
                    commitArrayList.get(0).setComplete(status);
                    updateCommit(true);
                    if (status) {
                        mViewCommit1TV.setTextColor(ctx.getResources().getColor(R.color.textHintColor));
                    }
                    else {
                        mViewCommit1TV.setTextColor(ctx.getResources().getColor(R.color.textColor));
                    }
                    checkIfAll3CommitsAreCompleted();
                    break;
                case 2:
                    commitArrayList.get(1).setComplete(status);
                    updateCommit(true);
                    if (status) {
                        mViewCommit2TV.setTextColor(ctx.getResources().getColor(R.color.textHintColor));
                    }
                    else {
                        mViewCommit2TV.setTextColor(ctx.getResources().getColor(R.color.textColor));
                    }
                    checkIfAll3CommitsAreCompleted();
                    break;
                case 3:
                    commitArrayList.get(2).setComplete(status);
                    updateCommit(true);
                    if (status) {
                        mViewCommit3TV.setTextColor(ctx.getResources().getColor(R.color.textHintColor));
                    }
                    else {
                        mViewCommit3TV.setTextColor(ctx.getResources().getColor(R.color.textColor));
                    }
                    checkIfAll3CommitsAreCompleted();
                    break;
            }
        }
    }

    /**
     * Reads entries 0 to 2, so it needs three commits. The label it sets is what onFBShareListener
     * reads to choose the action.
     */
    private void checkIfAll3CommitsAreCompleted() {
        Commit commit1 = commitArrayList.get(0);
        Commit commit2 = commitArrayList.get(1);
        Commit commit3 = commitArrayList.get(2);
        if (commit1.isComplete() && commit2.isComplete() && commit3.isComplete()) {
            mFBShareBtn.setText("SHARE SUCCESS");
        }
        else {
            mFBShareBtn.setText("SHARE COMMITS");
        }
    }

    /**
     * Handles three cases. Shown while resumed fetches the day at once and arms the onResume
     * refetch. Shown before resume marks the page visible, so onResume will not fetch. Hidden
     * after creation clears both flags, so a later resume does not fetch.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            fragmentResume = true;
            fragmentVisible = false;
            fragmentOnCreated = true;
            getCommitForDay();
        }
        else if (isVisibleToUser) {
            fragmentResume = false;
            fragmentVisible = true;
            fragmentOnCreated = true;
        }
        else if (!isVisibleToUser && fragmentOnCreated) {
            fragmentVisible = false;
            fragmentResume = false;
        }
    }

    /**
     * Passes a user's tap on one of the three checkboxes to changeCommitStatus with its position,
     * 1 to 3; positions outside that range are ignored.
     */
    public class CommitStatusChangeListener implements CompoundButton.OnCheckedChangeListener {

        int position;
        Context ctx;

        public CommitStatusChangeListener(Context ctx, int pos) {
            position = pos;
            this.ctx = ctx;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // only react to direct taps on the checkbox, not to programmatic changes
            if (buttonView.isPressed()) {
                switch (position) {
                    case 1:
                        changeCommitStatus(position, isChecked);
                        break;
                    case 2:
                        changeCommitStatus(position, isChecked);
                        break;
                    case 3:
                        changeCommitStatus(position, isChecked);
                        break;
                }
            }
        }
    }
}

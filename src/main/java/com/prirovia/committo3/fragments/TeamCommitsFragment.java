/*
 * Shows one team's members and their commits for a chosen day, lets the user step that day
 * backward and forward, and lets them invite a new member by email. When the view is created, it
 * loads the logged-in user from session data, finds the group whose id matches groupId to show its
 * name, sets the three date labels and asks for that day's commits. Each response refills
 * userArrayList, which backs both a list adapter and a grid adapter, and a checkbox chooses which
 * of the two is visible. Three visibility flags, set in setUserVisibleHint, decide when onResume
 * fetches again and when a missing network is reported.
 */
package com.prirovia.committo3.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prirovia.committo3.R;
import com.prirovia.committo3.adapters.MemberCommitsGridAdapter;
import com.prirovia.committo3.adapters.MemberCommitsListAdapter;
import com.prirovia.committo3.helpers.CircleTransform;
import com.prirovia.committo3.helpers.CommitTo3Log;
import com.prirovia.committo3.helpers.FormValidator;
import com.prirovia.committo3.helpers.Utils;
import com.prirovia.committo3.models.Group;
import com.prirovia.committo3.models.User;
import com.prirovia.committo3.webservice.CommitService;
import com.prirovia.committo3.webservice.GroupMemberService;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamCommitsFragment extends BaseFragment{
    protected static String TAG = "TeamCommitsFragment";

    @InjectView(R.id.root_layout) LinearLayout mRootLayout;
    @InjectView(R.id.date_left) TextView mLeftDateTV;
    @InjectView(R.id.date_center) TextView mCenterDateTV;
    @InjectView(R.id.date_right) TextView mRightDateTV;
    @InjectView(R.id.team_profile_pic) ImageView mTeamProfilePic;
    @InjectView(R.id.team_name) TextView mTeamNameTV;
    @InjectView(R.id.team_members_count) TextView mMembersCountTV;
    @InjectView(R.id.view_type_checkbox) CheckBox mTeamCommitViewTypeCB;
    @InjectView(R.id.member_commits_list_view) ListView mMemberCommitsListView;
    @InjectView(R.id.member_commits_grid_view) GridView mMemberCommitsGridView;

    /**
     * teamPos and groupId are read from the arguments in onCreate and default to 0 without them.
     * Here only groupId is read: it picks the group whose name is shown and is sent with every
     * request.
     */
    int teamPos, groupId;
    /**
     * The three calendars always stay one day apart (left = center - 1, right = center + 1);
     * initViews sets the spacing from the center, and each arrow shifts all three together.
     */
    Calendar leftCalendar =Calendar.getInstance(Locale.getDefault());
    Calendar rightCalendar=Calendar.getInstance(Locale.getDefault());
    Calendar centerCalendar =Calendar.getInstance(Locale.getDefault());
    /**
     * Formats a month abbreviation followed by a two-digit day for any date label that is not
     * today. It uses the default locale.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("MMM dd");
    Group mGroup;
    String errorMsg = "";
    User mUser;
    private Context ctx;
    /**
     * Holds the members from the latest commits response. It is cleared and refilled on each
     * response, and both adapters are built over it.
     */
    ArrayList<User> userArrayList = new ArrayList<User>();

    // track the visibility state of this fragment so it doesn't get confused during automatic refresh
    private boolean fragmentResume = false;
    /**
     * fragmentVisible is true when the page became visible before it was resumed, and
     * fragmentResume is true when it became visible while already resumed. fragmentOnCreated
     * becomes true the first time the page becomes visible and is never reset.
     */
    private boolean fragmentVisible = false;
    private boolean fragmentOnCreated = false;


    /**
     * Stores the position and the group id as arguments, so a recreated fragment reads them again
     * in onCreate.
     */
    public static TeamCommitsFragment newInstance(int teamPos, int groupID) {
        TeamCommitsFragment fragment = new TeamCommitsFragment();
        Bundle args = new Bundle();
        args.putInt("TEAM_POS", teamPos);
        args.putInt("GROUP_ID", groupID);
        fragment.setArguments(args);
        return fragment;
    }

    public TeamCommitsFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            teamPos = getArguments().getInt("TEAM_POS");
            groupId = getArguments().getInt("GROUP_ID");
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_team_commits, container, false);
        // Injection must come before initViews, because initViews writes to the injected views
        // right away.
        ButterKnife.inject(this, view);
        ctx = getActivity();
        initViews(view);
        if(!fragmentResume && fragmentVisible){
        }
        return view;
    }

    /**
     * mUser has to be parsed before refreshDates runs, because refreshDates ends in
     * getCommitForDay, which sends nothing while mUser is null. A group id with no match leaves
     * mGroup and the team name unset.
     */
    private void initViews(View view) {

        String userData = getSessionData().getPreference("LOGGED_IN_USER_DATA");
        if(userData != null){
            mUser = User.parse(userData);
            for (Group groupItem : mUser.getGroupArrayList()) {
                if(groupItem.getId() == groupId){
                    mGroup = groupItem;
                    mTeamNameTV.setText(mGroup.getName());
                    break;
                }
            }
            setUserProfileImage();
        }

        // This sets the left/right spacing relative to center, also when the view is created again.
        leftCalendar.setTime(centerCalendar.getTime());
        leftCalendar.add(Calendar.DAY_OF_MONTH, -1);
        rightCalendar.setTime(centerCalendar.getTime());
        rightCalendar.add(Calendar.DAY_OF_MONTH, 1);
        // The labels are set and the first fetch for the center day is started here, so creating
        // the view is enough to load data.
        refreshDates();

        // Checked shows the grid and hides the list; unchecked does the reverse. Both adapters are
        // always filled, so switching needs no new request.
        mTeamCommitViewTypeCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean state) {
                if(state){
                    mMemberCommitsListView.setVisibility(View.GONE);
                    mMemberCommitsGridView.setVisibility(View.VISIBLE);

                }else{
                    mMemberCommitsListView.setVisibility(View.VISIBLE);
                    mMemberCommitsGridView.setVisibility(View.GONE);
                }
            }
        });

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);

        // The footer is added to the list only; the grid gets no footer.
        View footerView = inflater.inflate(R.layout.team_commit_footer, null, false);
        mMemberCommitsListView.addFooterView(footerView);
    }

    /**
     * Loads the user's avatar, resized to 200 by 200 and cut to a circle. The default user image
     * shows while it loads and if loading fails. If there is no avatar or no URL, the layout's own
     * image stays.
     */
    private void setUserProfileImage() {

        if(mUser.getAvatar() != null){
            if(mUser.getAvatar().getUrl() != null ){
                Picasso.with(getActivity())
                        .load(mUser.getAvatar().getUrl())
                        .error(R.drawable.user_image)
                        .placeholder(R.drawable.user_image)
                        .resize(200, 200)
                        .transform(new CircleTransform())
                        .into(mTeamProfilePic);
            }
        }
    }

    /**
     * The count text is plural only above one, so 0 gives "0 member", 1 gives "1 member" and 3
     * gives "3 members". The adapters are only rebuilt while the fragment is attached to an
     * activity, because a response can arrive after it has detached.
     */
    private void updateViewsOnResponse() {

        int memberSize = userArrayList.size();

        if(memberSize > 1){
            mMembersCountTV.setText(memberSize+" members");
        }else {
            mMembersCountTV.setText(memberSize+" member");
        }

        if(getActivity() != null){

            MemberCommitsListAdapter listAdapter = new MemberCommitsListAdapter
                    (getActivity(), userArrayList);
            mMemberCommitsListView.setAdapter(listAdapter);

            MemberCommitsGridAdapter gridAdapter = new MemberCommitsGridAdapter
                    (getActivity(), userArrayList);
            mMemberCommitsGridView.setAdapter(gridAdapter);
        }
    }

    /**
     * All three calendars move by one day together, which keeps them one day apart. If the center
     * is today, one click puts TODAY on the right label and yesterday on the center label.
     */
    @OnClick(R.id.date_left) void leftDateClickListener(){
        leftCalendar.add(Calendar.DAY_OF_MONTH, -1);
        rightCalendar.add(Calendar.DAY_OF_MONTH, -1);
        centerCalendar.add(Calendar.DAY_OF_MONTH, -1);
        refreshDates();
    }

    @OnClick(R.id.date_right) void rightDateClickListener(){
        leftCalendar.add(Calendar.DAY_OF_MONTH, 1);
        rightCalendar.add(Calendar.DAY_OF_MONTH, 1);
        centerCalendar.add(Calendar.DAY_OF_MONTH, 1);
        refreshDates();
    }

    // set dates
    private void refreshDates() {


        // get simple today calendar instance
        Calendar currentCalendar = Calendar.getInstance(Locale.getDefault());


        // Compares year and day-of-year, so the time of day doesn't matter. Each label shows TODAY
        // only if its calendar falls on the current date, otherwise the formatted date.
        boolean isSameDay = (currentCalendar.get(Calendar.YEAR) == centerCalendar.get(Calendar.YEAR))
                && (currentCalendar.get(Calendar.DAY_OF_YEAR) == centerCalendar.get(Calendar.DAY_OF_YEAR));


        if(isSameDay){
            mCenterDateTV.setText("TODAY");
        }else{
            mCenterDateTV.setText(sdf.format(centerCalendar.getTime()));
        }

        isSameDay = (currentCalendar.get(Calendar.YEAR) == leftCalendar.get(Calendar.YEAR))
                && (currentCalendar.get(Calendar.DAY_OF_YEAR) == leftCalendar.get(Calendar.DAY_OF_YEAR));

        if(isSameDay){
            mLeftDateTV.setText("TODAY");
        }else{
            mLeftDateTV.setText(sdf.format(leftCalendar.getTime()));
        }

        isSameDay = (currentCalendar.get(Calendar.YEAR) == rightCalendar.get(Calendar.YEAR))
                && (currentCalendar.get(Calendar.DAY_OF_YEAR) == rightCalendar.get(Calendar.DAY_OF_YEAR));

        if(isSameDay){
            mRightDateTV.setText("TODAY");
        }else{
            mRightDateTV.setText(sdf.format(rightCalendar.getTime()));
        }

        // Every date change fetches again; only the answer for the date now shown fills the list.
        getCommitForDay();

    }

    private void getCommitForDay() {

        // if there is no network just return
        if(!hasNetworkConnection()){
            // Without a network, nothing is requested. The no-internet message is shown only when
            // the page became visible while already resumed, so a page that isn't showing stays
            // silent.
            if(fragmentResume){
                showSnackbarWithWhiteBg(mRootLayout, getResources().getString(R.string.no_internet));
            }
            return;
        }


        // refresh the data in background
        if(mUser != null){
            // The day is taken from the center calendar; the side labels are only shown and never
            // requested.
            int userId = mUser.getId();
            final String commitDate = Utils.getCommitIdFromCal(centerCalendar);
            CommitService.getCommitsForDay(getActivity(), userId, groupId, commitDate,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            CommitTo3Log.d(TAG, "Response: " + response.toString());
                            // commitDate is captured when the request is sent. If an arrow click
                            // moves centerCalendar before the answer arrives, the id computed now
                            // no longer matches, and that answer is dropped.
                            if (commitDate.equals(Utils.getCommitIdFromCal(centerCalendar))) {
                                handleCommitForDayResponse(response);
                            }
                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A failed fetch is only logged, so the list keeps whatever it showed
                            // before.
                            CommitTo3Log.d(TAG, "Error: " + error.toString());
                        }
                    });
        }
    }

    /**
     * Reads the "all" array and parses each item into a User. If "all" is missing or an item fails
     * to read, the JSONException is printed and updateViewsOnResponse is skipped.
     */
    private void handleCommitForDayResponse(JSONObject response) {
        try {
            userArrayList.clear();
            JSONArray allArray = response.getJSONArray("all");
            for (int i = 0; i < allArray.length(); i++) {
                JSONObject itemObj = allArray.getJSONObject(i);
                userArrayList.add(User.parse(itemObj.toString()));
            }
            updateViewsOnResponse();
        }
        catch(JSONException ex) {
            ex.printStackTrace();
        }
    }

    @OnClick(R.id.add_member) void addMemberClickListener(){
        showAddMemberDialog();
    }

    /**
     * The dialog uses its own title-less layout. On an invalid name or email it stays open and
     * shows the error snackbar on the fragment's root layout.
     */
    private void showAddMemberDialog() {

        final Dialog dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_team_member);

        final EditText nameET = (EditText) dialog.findViewById(R.id.member_full_name);
        final EditText emailET = (EditText) dialog.findViewById(R.id.member_email);
        Button addBtn = (Button) dialog.findViewById(R.id.member_add_btn);
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = nameET.getText().toString();
                String email = emailET.getText().toString();

                // The name is checked first. The email is checked only when a name was entered,
                // and it must be present and pass FormValidator.validateEmail before the invite is
                // sent and the dialog closed.
                if(nameET == null || nameET.length() == 0){
                    errorMsg = getResources().getString(R.string.alert_invalid_name);
                    showSnackbarWithWhiteBg(mRootLayout, errorMsg);
                } else if (FormValidator.requiredField(email, 1)
                        && FormValidator.validateEmail(email)) {
                    hideKeyboard(emailET);
                    addTeamMember(name, email);
                    dialog.dismiss();
                }else{
                    errorMsg = getResources().getString(R.string.alert_invalid_email);
                    showSnackbarWithWhiteBg(mRootLayout, errorMsg);
                }
            }
        });

        Button cancelButton = (Button) dialog.findViewById(R.id.cancel_btn);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(emailET);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The request body nests the member as {"member": {"email": ..., "name": ...}}. The progress
     * dialog opens only when a request is really sent, and both listeners close it.
     */
    private void addTeamMember(String memberName, String memberEmail) {

        JSONObject jsonObj = new JSONObject();
        JSONObject memberObj = new JSONObject();
        try {
            if (!hasNetworkConnection())
                showSnackbarWithWhiteBg(mRootLayout, getResources().getString(R.string.no_internet));
            else {
                showRandomProgressDialog();
                memberObj.put("email", memberEmail);
                memberObj.put("name", memberName);
                jsonObj.put("member", memberObj);
                GroupMemberService.addGroupMember(ctx, mUser.getId(), groupId, jsonObj,
                        new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        CommitTo3Log.d(TAG, "Response: " + response.toString());
                        dismissProgressDialog();
                        // The progress dialog is closed before this check, so it doesn't stay open
                        // when the fragment has already been removed.
                        if (!isAdded()) {
                            return;
                        }
                        // After a successful invite, the current day is fetched again so the
                        // member list updates.
                        inviteSentDialog();
                        getCommitForDay();
                    }
                },
                        new Response.ErrorListener(){
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CommitTo3Log.d(TAG, "Error: " + error.toString());
                        dismissProgressDialog();
                        // Errors with no HTTP response, such as timeouts, end here after logging,
                        // and the user sees no message. Only a 406 status is turned into a
                        // snackbar; any other status shows nothing.
                        if(error == null || error.networkResponse == null){
                            return;
                        }
                        if(error.networkResponse != null
                                && error.networkResponse.statusCode == 406) {
                                // invite was rejected by the server
                                JSONObject errorObj;
                                if (error.networkResponse.data != null) {
                                    try {
                                        // The body must be JSON holding an "error" string, or no
                                        // message is shown.
                                        errorObj = new JSONObject(new String(error.networkResponse.data));
                                        if (errorObj != null) {
                                            // getString throws if "error" is missing, and the
                                            // catch below then only prints the exception.
                                            String moreInfo = errorObj.getString("error");
                                            if (moreInfo == null) moreInfo = "";
                                            showSnackbarWithWhiteBgMultiLines(mRootLayout,
                                                    "The invite was unsuccessful. Received error: " +
                                                            moreInfo + ".");
                                        }
                                    }
                                    catch (JSONException e){
                                        e.printStackTrace();
                                    }
                                } else {
                                    showSnackbarWithWhiteBg(mRootLayout, "The invite was unsuccessful.");

                                }
                            }
                        }
                    });
            }
        } catch (JSONException e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    /**
     * Only confirms that the invite was sent; the Ok button simply closes the dialog.
     */
    private void inviteSentDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle("Invite Sent");
        builder.setMessage("Please have the invitee check their email.");

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) { }
        });
        AlertDialog mAlertDialog = builder.create();
        mAlertDialog.show();
    }

    // Start of Fragment Life Cycle
    @Override
    public void onResume() {
        super.onResume();

        // Reading the user again on every resume means a change in the session data shows up in
        // the team name and avatar without recreating the view.
        String userData = getSessionData().getPreference("LOGGED_IN_USER_DATA");
        if(userData != null){
            mUser = User.parse(userData);
            for (Group groupItem : mUser.getGroupArrayList()) {
                if(groupItem.getId() == groupId){
                    mGroup = groupItem;
                    mTeamNameTV.setText(mGroup.getName());
                    break;
                }
            }
            setUserProfileImage();
        }

        CommitTo3Log.d(TAG, "onResume is called");
        // Fetches again only after the page became visible while already resumed. When it became
        // visible before resuming, fragmentVisible is true, so no second fetch starts here; the
        // fetch from view creation covers it.
        if(fragmentResume && fragmentOnCreated && !fragmentVisible){
            CommitTo3Log.d(TAG, "onResume data refresh");
            // The soft keyboard is hidden only when this resume refresh runs.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            getCommitForDay();
        }
    }

    // needed when the fragment is shown in a viewpager
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // In a ViewPager, the page that is already resumed becomes visible without a new onResume,
        // so this is where it fetches. For example, swiping back to a resumed page sets resume to
        // true and visible to false, fetches at once, and later lets onResume fetch again.
        super.setUserVisibleHint(isVisibleToUser);

        // Make sure that we are currently visible
        if (isVisibleToUser && this.isResumed()) {
            // Already resumed: refresh the data directly
            // Otherwise allow natural fragment lifecycle to call onResume
            fragmentResume = true;
            fragmentVisible = false;
            fragmentOnCreated = true;
            getCommitForDay();
        }
        else if(isVisibleToUser){
            // Visible but not yet resumed: the fetch waits for the normal lifecycle, and this flag
            // combination makes onResume skip its refresh.
            fragmentResume = false;
            fragmentVisible = true;
            fragmentOnCreated = true;
        }
        else if(!isVisibleToUser && fragmentOnCreated){
            // Hiding a page that has been shown clears both flags, so onResume won't refresh and
            // getCommitForDay won't show the no-internet message.
            fragmentVisible = false;
            fragmentResume = false;
        }
    }

    // End of Fragment Life Cycle

}

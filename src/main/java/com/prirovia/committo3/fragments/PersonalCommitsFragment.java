/*
 * Shows a screen of three daily commitments for one chosen day, with the neighbouring days on each
 * side for navigation. Butter Knife binds the views; the three Calendar fields move together, and
 * each move runs refreshDates, which relabels the dates and calls getCommitForDay. That method
 * queries the content provider for the centre day and switches to either the read-only view or the
 * blank entry form. Creating, editing and ticking commits write through DBHandler and keep
 * mCurrentPersonalCommit, the checkboxes, the text colours and the share label in step. Past days
 * hide the editing controls, and the share button posts an Open Graph story whose action depends
 * on the label.
 */
package com.prirovia.committo3.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareOpenGraphAction;
import com.facebook.share.model.ShareOpenGraphContent;
import com.facebook.share.model.ShareOpenGraphObject;
import com.facebook.share.widget.ShareButton;
import com.facebook.share.widget.ShareDialog;
import com.prirovia.committo3.R;
import com.prirovia.committo3.contentproviders.CommitsProvider;
import com.prirovia.committo3.contentproviders.helpers.CommitsProviderHelper;
import com.prirovia.committo3.database.DBHandler;
import com.prirovia.committo3.models.PersonalCommit;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The state lives in the views and in mCurrentPersonalCommit; the database row is the source that
 * getCommitForDay reloads from.
 */
public class PersonalCommitsFragment extends BaseFragment {
    @InjectView(R.id.scroll_view)
    ScrollView mScrollView;

    @InjectView(R.id.root_layout)
    LinearLayout mRootLayout;

    @InjectView(R.id.date_left)
    TextView mLeftDateTV;

    @InjectView(R.id.date_center)
    TextView mCenterDateTV;

    @InjectView(R.id.date_right)
    TextView mRightDateTV;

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

    @InjectView(R.id.commits_parent_layout)
    LinearLayout mCommitsParentLayout;


    /**
     * leftCalendar and rightCalendar are shifted one day back and forward in initViews and then
     * always move together with centerCalendar, so they stay exactly one day either side of it.
     * Each keeps the time of day at which the fragment was created.
     */
    Calendar leftCalendar = Calendar.getInstance(Locale.getDefault());
    Calendar rightCalendar = Calendar.getInstance(Locale.getDefault());
    Calendar centerCalendar = Calendar.getInstance(Locale.getDefault());

    /**
     * Holds the row shown for the centre day, or null when that day has no commits; every write
     * path checks it or is only reached when it is set.
     */
    public PersonalCommit mCurrentPersonalCommit;

    ShareDialog shareDialog;

    /**
     * Month abbreviation and day, such as "Mar 05", for any date label that is not today.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("MMM dd");
    /**
     * Written by isFormValid and shown in the snackbar when validation fails.
     */
    String errorMsg = "";

    /**
     * Is true only until the first getCommitForDay finishes, so the keyboard opens automatically
     * only on the first empty form.
     */
    boolean isFirstInstance = true;

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment PersonalCommitsFragment.
     */
    public static PersonalCommitsFragment newInstance() {
        PersonalCommitsFragment fragment = new PersonalCommitsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public PersonalCommitsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Called before inflating, because the layout contains the SDK's ShareButton, and before
        // the ShareDialog is built.
        FacebookSdk.sdkInitialize(getActivity());
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_commits, container, false);
        shareDialog = new ShareDialog(getActivity());
        // Binding must come before initViews, because initViews and refreshDates use the injected
        // fields straight away.
        ButterKnife.inject(this, view);
        initViews(view);
        return view;
    }


    private void initViews(View v) {
        // The centre stays on today; the sides become yesterday and tomorrow. refreshDates then
        // loads today's commits.
        leftCalendar.add(Calendar.DATE, -1);
        rightCalendar.add(Calendar.DATE, 1);
        refreshDates();

        // The position number tells the shared listener which commit flag to change.
        mCommit1CompletedCB.setOnCheckedChangeListener(new CommitStatusChangeListener(getActivity(), 1));
        mCommit2CompletedCB.setOnCheckedChangeListener(new CommitStatusChangeListener(getActivity(), 2));
        mCommit3CompletedCB.setOnCheckedChangeListener(new CommitStatusChangeListener(getActivity(), 3));

        EditTextFocusChangeListener focusChangeListener = new EditTextFocusChangeListener(mScrollView);
    }

    @OnClick(R.id.date_left)
    void leftDateClickListener() {
        // All three calendars shift by the same day so the three labels stay consecutive;
        // refreshDates then reloads data for the new centre day.
        leftCalendar.add(Calendar.DATE, -1);
        rightCalendar.add(Calendar.DATE, -1);
        centerCalendar.add(Calendar.DATE, -1);
        refreshDates();

    }

    @OnClick(R.id.date_right)
    void rightDateClickListener() {
        leftCalendar.add(Calendar.DATE, 1);
        rightCalendar.add(Calendar.DATE, 1);
        centerCalendar.add(Calendar.DATE, 1);
        refreshDates();

    }

    /**
     * Validation runs first, and only a complete form hides the keyboard and inserts a row.
     */
    @OnClick(R.id.commit_btn)
    void onCommitClickListener() {
        if (!isFormValid()) {
            showSnackbarWithBlueBg(mRootLayout, errorMsg);
        } else {
            hideKeyboard(mNewCommit3ET);
            createNewCommit();
        }
    }

    @OnClick(R.id.edit_btn)
    void onUpdateCommitListener() {
        // Opens the keyboard and fills the edit fields with the current texts so the user can
        // change them.
        showKeyboard();
        showUpdateCommitLayout();
    }

    /**
     * Same validation as creating, but saves into the existing row instead of inserting a new one.
     */
    @OnClick(R.id.save_btn)
    void onCommitUpdateSaveListener() {
        if (!isFormValid()) {
            showSnackbarWithBlueBg(mRootLayout, errorMsg);
        } else {
            hideKeyboard(mNewCommit3ET);
            updateCommit();
        }
    }

    @OnClick(R.id.cancel_btn)
    void onCommitUpdateCancelListener() {
        // Discards the edits in the form and returns to the read-only view; the stored row is not
        // touched.
        hideKeyboard(mNewCommit3ET);
        showViewCommitLayout();
    }

    @OnClick(R.id.fb_share_btn)
    void onFBShareListener() {
        // Open Graph object and action type names for the app's namespace; the action depends on
        // the button label below.
        String objectCommits = "ctothreetheapp:commits";

        String actionMade = "ctothreetheapp:made";
        String actionCompleted = "ctothreetheapp:completed";

        String actionType;
        String titleName;

        // The label is set by checkIfAll3CommitsAreCompleted: "SHARE COMMITS" posts a "made"
        // action, and any other label, in practice "SHARE SUCCESS", posts a "completed" action.
        if (mFBShareBtn.getText().equals("SHARE COMMITS")) {
            actionType = actionMade;
            titleName = "Today, I commit to:";
        } else {
            actionType = actionCompleted;
            titleName = "I completed my commits:";
        }

        // The description joins the three texts, so commits "Run", "Read" and "Call" give "1) Run
        // -- 2) Read -- 3) Call". The texts come from mCurrentPersonalCommit.
        ShareOpenGraphObject object = new ShareOpenGraphObject.Builder()
                .putString("og:type", objectCommits)
                .putString("og:title", titleName)
                .putString("og:image", "http://www.sample-studio.example/products/CommitTo3/Icon512.jpg")
                .putString("og:description", "1) " + mCurrentPersonalCommit.getFirstCommitDescription() + " -- 2) " + mCurrentPersonalCommit.getSecondCommitDescription() + " -- 3) " + mCurrentPersonalCommit.getThirdCommitDescription())
                .build();

        ShareOpenGraphAction action = new ShareOpenGraphAction.Builder()
                .setActionType(actionType)
                .putObject("commits", object)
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
        // performClick flips the checkbox, but its change listener ignores changes when the box
        // itself is not pressed. The handler therefore records the new checked state itself.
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
     * Hides the commit area while the day changes; getCommitForDay makes it visible again once the
     * matching layout is chosen.
     */
    private void refreshDates() {
        mCommitsParentLayout.setVisibility(View.GONE);

        Calendar currentCalendar = Calendar.getInstance(Locale.getDefault());

        boolean isToday = false;
        // A day counts as today when both the year and the day of the year match. Comparing whole
        // timestamps would fail, because the clock has moved on since the calendars were created.
        if ((currentCalendar.get(Calendar.YEAR) == centerCalendar.get(Calendar.YEAR)) &&
                (currentCalendar.get(Calendar.DAY_OF_YEAR) == centerCalendar.get(Calendar.DAY_OF_YEAR))) {
            isToday = true;
        }
        if (isToday) {
            mCenterDateTV.setText("TODAY");
        } else {
            mCenterDateTV.setText(sdf.format(centerCalendar.getTime()));
        }

        isToday = false;
        if ((currentCalendar.get(Calendar.YEAR) == leftCalendar.get(Calendar.YEAR)) &&
                (currentCalendar.get(Calendar.DAY_OF_YEAR) == leftCalendar.get(Calendar.DAY_OF_YEAR))) {
            isToday = true;
        }
        if (isToday) {
            mLeftDateTV.setText("TODAY");
        } else {
            mLeftDateTV.setText(sdf.format(leftCalendar.getTime()));
        }

        isToday = false;
        if ((currentCalendar.get(Calendar.YEAR) == rightCalendar.get(Calendar.YEAR)) &&
                (currentCalendar.get(Calendar.DAY_OF_YEAR) == rightCalendar.get(Calendar.DAY_OF_YEAR))) {
            isToday = true;
        }
        if (isToday) {
            mRightDateTV.setText("TODAY");
        } else {
            mRightDateTV.setText(sdf.format(rightCalendar.getTime()));
        }
        // Runs last, so the data and the layout switch always follow the labels for the new centre
        // day.
        getCommitForDay();
    }

    /**
     * All three trimmed fields must be non-empty. For example, "Run", "   " and "Call" fails
     * because the middle field trims to "".
     */
    private boolean isFormValid() {
        boolean formOK = true;
        String firstCommit = mNewCommit1ET.getText().toString().trim();
        String secondCommit = mNewCommit2ET.getText().toString().trim();
        String thirdCommit = mNewCommit3ET.getText().toString().trim();

        errorMsg = "";

        // A single message covers any missing field, and it overwrites the message cleared above.
        if (firstCommit == null || firstCommit.isEmpty() ||
                secondCommit == null || secondCommit.isEmpty() ||
                thirdCommit == null || thirdCommit.isEmpty()) {
            formOK = false;
            errorMsg = "Please enter all 3 commits.";
        }

        return formOK;
    }

    private void createNewCommit() {
        PersonalCommit personalCommit = new PersonalCommit();
        // Saves the untrimmed text; trimming is used only for validation.
        personalCommit.setFirstCommitDescription(mNewCommit1ET.getText().toString());
        personalCommit.setSecondCommitDescription(mNewCommit2ET.getText().toString());
        personalCommit.setThirdCommitDescription(mNewCommit3ET.getText().toString());
        // Stamping with centerCalendar puts the row inside the 00:00:00 to 23:59:59 range that
        // getCommitForDay queries for the day shown.
        personalCommit.setTimestamp(centerCalendar.getTimeInMillis());
        DBHandler.doInsert(getActivity(), personalCommit);
        // Reloads from the database instead of filling the views directly, so the new row sets
        // mCurrentPersonalCommit and switches to the view layout.
        getCommitForDay();
    }

    private void updateCommit() {
        if (mCurrentPersonalCommit != null) {
            mCurrentPersonalCommit.setFirstCommitDescription(mNewCommit1ET.getText().toString());
            mCurrentPersonalCommit.setSecondCommitDescription(mNewCommit2ET.getText().toString());
            mCurrentPersonalCommit.setThirdCommitDescription(mNewCommit3ET.getText().toString());
            // Editing the texts clears all three completion flags, and the checkboxes and colours
            // below are reset to match.
            mCurrentPersonalCommit.setIsFirstCommitCompleted(0);
            mCurrentPersonalCommit.setIsSecondCommitCompleted(0);
            mCurrentPersonalCommit.setIsThirdCommitCompleted(0);
            updateCommitInDB(getActivity(), mCurrentPersonalCommit, mCurrentPersonalCommit.get_id());
            mViewCommit1TV.setText(mCurrentPersonalCommit.getFirstCommitDescription());
            mViewCommit2TV.setText(mCurrentPersonalCommit.getSecondCommitDescription());
            mViewCommit3TV.setText(mCurrentPersonalCommit.getThirdCommitDescription());

            mNewCommit1ET.setText(mCurrentPersonalCommit.getFirstCommitDescription());
            mNewCommit2ET.setText(mCurrentPersonalCommit.getSecondCommitDescription());
            mNewCommit3ET.setText(mCurrentPersonalCommit.getThirdCommitDescription());


            mCommit1CompletedCB.setChecked(false);
            mCommit2CompletedCB.setChecked(false);
            mCommit3CompletedCB.setChecked(false);

            mViewCommit1TV.setTextColor(getResources().getColor(R.color.textColor));
            mViewCommit2TV.setTextColor(getResources().getColor(R.color.textColor));
            mViewCommit3TV.setTextColor(getResources().getColor(R.color.textColor));

            showViewCommitLayout();
        }
    }

    /**
     * Selects rows whose timestamp falls within the centre day. Only the first row returned is
     * shown, even if the day has more than one.
     */
    private void getCommitForDay() {
        String whereClause = "timestamp BETWEEN ? AND ?";

        Calendar minDate = Calendar.getInstance(Locale.getDefault());
        minDate.setTime(centerCalendar.getTime());
        // Only the hour, minute and second fields are set to build the start and end of the day.
        minDate.set(Calendar.HOUR_OF_DAY, 0);
        minDate.set(Calendar.MINUTE, 0);
        minDate.set(Calendar.SECOND, 0);

        Calendar maxDate = Calendar.getInstance(Locale.getDefault());
        maxDate.setTime(centerCalendar.getTime());
        maxDate.set(Calendar.HOUR_OF_DAY, 23);
        maxDate.set(Calendar.MINUTE, 59);
        maxDate.set(Calendar.SECOND, 59);

        // Timestamps are passed as strings because query selection arguments are strings.
        String[] whereArgs = {"" + minDate.getTimeInMillis(), "" + maxDate.getTimeInMillis()};

        ArrayList<PersonalCommit> personalCommitList = CommitsProviderHelper.processCursor(getActivity().getContentResolver().query(CommitsProvider.CONTENT_URI, null, whereClause, whereArgs, null));
        // A null or empty result means the day has no commits, which leads to the blank entry
        // form.
        if (personalCommitList != null && personalCommitList.size() > 0) {
            PersonalCommit personalCommit = personalCommitList.get(0);
            mCurrentPersonalCommit = personalCommit;
            mViewCommit1TV.setText(personalCommit.getFirstCommitDescription());
            mViewCommit2TV.setText(personalCommit.getSecondCommitDescription());
            mViewCommit3TV.setText(personalCommit.getThirdCommitDescription());

            mNewCommit1ET.setText(personalCommit.getFirstCommitDescription());
            mNewCommit2ET.setText(personalCommit.getSecondCommitDescription());
            mNewCommit3ET.setText(personalCommit.getThirdCommitDescription());

            // These programmatic setChecked calls do not write back to the database, because the
            // change listener acts only while the box is pressed.
            mCommit1CompletedCB.setChecked(getCompletedStatus(personalCommit.getIsFirstCommitCompleted()));
            mCommit2CompletedCB.setChecked(getCompletedStatus(personalCommit.getIsSecondCommitCompleted()));
            mCommit3CompletedCB.setChecked(getCompletedStatus(personalCommit.getIsThirdCommitCompleted()));

            // Completed commits are drawn in the hint colour and open ones in the normal text
            // colour. The same rule is used in changeCommitStatus.
            if (personalCommit.getIsFirstCommitCompleted() == 1) {
                mViewCommit1TV.setTextColor(getResources().getColor(R.color.textHintColor));
            } else {
                mViewCommit1TV.setTextColor(getResources().getColor(R.color.textColor));
            }

            if (personalCommit.getIsSecondCommitCompleted() == 1) {
                mViewCommit2TV.setTextColor(getResources().getColor(R.color.textHintColor));
            } else {
                mViewCommit2TV.setTextColor(getResources().getColor(R.color.textColor));
            }
            if (personalCommit.getIsThirdCommitCompleted() == 1) {
                mViewCommit3TV.setTextColor(getResources().getColor(R.color.textHintColor));
            } else {
                mViewCommit3TV.setTextColor(getResources().getColor(R.color.textColor));
            }

            // Safe to call here, because mCurrentPersonalCommit was just set.
            checkIfAll3CommitsAreCompleted();
            showViewCommitLayout();
        } else {
            showNewCommitLayout();
        }

        Calendar currentCalendar = Calendar.getInstance(Locale.getDefault());
        // Whole days are found by integer division, which rounds toward zero. Yesterday with the
        // clock a few seconds later gives about -86,400,500 ms, which becomes -1, so the day
        // counts as past. Today's centre gives a small negative value that becomes 0, so it does
        // not.
        long diff = centerCalendar.getTimeInMillis() - currentCalendar.getTimeInMillis();
        long days = diff / (24 * 60 * 60 * 1000);

        boolean isPast = false;
        if (days < 0) {
            isPast = true;
        }
        // Must run after the show*Layout call above, because on past days it hides buttons that
        // those methods have just made visible.
        setVisibilityOfButtons(isPast);
        mCommitsParentLayout.setVisibility(View.VISIBLE);
        isFirstInstance = false;
    }

    /**
     * Only the past branch hides buttons. For today and later days, the buttons are left as
     * showNewCommitLayout or showViewCommitLayout set them.
     */
    private void setVisibilityOfButtons(boolean isPast) {
        if (isPast) {
            mUpdateCommitBtnLayout.setVisibility(View.GONE);
            mNewCommit1ET.setVisibility(View.GONE);
            mNewCommit2ET.setVisibility(View.GONE);
            mNewCommit3ET.setVisibility(View.GONE);
            mCommitBtn.setVisibility(View.GONE);
            mViewCommitBtnLayout.setVisibility(View.GONE);
        } else {
            mNewCommit1ET.setVisibility(View.VISIBLE);
            mNewCommit2ET.setVisibility(View.VISIBLE);
            mNewCommit3ET.setVisibility(View.VISIBLE);

        }
    }

    private String getDateTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = new Date();
        return dateFormat.format(date);
    }


    /**
     * Clears every text, checkbox and colour, so nothing from the previously shown day remains in
     * the empty form.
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

        mViewCommit1TV.setTextColor(getResources().getColor(R.color.textColor));
        mViewCommit2TV.setTextColor(getResources().getColor(R.color.textColor));
        mViewCommit3TV.setTextColor(getResources().getColor(R.color.textColor));

        // Clearing this stops the edit, save and checkbox paths from writing to the previous day's
        // row.
        mCurrentPersonalCommit = null;

        mViewCommitLayout.setVisibility(View.GONE);
        mCommitBtn.setVisibility(View.VISIBLE);
        mUpdateCommitBtnLayout.setVisibility(View.GONE);
        mNewCommitLayout.setVisibility(View.VISIBLE);
        // Checked before getCommitForDay sets isFirstInstance to false, so only the first load
        // opens the keyboard.
        if (isFirstInstance) {
            showKeyboard();
        }
    }

    private void showViewCommitLayout() {
        mNewCommitLayout.setVisibility(View.GONE);
        mViewCommitLayout.setVisibility(View.VISIBLE);
        mViewCommitBtnLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The edit form reuses the new-commit fields and swaps the commit button for the cancel and
     * save buttons.
     */
    private void showUpdateCommitLayout() {

        if (mCurrentPersonalCommit != null) {
            mNewCommit1ET.setText(mCurrentPersonalCommit.getFirstCommitDescription());
            mNewCommit2ET.setText(mCurrentPersonalCommit.getSecondCommitDescription());
            mNewCommit3ET.setText(mCurrentPersonalCommit.getThirdCommitDescription());
        }

        mViewCommitLayout.setVisibility(View.GONE);
        mCommitBtn.setVisibility(View.GONE);
        mUpdateCommitBtnLayout.setVisibility(View.VISIBLE);
        mNewCommitLayout.setVisibility(View.VISIBLE);
    }

    /**
     * One listener class serves all three checkboxes, told apart by position; positions other than
     * 1, 2 and 3 do nothing.
     */
    public class CommitStatusChangeListener implements CompoundButton.OnCheckedChangeListener {
        int position;
        Context ctx;

        public CommitStatusChangeListener(Context ctx, int position) {
            this.position = position;
            this.ctx = ctx;
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // isPressed separates a tap on the box from setChecked calls in code, so loading a day
            // does not rewrite the database.
            if (compoundButton.isPressed()) {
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

    /**
     * Each case stores the flag as 1 or 0, saves the whole row and recolours its text, then
     * refreshes the share label. Nothing happens when no commit is loaded.
     */
    private void changeCommitStatus(int position, boolean isChecked) {
        if (mCurrentPersonalCommit != null) {
            switch (position) {
                case 1:
                    mCurrentPersonalCommit.setIsFirstCommitCompleted(getCommitCompletedStatusCode(isChecked));
                    updateCommitInDB(getActivity(), mCurrentPersonalCommit, mCurrentPersonalCommit.get_id());
                    if (isChecked) {
                        mViewCommit1TV.setTextColor(getResources().getColor(R.color.textHintColor));
                    } else {
                        mViewCommit1TV.setTextColor(getResources().getColor(R.color.textColor));
                    }
                    checkIfAll3CommitsAreCompleted();
                    break;
                case 2:
                    mCurrentPersonalCommit.setIsSecondCommitCompleted(getCommitCompletedStatusCode(isChecked));
                    updateCommitInDB(getActivity(), mCurrentPersonalCommit, mCurrentPersonalCommit.get_id());
                    if (isChecked) {
                        mViewCommit2TV.setTextColor(getResources().getColor(R.color.textHintColor));
                    } else {
                        mViewCommit2TV.setTextColor(getResources().getColor(R.color.textColor));
                    }
                    checkIfAll3CommitsAreCompleted();
                    break;
                case 3:
                    mCurrentPersonalCommit.setIsThirdCommitCompleted(getCommitCompletedStatusCode(isChecked));
                    updateCommitInDB(getActivity(), mCurrentPersonalCommit, mCurrentPersonalCommit.get_id());
                    if (isChecked) {
                        mViewCommit3TV.setTextColor(getResources().getColor(R.color.textHintColor));
                    } else {
                        mViewCommit3TV.setTextColor(getResources().getColor(R.color.textColor));
                    }
                    checkIfAll3CommitsAreCompleted();
                    break;
            }
        }
    }

    /**
     * On gaining focus it scrolls the given ScrollView to the bottom coordinate of that
     * ScrollView.
     */
    public class EditTextFocusChangeListener implements View.OnFocusChangeListener {
        private ScrollView scrollView;

        public EditTextFocusChangeListener(ScrollView scrollView) {
            this.scrollView = scrollView;
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                int scrollTo;
                int defaultScroll = 250;
                if (view.getBottom() + defaultScroll > scrollView.getBottom()) {
                    scrollTo = scrollView.getBottom();
                } else {
                    scrollTo = scrollView.getBottom();
                }

                final int finalScrollTo = scrollTo;

                // The scroll is posted so it runs after the current focus and layout pass, not
                // during it.
                scrollView.post(new Runnable() {
                    public void run() {
                        scrollView.scrollTo(0, finalScrollTo);
                    }
                });

            }
        }
    }

    /**
     * Expects mCurrentPersonalCommit to be non-null; its callers only reach it after a row is
     * loaded. All three flags must equal 1 to switch to the success label.
     */
    private void checkIfAll3CommitsAreCompleted() {
        if (mCurrentPersonalCommit.getIsFirstCommitCompleted() == 1 && mCurrentPersonalCommit.getIsSecondCommitCompleted() == 1 && mCurrentPersonalCommit.getIsThirdCommitCompleted() == 1) {
            mFBShareBtn.setText("SHARE SUCCESS");
        } else {
            mFBShareBtn.setText("SHARE COMMITS");
        }
    }

    /**
     * Writes the full row through DBHandler.doUpdate by its _id, then reads that row back through
     * the content provider.
     */
    void updateCommitInDB(Context ctx, PersonalCommit personalCommit, int rowId) {
        DBHandler.doUpdate(ctx, personalCommit, rowId);
        String whereClause = "_id= ?";
        String[] whereArgs = {"" + rowId};
        ArrayList<PersonalCommit> personalCommitList = CommitsProviderHelper.processCursor(getActivity().getContentResolver().query(CommitsProvider.CONTENT_URI, null, whereClause, whereArgs, null));
        if (personalCommitList != null && personalCommitList.size() > 0) {
            PersonalCommit nPersonalCommit = personalCommitList.get(0);
            nPersonalCommit.getTimestamp();
        }
    }

    /**
     * Maps the checked state to the stored flag: true gives 1 and false gives 0.
     */
    private int getCommitCompletedStatusCode(boolean isSelected) {
        int completed = 0;
        if (isSelected) {
            completed = 1;
        }
        return completed;
    }

    /**
     * The reverse mapping: only 1 means completed, so 0 and any other stored value read as
     * unchecked.
     */
    private boolean getCompletedStatus(int completeCode) {
        boolean completed = false;
        if (completeCode == 1) {
            completed = true;
        }
        return completed;
    }
}

/*
 * Shows a team's daily commit participation and completion rates as a grouped bar chart over five
 * recent days. The logged-in user and the team are read from session preferences, and the team's
 * progress is then requested from the group web service. The response is tallied per day against
 * TeamProgress buckets, turned into percentages of a three-commits-per-member ceiling and loaded
 * into the chart. Tapping a bar fills the stats text views from the same per-day arrays.
 * Visibility flags set by setUserVisibleHint decide whether onResume refetches.
 */
package com.prirovia.committo3.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.prirovia.committo3.R;
import com.prirovia.committo3.helpers.CommitTo3Log;
import com.prirovia.committo3.models.Commit;
import com.prirovia.committo3.models.Group;
import com.prirovia.committo3.models.TeamProgress;
import com.prirovia.committo3.models.User;
import com.prirovia.committo3.webservice.GroupService;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the chart's selection listener once chart data has been set.
 */
public class TeamStatsFragment extends BaseFragment implements OnChartValueSelectedListener {

    protected static String TAG = "TeamStatsFragment";

    int teamPos;
    int groupId;

    @InjectView(R.id.root_layout)
    LinearLayout mRootLayout;

    @InjectView(R.id.chart)
    BarChart mChart;

    @InjectView(R.id.team_name)
    TextView mTeamName;

    @InjectView(R.id.stats_date)
    TextView mStatsDateTV;

    @InjectView(R.id.stats_participation_rate)
    TextView mStatsParticipationRateTV;

    @InjectView(R.id.stats_completion_rate)
    TextView mStatsCompletionRateTV;

    @InjectView(R.id.stats_data_layout)
    RelativeLayout mStatsDataLayout;

    @InjectView(R.id.chart_divider)
    ImageView mChartDividerIV;


    /**
     * These three flags track how visibility and resume interleave; onResume refetches only when
     * the fragment became visible while already resumed.
     */
    private boolean fragmentResume = false;
    private boolean fragmentVisible = false;
    private boolean fragmentOnCreated = false;

    private Context ctx;
    private boolean isBusinessMode;
    User mUser;
    Group mGroup;
    /**
     * Kept as fields so onValueSelected can map a tapped bar's x index back to its date label and
     * percentages; null until the first successful response.
     */
    ArrayList<String> xVals;
    ArrayList<BarEntry> yVals1;
    ArrayList<BarEntry> yVals2;

    /**
     * Team position and group id travel in the argument bundle so they survive the fragment being
     * recreated by the system.
     */
    public static TeamStatsFragment newInstance(int teamPos, int groupId) {
        TeamStatsFragment fragment = new TeamStatsFragment();
        Bundle args = new Bundle();
        args.putInt("TEAM_POS", teamPos);
        args.putInt("GROUP_ID", groupId);
        fragment.setArguments(args);
        return fragment;
    }

    public TeamStatsFragment() {
        // Required empty public constructor
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments groupId stays 0, and no group will normally match it.
        if (getArguments() != null) {
            teamPos = getArguments().getInt("TEAM_POS");
            groupId = getArguments().getInt("GROUP_ID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_team_stats, container, false);
        ButterKnife.inject(this, view);
        // The activity is kept as context for resolving chart colours once the asynchronous
        // response arrives.
        ctx = getActivity();

        initViews(view);

        return view;
    }

    /**
     * Resolves the current user and this fragment's group, then starts the first progress request.
     * If no user is stored it returns early, leaving mUser null so later getTeamProgress calls
     * also do nothing.
     */
    private void initViews(View view) {

        // The per-day stats stay hidden until a bar is tapped.
        mStatsDataLayout.setVisibility(View.INVISIBLE);
        String userStr = getSessionData().getPreference("LOGGED_IN_USER_DATA");

        if (userStr == null) {
            return;
        }

        mUser = User.parse(userStr);
        isBusinessMode = getBusinessModePermission();
        // Only the first group whose id equals groupId is used; if none matches, mGroup stays null
        // and the team name keeps its layout text.
        for (int i = 0; i < mUser.getGroupArrayList().size(); i ++) {
            Group group = mUser.getGroupArrayList().get(i);
            if (group.getId().intValue() == groupId) {
                mGroup = group;
                mTeamName.setText(mGroup.getName());
                break;
            }
        }

        getTeamProgress();

        updateViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        CommitTo3Log.d(TAG, "onResume is called");

        CommitTo3Log.d(TAG, "onResume data refresh");
        // The user is parsed again on each resume, so a renamed group shows its new name.
        String userStr = getSessionData().getPreference("LOGGED_IN_USER_DATA");

        if (userStr != null) {
            mUser = User.parse(userStr);
            for (int i = 0; i < mUser.getGroupArrayList().size(); i++) {
                Group group = mUser.getGroupArrayList().get(i);
                if (group.getId().intValue() == groupId) {
                    mGroup = group;
                    mTeamName.setText(mGroup.getName());
                    break;
                }
            }
        }

        // Hide Keyboard
        if (fragmentResume && fragmentOnCreated &&!fragmentVisible) {
            // Refetch happens only after a visible-while-resumed transition; a resume that follows
            // a hint given before resume skips it, because initViews has already fetched.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            getTeamProgress();
        }
    }

    /**
     * Requests progress for the current user and groupId; the response is handled asynchronously
     * in handleTeamProgressResponse.
     */
    private void getTeamProgress() {
        if (mUser == null) {
            return;
        }
        // Check internet connection is available or not
        if (! hasNetworkConnection()) {
            // The offline snackbar appears only when the fragment was made visible while resumed,
            // so hidden pages in a pager stay silent.
            if (fragmentResume) {
                showSnackbarWithWhiteBg(mRootLayout, getResources().getString(R.string.no_internet));
            }
            return;
        }

        int userId = mUser.getId();

        // Make a request call to Get Group Progress API
        GroupService.getGroupProgress(getActivity(), userId, groupId, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        CommitTo3Log.d(TAG, "Response: " + response.toString());
                        handleTeamProgressResponse(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Errors are only logged, so the chart keeps whatever it last showed.
                        CommitTo3Log.d(TAG, "Error: " + error.toString());
                    }
                }
        );
    }

    /**
     * Builds five day buckets, counts each member's commits into them, converts the counts to
     * percentages and configures the chart. A missing "all" array raises JSONException and skips
     * all chart updates.
     */
    private void handleTeamProgressResponse(JSONObject response) {
        try {

            // Re-read on each response so a changed business-mode setting affects the next tally.
            isBusinessMode = getBusinessModePermission();

            ArrayList<User> userArrayList = new ArrayList<>();

            JSONArray allArray = response.getJSONArray("all");
            for (int i = 0; i < allArray.length(); i ++) {
                JSONObject item = allArray.getJSONObject(i);
                userArrayList.add(User.parse(item.toString()));
            }
            // Each entry in "all" is one member, and this count scales the percentage ceiling.
            int numberOfMembers = userArrayList.size();

            ArrayList<TeamProgress> teamProgressArrayList = new ArrayList<TeamProgress>();
            // The label pattern uses the default locale for month names, while the key pattern is
            // fixed to Locale.US so it matches the commit dates compared below.
            SimpleDateFormat commitDateFormat = new SimpleDateFormat("MMM dd");
            SimpleDateFormat responseDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

            xVals = new ArrayList<String>();
            Calendar date = Calendar.getInstance(Locale.getDefault());
            // The calendar walks backwards from today and is mutated in place, so weekend skips
            // carry into later iterations. In business mode a Sunday jumps back two days and a
            // Saturday one, both to the Friday. For example, starting on a Monday the buckets are
            // Monday, Friday, Thursday, Wednesday and Tuesday, with no duplicates.
            for (int i = 0; i < 5; i++) {
                if (i > 0) {
                    date.add(Calendar.DAY_OF_MONTH, -1);
                }

                // Create Team commit rate from now to last 5 days
                if (isBusinessMode) {
                    if (isWeekDay(date)) {
                        TeamProgress team = new TeamProgress(responseDateFormat.format(date.getTime()));
                        teamProgressArrayList.add(team);

                        xVals.add(commitDateFormat.format(date.getTime()));
                    } else {
                        int dayOfWeek = date.get(Calendar.DAY_OF_WEEK);
                        if (dayOfWeek == Calendar.SUNDAY) {
                            date.add(Calendar.DAY_OF_MONTH, -2);
                        } else if (dayOfWeek == Calendar.SATURDAY) {
                            date.add(Calendar.DAY_OF_MONTH, -1);
                        }

                        TeamProgress team = new TeamProgress(responseDateFormat.format(date.getTime()));
                        teamProgressArrayList.add(team);

                        xVals.add(commitDateFormat.format(date.getTime()));
                    }
                } else {
                    TeamProgress team = new TeamProgress(responseDateFormat.format(date.getTime()));
                    teamProgressArrayList.add(team);

                    xVals.add(commitDateFormat.format(date.getTime()));
                }
            }

            // Both lists were built newest first; reversing them puts the oldest day on the left
            // of the chart.
            Collections.reverse(teamProgressArrayList);
            Collections.reverse(xVals);


            // Analyze "all" Array and fill "teamProgressArrayList"

            for (User u: userArrayList) {
                ArrayList<Commit> commitList = u.getCommitArrayList();

                if (commitList != null) {
                    for (Commit commit: commitList) {

                        // Commits without an id are not counted.
                        if (commit.getId() != null) {
                            for (TeamProgress team: teamProgressArrayList) {
                                // A commit is counted in every bucket whose "yyyy-MM-dd" key
                                // equals its commit date string. Completed commits also increment
                                // the completion count.
                                if (commit.getCommitDate().equals(team.getCommitDate())) {
                                    int count = team.getNumberOfCommits() + 1;
                                    team.setNumberOfCommits(count);

                                    if (commit.isComplete()) {
                                        count = team.getNumberOfCommitsCompleted() + 1;
                                        team.setNumberOfCommitsCompleted(count);
                                    }
                                }
                            }
                        }

                    }
                }
            }

            // Add Y axis

            ArrayList<String> yVals = new ArrayList<>();
            yVals.add("0%");
            yVals.add("25%");
            yVals.add("50%");
            yVals.add("75%");
            yVals.add("100%");

            yVals1 = new ArrayList<BarEntry>();
            yVals2 = new ArrayList<BarEntry>();

            for (int i = 0; i < teamProgressArrayList.size(); i ++) {

                TeamProgress team = teamProgressArrayList.get(i);

                // Each member can contribute up to three commits per day. For example, 4 members
                // give a ceiling of 12, and 6 commits with 3 completed give 50% and 25%. With an
                // empty "all" array the ceiling is 0, and the float division gives NaN.
                int maxNumberOfCommits = numberOfMembers * 3;
                int numberOfCommits = team.getNumberOfCommits();
                int numberOfCommitsCompleted = team.getNumberOfCommitsCompleted();
                float val1 = ((float) numberOfCommits / maxNumberOfCommits) * 100;
                float val2 = ((float) numberOfCommitsCompleted / maxNumberOfCommits) * 100;

                // The x index i ties each bar to the label at the same position in xVals.
                yVals1.add(new BarEntry(val1, i));
                yVals2.add(new BarEntry(val2, i));
            }

            // X Axis
            XAxis xAxis = mChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(false);
            xAxis.setValues(xVals);
            // Skipping no labels keeps all five dates visible under their bars.
            xAxis.setLabelsToSkip(0);

            // Y Axis
            // Y-Axis Left ================================

            YAxis leftAxis = mChart.getAxisLeft();
            leftAxis.setDrawGridLines(true);
            // Both axes are fixed to 0–100 with five evenly forced labels, so ticks land on 0, 25,
            // 50, 75 and 100.
            leftAxis.setAxisMinValue(0.0f);
            leftAxis.setAxisMaxValue(100.0f);
            leftAxis.setLabelCount(5, true);
            leftAxis.setValueFormatter(new PercentageFormatter());

            // Y-Axis Right ================================
            YAxis rightAxis = mChart.getAxisRight();
            rightAxis.setDrawGridLines(true);
            rightAxis.setAxisMinValue(0.0f);
            rightAxis.setAxisMaxValue(100.0f);
            rightAxis.setLabelCount(5, true);
            rightAxis.setValueFormatter(new PercentageFormatter());

            BarDataSet barDataSet1 = new BarDataSet(yVals1, "Participation rate");
            barDataSet1.setColor(ctx.getResources().getColor(R.color.graphParticipationRateColor));
            barDataSet1.setDrawValues(false);
            BarDataSet barDataSet2 = new BarDataSet(yVals2, "Completion Rate");
            barDataSet2.setColor(ctx.getResources().getColor(R.color.appSecondaryColor));
            barDataSet2.setDrawValues(false);

            ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
            dataSets.add(barDataSet1);
            dataSets.add(barDataSet2);
            BarData data = new BarData(xVals, dataSets);

            // The group space separates each day's pair of participation and completion bars.
            data.setGroupSpace(80.0f);

            mChart.setBackgroundResource(R.color.white);
            mChart.setDescription("");
            mChart.setNoDataText("");
            // The right axis keeps its range and grid lines but hides its labels, so the
            // percentages show only on the left.
            mChart.getAxisRight().setDrawLabels(false);
            mChart.setData(data);
            mChart.invalidate();
            mChart.setOnChartValueSelectedListener(this);

            // The chart and divider are shown only after data has been set.
            mChart.setVisibility(View.VISIBLE);
            mChartDividerIV.setVisibility(View.VISIBLE);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void updateViews() {
    }

    /**
     * Fills the stats row for the tapped bar's day. The index checks guard against an entry whose
     * x index falls outside the arrays from the last response.
     */
    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

        Log.e("Selected", "true");
        if (e == null)
            return;


        int index = e.getXIndex();

        if (xVals != null && index < xVals.size()) {
            mStatsDateTV.setText(xVals.get(index) + " - ");
        }

        if (yVals1 != null && index < yVals1.size()) {
            // Percentages are rounded to whole numbers, so a value of 33.3 shows as 33%.
            mStatsParticipationRateTV.setText("Participation Rate: " + String.valueOf(Math.round(yVals1.get(index).getVal())) + "%");
        }

        if (yVals2 != null && index < yVals2.size()) {
            mStatsCompletionRateTV.setText("Completion Rate: " + String.valueOf(Math.round(yVals2.get(index).getVal())) + "%");
        }

        // The stats row is revealed only on the first selection and stays visible afterwards.
        mStatsDataLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNothingSelected() {


    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // If the fragment is already resumed it fetches now and marks the state so a later
        // onResume refetches as well.
        if (isVisibleToUser && isResumed()) {
            fragmentResume = true;
            fragmentVisible = false;
            fragmentOnCreated = true;
            getTeamProgress();

        } else if (isVisibleToUser) {
            // Visible but not yet resumed, so fragmentVisible makes onResume skip the fetch,
            // leaving it to initViews.
            fragmentResume = false;
            fragmentVisible = true;
            fragmentOnCreated = true;

        } else if (!isVisibleToUser && fragmentOnCreated) {
            // Becoming hidden clears both flags, so a later resume does not refetch while the page
            // is off-screen.
            fragmentVisible = false;
            fragmentResume = false;
        }
    }

    /**
     * The preference holds a JSON object keyed by group id as a string, for example {"7": true}. A
     * missing or empty preference, a missing key or a parse failure all yield false.
     */
    private boolean getBusinessModePermission() {
        String businessModeStr = getSessionData().getPreference("BUSINESS_MODE_SETTINGS");

        if (businessModeStr == null || businessModeStr.isEmpty()) {
            businessModeStr = "{}";
        }

        try {
            JSONObject jsonObj = new JSONObject(businessModeStr);

            if (jsonObj != null && jsonObj.has(groupId + "")) {
                return jsonObj.getBoolean(groupId + "");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Only Saturday and Sunday count as non-weekdays.
     */
    private boolean isWeekDay(Calendar cal) {

        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);

        if ((dayOfWeek == Calendar.SUNDAY)
                || (dayOfWeek == Calendar.SATURDAY)) {
            return false;
        }

        return true;
    }

    /**
     * Formats left-axis ticks as whole percentages.
     */
    public class PercentageFormatter implements YAxisValueFormatter {

        private DecimalFormat mFormat;

        public PercentageFormatter() {
            // The "###" pattern prints no fraction digits.
            mFormat = new DecimalFormat("###");
        }

        @Override
        public String getFormattedValue(float value, YAxis yAxis) {
            // For example, 75.0 becomes "75 %", with a space before the sign.
            String result = mFormat.format(value);
            result += " %";
            return result;
        }
    }
}

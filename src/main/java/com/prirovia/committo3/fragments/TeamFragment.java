/*
 * Builds a team screen from two int arguments, the team position and the group id, which
 * newInstance sets and onCreate reads back. onCreateView passes them, with the three tab titles,
 * to a TeamPagerAdapter on the child fragment manager. It then links the tab strip to the pager so
 * each title labels one page.
 */
package com.prirovia.committo3.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirovia.committo3.R;
import com.prirovia.committo3.adapters.TeamPagerAdapter;
import com.prirovia.committo3.customui.SlidingTabLayout;

/**
 * A team's screen: the COMMITS, TEAM and STATS tabs over a pager.
 */
public class TeamFragment extends BaseFragment {

    private static final CharSequence[] TITLES = {"COMMITS", "TEAM", "STATS"};

    /**
     * Both values stay 0 when the fragment is created without arguments.
     */
    private int teamPos;
    private int groupId;

    public static TeamFragment newInstance(int teamPos, int groupId) {
        TeamFragment fragment = new TeamFragment();
        Bundle args = new Bundle();
        args.putInt("TEAM_POS", teamPos);
        args.putInt("GROUP_ID", groupId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            teamPos = getArguments().getInt("TEAM_POS");
            groupId = getArguments().getInt("GROUP_ID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_team, container, false);
        ViewPager pager = (ViewPager) view.findViewById(R.id.pager);
        // The child fragment manager ties the pages to this fragment's lifecycle rather than the
        // activity's. The count passed is the title count, so pages and tabs match.
        pager.setAdapter(new TeamPagerAdapter(getChildFragmentManager(), getActivity(), TITLES,
                TITLES.length, teamPos, groupId));
        SlidingTabLayout tabs = (SlidingTabLayout) view.findViewById(R.id.tabs);
        tabs.setupWithViewPager(pager);
        return view;
    }
}

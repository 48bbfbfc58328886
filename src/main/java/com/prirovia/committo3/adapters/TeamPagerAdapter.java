/*
 * Supplies the tabbed pages of the team screen, each built from the same teamPos and groupId.
 * Position 0 gives a TeamPersonalCommitsFragment, 1 gives a TeamCommitsFragment, and any other
 * position gives a TeamStatsFragment. The pager asks getCount how many pages to show and
 * getPageTitle for each tab label.
 */
package com.prirovia.committo3.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.SpannableString;

import com.prirovia.committo3.fragments.TeamCommitsFragment;
import com.prirovia.committo3.fragments.TeamPersonalCommitsFragment;
import com.prirovia.committo3.fragments.TeamStatsFragment;

public class TeamPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * getPageTitle indexes this array by page position, so it needs at least NumbOfTabs entries.
     */
    CharSequence Titles[]; // This will Store the Titles of the Tabs which are Going to be passed when ViewPagerAdapter is created
    int NumbOfTabs; // Store the number of tabs, this will also be passed when the ViewPagerAdapter is created
    private Context ctx;
    private int teamPos;
    private int groupId;

    public TeamPagerAdapter(FragmentManager fm, Context context, CharSequence titles[], int numbOfTabs, int teamPos, int groupId) {
        super(fm);

        this.Titles = titles;
        this.NumbOfTabs = numbOfTabs;
        this.ctx = context;
        this.teamPos = teamPos;
        this.groupId = groupId;

    }

    @Override
    public Fragment getItem(int position) {


        // A new fragment is built on every call. FragmentStatePagerAdapter calls this only when it
        // holds no live fragment for that page, and it restores any saved state into the result.
        if (position == 0) {

            TeamPersonalCommitsFragment teamPersonalCommitsFragment = TeamPersonalCommitsFragment.newInstance(teamPos, groupId);
            return teamPersonalCommitsFragment;
        } else if (position == 1) {

            TeamCommitsFragment teamCommitsFragment = TeamCommitsFragment.newInstance(teamPos, groupId);
            return teamCommitsFragment;
        } else {

            TeamStatsFragment teamStatsFragment = TeamStatsFragment.newInstance(teamPos, groupId);
            return teamStatsFragment;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title is wrapped as a SpannableString with no spans added; with three titles,
        // position 2 returns the third.
        SpannableString sb = new SpannableString(Titles[position]);

        return sb;
    }

    @Override
    public int getCount() {
        return NumbOfTabs;
    }
}

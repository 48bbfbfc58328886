/*
 * Binds the fragment's layout views to its fields and clears them again, in the generated
 * ButterKnife injector form. inject looks up each view by resource id in the source and casts it
 * to the field's declared widget type. reset nulls the same fields so the fragment no longer holds
 * them.
 */
package com.prirovia.committo3.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.BarChart;
import com.prirovia.committo3.R;

public class TeamStatsFragment$$ViewInjector {
    /**
     * ButterKnife's findRequiredView fails with the quoted field description when an id is absent.
     * The casts assume the layout declares each id with exactly this widget type, otherwise a
     * ClassCastException is thrown.
     */
    public static void inject(ButterKnife.Finder finder, TeamStatsFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.root_layout, "field 'mRootLayout'");
        target.mRootLayout = (LinearLayout)view;
        view = finder.findRequiredView(source, R.id.chart, "field 'mChart'");
        target.mChart = (BarChart)view;
        view = finder.findRequiredView(source, R.id.team_name, "field 'mTeamName'");
        target.mTeamName = (TextView)view;
        view = finder.findRequiredView(source, R.id.stats_date, "field 'mStatsDateTV'");
        target.mStatsDateTV = (TextView)view;
        view = finder.findRequiredView(source, R.id.stats_participation_rate, "field 'mStatsParticipationRateTV'");
        target.mStatsParticipationRateTV = (TextView)view;
        view = finder.findRequiredView(source, R.id.stats_completion_rate, "field 'mStatsCompletionRateTV'");
        target.mStatsCompletionRateTV = (TextView)view;
        view = finder.findRequiredView(source, R.id.stats_data_layout, "field 'mStatsDataLayout'");
        target.mStatsDataLayout = (RelativeLayout)view;
        view = finder.findRequiredView(source, R.id.chart_divider, "field 'mChartDividerIV'");
        target.mChartDividerIV = (ImageView)view;
    }

    /**
     * Every field set in inject is nulled here. A field added to one method needs a matching line
     * in the other.
     */
    public static void reset(TeamStatsFragment target) {
        target.mRootLayout = null;
        target.mChart = null;
        target.mTeamName = null;
        target.mStatsDateTV = null;
        target.mStatsParticipationRateTV = null;
        target.mStatsCompletionRateTV = null;
        target.mStatsDataLayout = null;
        target.mChartDividerIV = null;
    }
}

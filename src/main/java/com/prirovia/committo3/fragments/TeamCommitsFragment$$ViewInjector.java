/*
 * Binds a TeamCommitsFragment's view fields to the views found by id in a given source, casting
 * each to its widget type, and wires the left date, right date and add member views to click
 * handlers on the fragment. ButterKnife.inject calls inject once the layout is inflated, so the
 * fragment's fields are usable only after that call. Until reset runs, the fragment keeps
 * references to those views.
 */
package com.prirovia.committo3.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prirovia.committo3.R;

public class TeamCommitsFragment$$ViewInjector {
  /**
   * Every lookup uses findRequiredView, so a missing id fails right here instead of leaving a null
   * field. The text passed with each lookup names the field or method that needed the view, for
   * use in that failure message.
   */
  public static void inject(ButterKnife.Finder finder, final TeamCommitsFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root_layout, "field 'mRootLayout'");
    target.mRootLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.date_left, "field 'mLeftDateTV' and method 'leftDateClickListener'");
    target.mLeftDateTV = (TextView) view;
    // Each click listener holds the final target and calls the matching fragment method with no
    // arguments, so the clicked view itself is dropped. The debouncing listener ignores rapid
    // repeat clicks, so a double tap moves the date only once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.leftDateClickListener();
        }
      });
    view = finder.findRequiredView(source, R.id.date_center, "field 'mCenterDateTV'");
    target.mCenterDateTV = (TextView) view;
    view = finder.findRequiredView(source, R.id.date_right, "field 'mRightDateTV' and method 'rightDateClickListener'");
    target.mRightDateTV = (TextView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.rightDateClickListener();
        }
      });
    view = finder.findRequiredView(source, R.id.team_profile_pic, "field 'mTeamProfilePic'");
    target.mTeamProfilePic = (ImageView) view;
    view = finder.findRequiredView(source, R.id.team_name, "field 'mTeamNameTV'");
    target.mTeamNameTV = (TextView) view;
    view = finder.findRequiredView(source, R.id.team_members_count, "field 'mMembersCountTV'");
    target.mMembersCountTV = (TextView) view;
    view = finder.findRequiredView(source, R.id.view_type_checkbox, "field 'mTeamCommitViewTypeCB'");
    target.mTeamCommitViewTypeCB = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.member_commits_list_view, "field 'mMemberCommitsListView'");
    target.mMemberCommitsListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.member_commits_grid_view, "field 'mMemberCommitsGridView'");
    target.mMemberCommitsGridView = (GridView) view;
    // This view is looked up only to receive a click handler; the fragment stores no field for it.
    view = finder.findRequiredView(source, R.id.add_member, "method 'addMemberClickListener'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.addMemberClickListener();
        }
      });
  }

  /**
   * Clears the ten view fields that inject set. The click listeners stay on the views themselves.
   */
  public static void reset(TeamCommitsFragment target) {
    target.mRootLayout = null;
    target.mLeftDateTV = null;
    target.mCenterDateTV = null;
    target.mRightDateTV = null;
    target.mTeamProfilePic = null;
    target.mTeamNameTV = null;
    target.mMembersCountTV = null;
    target.mTeamCommitViewTypeCB = null;
    target.mMemberCommitsListView = null;
    target.mMemberCommitsGridView = null;
  }
}

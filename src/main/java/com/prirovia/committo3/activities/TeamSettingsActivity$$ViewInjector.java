/*
 * Binds the team settings screen's layout views to fields of a TeamSettingsActivity and wires
 * click handling for five of them. inject looks up each view in the given source by resource id,
 * casts it to the field's type and stores it on the target. For clickable views it also attaches a
 * listener that forwards the tap to a method on the same target. reset clears the stored view
 * fields so the activity stops referencing them.
 */
package com.prirovia.committo3.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.prirovia.committo3.R;

public class TeamSettingsActivity$$ViewInjector {
  /**
   * Every lookup is required, so a layout lacking any of these ids makes the finder throw instead
   * of leaving a null field. A view whose class differs from the field type makes the cast throw
   * ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final TeamSettingsActivity target, Object source) {
    View view;
    // The text passed with each id names the field and method being bound; it only describes the
    // view in the failure message.
    view = finder.findRequiredView(source, R.id.team_name, "field 'mTeamNameET'");
    target.mTeamNameET = (EditText) view;
    view = finder.findRequiredView(source, R.id.team_owner, "field 'mTeamOwnerTV'");
    target.mTeamOwnerTV = (TextView) view;
    view = finder.findRequiredView(source, R.id.create_team, "field 'mCreateTeamTV' and method 'createTeamListener'");
    target.mCreateTeamTV = (TextView) view;
    // DebouncingOnClickListener ignores a tap that arrives before the previous click has been
    // handled, so a rapid double tap runs createTeamListener once instead of sending two create
    // requests.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.createTeamListener();
        }
      });
    view = finder.findRequiredView(source, R.id.delete_team, "field 'mDeleteTeamTV' and method 'deleteTeamListener'");
    target.mDeleteTeamTV = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.deleteTeamListener();
        }
      });
    view = finder.findRequiredView(source, R.id.leave_team, "field 'mLeaveTeamTV' and method 'leaveTeamListener'");
    target.mLeaveTeamTV = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.leaveTeamListener();
        }
      });
    view = finder.findRequiredView(source, R.id.root_layout, "field 'mRootLayout'");
    target.mRootLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.members_list_view, "field 'mMembersListView'");
    target.mMembersListView = (SwipeMenuListView) view;
    view = finder.findRequiredView(source, R.id.members_layout, "field 'mMembersLayout'");
    target.mMembersLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.divider1, "field 'mDivider1IV'");
    target.mDivider1IV = (ImageView) view;
    view = finder.findRequiredView(source, R.id.divider2, "field 'mDivider2IV'");
    target.mDivider2IV = (ImageView) view;
    view = finder.findRequiredView(source, R.id.divider3, "field 'mDivider3IV'");
    target.mDivider3IV = (ImageView) view;
    view = finder.findRequiredView(source, R.id.divider4, "field 'mDivider4IV'");
    target.mDivider4IV = (ImageView) view;
    view = finder.findRequiredView(source, R.id.divider5, "field 'mDivider5IV'");
    target.mDivider5IV = (ImageView) view;
    view = finder.findRequiredView(source, R.id.facebook_share_mode_layout, "field 'mFBShareModeLayout'");
    target.mFBShareModeLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.work_week_mode_layout, "field 'mBusinessModeLayout'");
    target.mBusinessModeLayout = (RelativeLayout) view;
    // The two info views get only a click handler and no field, which is why reset has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.work_week_mode_info, "method 'businessModeInfoListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.businessModeInfoListener();
        }
      });
    view = finder.findRequiredView(source, R.id.facebook_share_info, "method 'facebookShareInfoListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.facebookShareInfoListener();
        }
      });
  }

  /**
   * Nulls exactly the fields that inject assigned; the click listeners stay attached to the views
   * themselves.
   */
  public static void reset(TeamSettingsActivity target) {
    target.mTeamNameET = null;
    target.mTeamOwnerTV = null;
    target.mCreateTeamTV = null;
    target.mDeleteTeamTV = null;
    target.mLeaveTeamTV = null;
    target.mRootLayout = null;
    target.mMembersListView = null;
    target.mMembersLayout = null;
    target.mDivider1IV = null;
    target.mDivider2IV = null;
    target.mDivider3IV = null;
    target.mDivider4IV = null;
    target.mDivider5IV = null;
    target.mFBShareModeLayout = null;
    target.mBusinessModeLayout = null;
  }
}

/*
 * Binds SettingsActivity's view fields to views found in the given source and connects each
 * settings row's tap to a handler method on the activity. inject asks the ButterKnife Finder for
 * each id, casts the view into the matching field, and attaches a listener that calls the
 * activity's handler. reset clears the same fields again. inject must run after the activity's
 * layout has been set, because every lookup is required.
 */
package com.prirovia.committo3.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prirovia.committo3.R;

public class SettingsActivity$$ViewInjector {
  /**
   * Each block reuses the one view variable in the same order: find the view, cast it into the
   * field, then attach the listener. This means a handler can never run before its field is
   * assigned. The cast is not checked until runtime, so an id that points at a view other than a
   * TextView fails here with a ClassCastException.
   */
  public static void inject(final ButterKnife.Finder finder, final SettingsActivity target, Object source) {
    View view;
    // findRequiredView only uses the description string in the error it raises when
    // R.id.login_status is missing from the source. The string names both the field and the
    // handler, so the failure shows which binding broke. Any fields bound before that point keep
    // their values.
    view = finder.findRequiredView(source, R.id.login_status, "field 'mLoginStatusTV' and method 'loginLogoutListener'");
    target.mLoginStatusTV = (TextView) view;
    // setOnClickListener also makes the view clickable. This is why the activity's later
    // setClickable(false) calls in initViews must come after inject: a disabled row then ignores
    // taps even though it still has a listener. The anonymous listener ignores the clicked view p0
    // and only forwards the tap to the captured target.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.loginLogoutListener();
        }
      });
    view = finder.findRequiredView(source, R.id.user_info, "field 'mUserInfoTV' and method 'userInfoClickListener'");
    target.mUserInfoTV = (TextView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.userInfoClickListener();
        }
      });
    view = finder.findRequiredView(source, R.id.photo, "field 'mPhotoTV' and method 'userPhotoClickListener'");
    target.mPhotoTV = (TextView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.userPhotoClickListener();
        }
      });
    view = finder.findRequiredView(source, R.id.subscription, "field 'mSubscriptionTV' and method 'subscriptionClickListener'");
    target.mSubscriptionTV = (TextView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.subscriptionClickListener();
        }
      });
    view = finder.findRequiredView(source, R.id.add_new_team_one, "field 'mAddNewTeam1TV' and method 'userAddTeamOneOnClickListener'");
    target.mAddNewTeam1TV = (TextView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.userAddTeamOneOnClickListener();
        }
      });
    view = finder.findRequiredView(source, R.id.add_new_team_two, "field 'mAddNewTeam2TV' and method 'userAddTeamTwoOnClickListener'");
    target.mAddNewTeam2TV = (TextView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.userAddTeamTwoOnClickListener();
        }
      });
    view = finder.findRequiredView(source, R.id.add_new_team_three, "field 'mAddNewTeam3TV' and method 'userAddTeamThreeOnClickListener'");
    target.mAddNewTeam3TV = (TextView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.userAddTeamThreeOnClickListener();
        }
      });
    view = finder.findRequiredView(source, R.id.how_it_started, "field 'mHowItStartedTV' and method 'howItStartedClickListener'");
    target.mHowItStartedTV = (TextView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.howItStartedClickListener();
        }
      });
    view = finder.findRequiredView(source, R.id.about_us, "field 'mAboutUsTV' and method 'aboutUsClickListener'");
    target.mAboutUsTV = (TextView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.aboutUsClickListener();
        }
      });
    view = finder.findRequiredView(source, R.id.privacy_policy, "field 'mPrivacyTV' and method 'privacyClickListener'");
    target.mPrivacyTV = (TextView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.privacyClickListener();
        }
      });
    view = finder.findRequiredView(source, R.id.contact_support, "field 'mContactSupportTV' and method 'contactSupportClickListener'");
    target.mContactSupportTV = (TextView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.contactSupportClickListener();
        }
      });
    view = finder.findRequiredView(source, R.id.app_rating, "field 'mPlayStoreRatingTV' and method 'appRateClickListener'");
    target.mPlayStoreRatingTV = (TextView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.appRateClickListener();
        }
      });
    // The root layout gets no click listener. It is bound only so the activity can use it as the
    // parent view for its no-internet snackbar.
    view = finder.findRequiredView(source, R.id.root_layout, "field 'mRootLayout'");
    target.mRootLayout = (LinearLayout) view;
  }

  /**
   * reset nulls exactly the thirteen fields that inject assigns, so the activity no longer holds
   * references to those views. The click listeners stay attached to the views themselves.
   */
  public static void reset(SettingsActivity target) {
    target.mLoginStatusTV = null;
    target.mUserInfoTV = null;
    target.mPhotoTV = null;
    target.mSubscriptionTV = null;
    target.mAddNewTeam1TV = null;
    target.mAddNewTeam2TV = null;
    target.mAddNewTeam3TV = null;
    target.mHowItStartedTV = null;
    target.mAboutUsTV = null;
    target.mPrivacyTV = null;
    target.mContactSupportTV = null;
    target.mPlayStoreRatingTV = null;
    target.mRootLayout = null;
  }
}

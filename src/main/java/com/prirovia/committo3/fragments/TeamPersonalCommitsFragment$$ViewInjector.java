/*
 * Connects the fragment to its inflated commits layout. inject looks up every view by its resource
 * id, stores 24 of them in the fragment's package-private fields, and attaches click listeners
 * that call the fragment's handler methods; reset nulls those same fields again. Both methods work
 * only on the target passed in and keep no state of their own, and the listeners reach the
 * fragment through the final target they capture. inject must run after the layout exists and
 * before any fragment code reads a view field.
 */
package com.prirovia.committo3.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.share.widget.ShareButton;
import com.prirovia.committo3.R;

public class TeamPersonalCommitsFragment$$ViewInjector {
  /**
   * Each findRequiredView call searches source for the id and, if no view is found, throws with
   * the quoted description. A layout that lacks one of these ids therefore fails here at once
   * rather than later with a null field. The cast after each lookup fails the same way if the id
   * belongs to a widget of another type. The single local view is reused for every lookup, so each
   * listener has to be attached before the next lookup overwrites it.
   */
  public static void inject(ButterKnife.Finder finder, final TeamPersonalCommitsFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root_layout, "field 'mRootLayout'");
    target.mRootLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.date_left, "field 'mLeftDateTV' and method 'leftDateClickListener'");
    target.mLeftDateTV = (TextView) view;
    // DebouncingOnClickListener ignores any click, on this view or on another debounced view, that
    // arrives before the main thread runs the reset posted by the previous click. Because of this,
    // two of these buttons tapped in the same pass do not both fire.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.leftDateClickListener();
        }
      });
    view = finder.findRequiredView(source, R.id.date_center, "field 'mCenterDateTV'");
    target.mCenterDateTV = (TextView) view;
    view = finder.findRequiredView(source, R.id.date_right, "field 'mRightDateTV' and method 'rightDateClickListener'");
    target.mRightDateTV = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.rightDateClickListener();
        }
      });
    view = finder.findRequiredView(source, R.id.commit_info, "field 'mCommitInfoTV'");
    target.mCommitInfoTV = (TextView) view;
    view = finder.findRequiredView(source, R.id.create_new_commit_layout, "field 'mNewCommitLayout'");
    target.mNewCommitLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.new_commit_one, "field 'mNewCommit1ET'");
    target.mNewCommit1ET = (EditText) view;
    view = finder.findRequiredView(source, R.id.new_commit_two, "field 'mNewCommit2ET'");
    target.mNewCommit2ET = (EditText) view;
    view = finder.findRequiredView(source, R.id.new_commit_three, "field 'mNewCommit3ET'");
    target.mNewCommit3ET = (EditText) view;
    // The commit button is kept as a field so the fragment can hide or show it, and it is also
    // bound to onCommitClickListener.
    view = finder.findRequiredView(source, R.id.commit_btn, "field 'mCommitBtn' and method 'onCommitClickListener'");
    target.mCommitBtn = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onCommitClickListener();
        }
      });
    view = finder.findRequiredView(source, R.id.view_commit_layout, "field 'mViewCommitLayout'");
    target.mViewCommitLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.view_commit_one, "field 'mViewCommit1TV'");
    target.mViewCommit1TV = (TextView) view;
    view = finder.findRequiredView(source, R.id.view_commit_two, "field 'mViewCommit2TV'");
    target.mViewCommit2TV = (TextView) view;
    view = finder.findRequiredView(source, R.id.view_commit_three, "field 'mViewCommit3TV'");
    target.mViewCommit3TV = (TextView) view;
    view = finder.findRequiredView(source, R.id.view_commit_one_checkbox, "field 'mCommit1CompletedCB'");
    target.mCommit1CompletedCB = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.view_commit_two_checkbox, "field 'mCommit2CompletedCB'");
    target.mCommit2CompletedCB = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.view_commit_three_checkbox, "field 'mCommit3CompletedCB'");
    target.mCommit3CompletedCB = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.view_commit_btn_layout, "field 'mViewCommitBtnLayout'");
    target.mViewCommitBtnLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.update_commit_btn_layout, "field 'mUpdateCommitBtnLayout'");
    target.mUpdateCommitBtnLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.cancel_btn, "field 'mCancelBtn' and method 'onCommitUpdateCancelListener'");
    target.mCancelBtn = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onCommitUpdateCancelListener();
        }
      });
    view = finder.findRequiredView(source, R.id.save_btn, "field 'mSaveBtn' and method 'onCommitUpdateSaveListener'");
    target.mSaveBtn = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onCommitUpdateSaveListener();
        }
      });
    // The share button is bound both as a field and to onFBShareListener, which fills in the
    // content the button shares.
    view = finder.findRequiredView(source, R.id.fb_share_btn, "field 'mFBShareBtn' and method 'onFBShareListener'");
    target.mFBShareBtn = (ShareButton) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onFBShareListener();
        }
      });
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'");
    target.mScrollView = (ScrollView) view;
    view = finder.findRequiredView(source, R.id.commits_parent_layout, "field 'mCommitsParentLayout'");
    target.mCommitsParentLayout = (LinearLayout) view;
    // edit_btn and the three commit rows are bound for clicks only and get no field. The fragment
    // has no reference to these views, and reset has nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.edit_btn, "method 'onUpdateCommitListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onUpdateCommitListener();
        }
      });
    // Tapping a whole commit row calls the row handler, which toggles that row's checkbox in code
    // and saves the new state.
    view = finder.findRequiredView(source, R.id.view_commit_one_layout, "method 'viewCommit1LayoutClickListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.viewCommit1LayoutClickListener();
        }
      });
    view = finder.findRequiredView(source, R.id.view_commit_two_layout, "method 'viewCommit2LayoutClickListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.viewCommit2LayoutClickListener();
        }
      });
    view = finder.findRequiredView(source, R.id.view_commit_three_layout, "method 'viewCommit3LayoutClickListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.viewCommit3LayoutClickListener();
        }
      });
  }

  /**
   * Nulls exactly the 24 fields that inject assigns, in the same order. Only the fragment's
   * references are dropped, so the click listeners stay attached to the views themselves. After
   * reset, fragment code that touches a view field throws a NullPointerException until inject runs
   * again.
   */
  public static void reset(TeamPersonalCommitsFragment target) {
    target.mRootLayout = null;
    target.mLeftDateTV = null;
    target.mCenterDateTV = null;
    target.mRightDateTV = null;
    target.mCommitInfoTV = null;
    target.mNewCommitLayout = null;
    target.mNewCommit1ET = null;
    target.mNewCommit2ET = null;
    target.mNewCommit3ET = null;
    target.mCommitBtn = null;
    target.mViewCommitLayout = null;
    target.mViewCommit1TV = null;
    target.mViewCommit2TV = null;
    target.mViewCommit3TV = null;
    target.mCommit1CompletedCB = null;
    target.mCommit2CompletedCB = null;
    target.mCommit3CompletedCB = null;
    target.mViewCommitBtnLayout = null;
    target.mUpdateCommitBtnLayout = null;
    target.mCancelBtn = null;
    target.mSaveBtn = null;
    target.mFBShareBtn = null;
    target.mScrollView = null;
    target.mCommitsParentLayout = null;
  }
}

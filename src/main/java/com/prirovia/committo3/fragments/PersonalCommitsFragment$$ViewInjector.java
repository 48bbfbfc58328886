/*
 * Binds PersonalCommitsFragment's annotated fields and click handlers to the views of an inflated
 * layout, and later releases them. inject looks up each view by id in source through the Finder,
 * casts it to the field's type and stores it straight into the target, so those fields cannot be
 * private. Where a click method is bound, it also attaches a listener that forwards the click to
 * the fragment. inject must run once the layout exists and before the fragment touches any field.
 * reset nulls the same fields afterwards, so any use before another inject sees null.
 */
package com.prirovia.committo3.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.prirovia.committo3.R;

// Generated code from Butter Knife. Do not modify!
public class PersonalCommitsFragment$$ViewInjector {
  /**
   * Wires one view at a time in a fixed sequence and reuses the local view for each lookup. The
   * description string names the field or method and is reported if the id is missing from source,
   * so renaming a field or handler means changing that string too. A cast fails if the layout
   * declares a different widget type for the id.
   */
  public static void inject(ButterKnife.Finder finder, final com.prirovia.committo3.fragments.PersonalCommitsFragment target, Object source) {
    View view;
    // A required lookup: no null check follows, because findRequiredView does not return normally
    // for a missing view.
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'");
    target.mScrollView = (android.widget.ScrollView) view;
    view = finder.findRequiredView(source, R.id.root_layout, "field 'mRootLayout'");
    target.mRootLayout = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.date_left, "field 'mLeftDateTV' and method 'leftDateClickListener'");
    target.mLeftDateTV = (android.widget.TextView) view;
    // Butter Knife's debouncing listener drops a second click that arrives before the first has
    // been handled, so rapid taps on the left date do not shift the dates twice in one frame.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.leftDateClickListener();
        }
      });
    view = finder.findRequiredView(source, R.id.date_center, "field 'mCenterDateTV'");
    target.mCenterDateTV = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.date_right, "field 'mRightDateTV' and method 'rightDateClickListener'");
    target.mRightDateTV = (android.widget.TextView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.rightDateClickListener();
        }
      });
    view = finder.findRequiredView(source, R.id.create_new_commit_layout, "field 'mNewCommitLayout'");
    target.mNewCommitLayout = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.new_commit_one, "field 'mNewCommit1ET'");
    target.mNewCommit1ET = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.new_commit_two, "field 'mNewCommit2ET'");
    target.mNewCommit2ET = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.new_commit_three, "field 'mNewCommit3ET'");
    target.mNewCommit3ET = (android.widget.EditText) view;
    // The commit button is both stored and bound, so the fragment can hide or show it while clicks
    // still reach onCommitClickListener.
    view = finder.findRequiredView(source, R.id.commit_btn, "field 'mCommitBtn' and method 'onCommitClickListener'");
    target.mCommitBtn = (android.widget.Button) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onCommitClickListener();
        }
      });
    view = finder.findRequiredView(source, R.id.view_commit_layout, "field 'mViewCommitLayout'");
    target.mViewCommitLayout = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.view_commit_one, "field 'mViewCommit1TV'");
    target.mViewCommit1TV = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.view_commit_two, "field 'mViewCommit2TV'");
    target.mViewCommit2TV = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.view_commit_three, "field 'mViewCommit3TV'");
    target.mViewCommit3TV = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.view_commit_one_checkbox, "field 'mCommit1CompletedCB'");
    target.mCommit1CompletedCB = (android.widget.CheckBox) view;
    view = finder.findRequiredView(source, R.id.view_commit_two_checkbox, "field 'mCommit2CompletedCB'");
    target.mCommit2CompletedCB = (android.widget.CheckBox) view;
    view = finder.findRequiredView(source, R.id.view_commit_three_checkbox, "field 'mCommit3CompletedCB'");
    target.mCommit3CompletedCB = (android.widget.CheckBox) view;
    view = finder.findRequiredView(source, R.id.view_commit_btn_layout, "field 'mViewCommitBtnLayout'");
    target.mViewCommitBtnLayout = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.update_commit_btn_layout, "field 'mUpdateCommitBtnLayout'");
    target.mUpdateCommitBtnLayout = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.cancel_btn, "field 'mCancelBtn' and method 'onCommitUpdateCancelListener'");
    target.mCancelBtn = (android.widget.Button) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onCommitUpdateCancelListener();
        }
      });
    view = finder.findRequiredView(source, R.id.save_btn, "field 'mSaveBtn' and method 'onCommitUpdateSaveListener'");
    target.mSaveBtn = (android.widget.Button) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onCommitUpdateSaveListener();
        }
      });
    view = finder.findRequiredView(source, R.id.fb_share_btn, "field 'mFBShareBtn' and method 'onFBShareListener'");
    // The Facebook ShareButton is cast like any other widget, and the fragment also gets a click
    // callback on it.
    target.mFBShareBtn = (com.facebook.share.widget.ShareButton) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onFBShareListener();
        }
      });
    view = finder.findRequiredView(source, R.id.commits_parent_layout, "field 'mCommitsParentLayout'");
    target.mCommitsParentLayout = (android.widget.LinearLayout) view;
    // The edit button has no field, only a click binding, so nothing for it appears in reset.
    view = finder.findRequiredView(source, R.id.edit_btn, "method 'onUpdateCommitListener'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onUpdateCommitListener();
        }
      });
    // The three commit row layouts are also bound for clicks only, each forwarding to its own
    // numbered handler.
    view = finder.findRequiredView(source, R.id.view_commit_one_layout, "method 'viewCommit1LayoutClickListener'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.viewCommit1LayoutClickListener();
        }
      });
    view = finder.findRequiredView(source, R.id.view_commit_two_layout, "method 'viewCommit2LayoutClickListener'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.viewCommit2LayoutClickListener();
        }
      });
    view = finder.findRequiredView(source, R.id.view_commit_three_layout, "method 'viewCommit3LayoutClickListener'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.viewCommit3LayoutClickListener();
        }
      });
  }

  /**
   * Nulls exactly the fields that inject assigned; click listeners stay on the views themselves.
   */
  public static void reset(com.prirovia.committo3.fragments.PersonalCommitsFragment target) {
    target.mScrollView = null;
    target.mRootLayout = null;
    target.mLeftDateTV = null;
    target.mCenterDateTV = null;
    target.mRightDateTV = null;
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
    target.mCommitsParentLayout = null;
  }
}

/*
 * Binds UserInfoActivity's four views: inject looks each one up by id through the Butter Knife
 * finder and casts it into the matching field, and reset sets the same fields back to null.
 */
package com.prirovia.committo3.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.prirovia.committo3.R;

// Generated code from Butter Knife. Do not modify!
public class UserInfoActivity$$ViewInjector {
  /**
   * Each lookup is required, so the finder fails with the quoted field description when an id is
   * absent from the source.
   */
  public static void inject(ButterKnife.Finder finder, final com.prirovia.committo3.activities.UserInfoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'mNameET'");
    target.mNameET = (EditText) view;
    view = finder.findRequiredView(source, R.id.email, "field 'mEmailET'");
    target.mEmailET = (EditText) view;
    view = finder.findRequiredView(source, R.id.password, "field 'mPasswordET'");
    target.mPasswordET = (EditText) view;
    view = finder.findRequiredView(source, R.id.root_layout, "field 'mRootLayout'");
    target.mRootLayout = (LinearLayout) view;
  }

  public static void reset(com.prirovia.committo3.activities.UserInfoActivity target) {
    target.mNameET = null;
    target.mEmailET = null;
    target.mPasswordET = null;
    target.mRootLayout = null;
  }
}

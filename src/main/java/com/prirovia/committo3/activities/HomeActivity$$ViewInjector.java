/*
 * Looks up the root layout by id in the given source and stores it in HomeActivity's mRootLayout;
 * findRequiredView throws if the view is missing, and reset clears the field again.
 */
package com.prirovia.committo3.activities;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.prirovia.committo3.R;

public class HomeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HomeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root_layout, "field 'mRootLayout'");
    target.mRootLayout = (LinearLayout) view;
  }

  public static void reset(HomeActivity target) {
    target.mRootLayout = null;
  }
}

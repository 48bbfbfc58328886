/*
 * Wires the onboarding screen's views into an OnBoardActivity. Each id is looked up through the
 * finder in source and cast into its field. The three tappable views get debounced listeners that
 * forward to getStartedListener, loginListener and subscribeListener. reset nulls all five fields.
 */
package com.prirovia.committo3.activities;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prirovia.committo3.R;
import com.viewpagerindicator.CirclePageIndicator;

public class OnBoardActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final OnBoardActivity target, Object source) {
    View view;
    // The description names both the field and the handler bound to this id, and appears in the
    // finder's error if the view is missing from the layout.
    view = finder.findRequiredView(source, R.id.get_started_btn, "field 'mGetStartedBtn' and method 'getStartedListener'");
    target.mGetStartedBtn = (Button) view;
    // The debouncing listener drops rapid repeat taps, so a double tap does not start the next
    // activity twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.getStartedListener();
        }
      });
    view = finder.findRequiredView(source, R.id.login, "field 'mLoginTV' and method 'loginListener'");
    target.mLoginTV = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.loginListener();
        }
      });
    view = finder.findRequiredView(source, R.id.subscribe, "field 'mSubscribeTV' and method 'subscribeListener'");
    target.mSubscribeTV = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.subscribeListener();
        }
      });
    // The indicator and pager are only bound to fields here. OnBoardActivity attaches the adapter
    // and the page listener itself.
    view = finder.findRequiredView(source, R.id.page_indicator, "field 'mPageIndicator'");
    target.mPageIndicator = (CirclePageIndicator) view;
    view = finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) view;
  }

  /**
   * Only the fields are cleared; the click listeners set in inject remain on their views.
   */
  public static void reset(OnBoardActivity target) {
    target.mGetStartedBtn = null;
    target.mLoginTV = null;
    target.mSubscribeTV = null;
    target.mPageIndicator = null;
    target.mViewPager = null;
  }
}

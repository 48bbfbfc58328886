/*
 * Binds the login screen's views and click handlers onto a LoginActivity. inject looks up each id
 * through the given finder in source, casts the view into the matching field, and attaches
 * debounced click listeners that call back into the activity. reset clears the same four view
 * fields.
 */
package com.prirovia.committo3.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prirovia.committo3.R;

public class LoginActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final LoginActivity target, Object source) {
    View view;
    // The description string names the field or method bound to this id and appears in the
    // finder's error when the layout lacks the view.
    view = finder.findRequiredView(source, R.id.email, "field 'mEmailET'");
    target.mEmailET = (EditText) view;
    view = finder.findRequiredView(source, R.id.password, "field 'mPasswordET'");
    target.mPasswordET = (EditText) view;
    view = finder.findRequiredView(source, R.id.root_layout, "field 'mRootLayout'");
    target.mRootLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.forgot_password, "field 'mForgotPwdTV' and method 'showForgotPasswordListener'");
    target.mForgotPwdTV = (TextView) view;
    // A DebouncingOnClickListener drops rapid repeat taps, so a double tap does not fire the
    // handler twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.showForgotPasswordListener();
        }
      });
    // The login button and sign-up layout get only click handlers and no field, so reset has
    // nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.login_btn, "method 'loginListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.loginListener();
        }
      });
    view = finder.findRequiredView(source, R.id.sign_up_layout, "method 'showSignUpListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.showSignUpListener();
        }
      });
  }

  /**
   * Only the view fields are nulled; the click listeners set in inject stay attached to their
   * views.
   */
  public static void reset(LoginActivity target) {
    target.mEmailET = null;
    target.mPasswordET = null;
    target.mRootLayout = null;
    target.mForgotPwdTV = null;
  }
}

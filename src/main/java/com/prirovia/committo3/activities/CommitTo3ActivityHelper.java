/*
 * Wraps the soft keyboard, snackbars and one lazily created progress dialog for the activity
 * passed in, so the two base activities can share this code by delegation. The dialog field is the
 * only state. showProgressDialog creates it on first use and reuses it afterwards.
 * dismissProgressDialog closes it but keeps the instance, so a later show reopens the same dialog.
 */
package com.prirovia.committo3.activities;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.prirovia.committo3.R;
import com.prirovia.committo3.customui.CommitTo3ProgressDialog;

import java.util.Random;

/**
 * The keyboard, snackbar and progress dialog helpers that CommitTo3AppCompatActivity and
 * CommitTo3FragmentActivity both offer; each of them holds one of these.
 */
class CommitTo3ActivityHelper {

    private final Activity mActivity;
    /**
     * Null until the first showProgressDialog, then kept for the life of the activity, so there is
     * at most one dialog per activity.
     */
    private CommitTo3ProgressDialog mProgressDialog;

    CommitTo3ActivityHelper(Activity activity) {
        mActivity = activity;
    }

    void hideKeyboard() {
        // Only the focused view carries the window token that hideSoftInputFromWindow needs, so
        // with nothing focused the call is skipped.
        View focused = mActivity.getCurrentFocus();
        if (focused != null) {
            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focused.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // toggleSoftInput flips the current state, so calling this while the keyboard is
            // already up hides it.
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }

    /**
     * A long snackbar on the given view, in the given background and text colours; with
     * multiLines the text may wrap instead of being cut after two lines.
     */
    void showSnackbar(View view, String message, int backgroundColorRes, int textColorRes, boolean multiLines) {
        // A null view or message returns without building a snackbar.
        if (view == null || message == null) {
            return;
        }
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(mActivity.getResources().getColor(backgroundColorRes));
        TextView textView = (TextView) snackbarView.findViewById(android.support.design.R.id.snackbar_text);
        textView.setTextColor(mActivity.getResources().getColor(textColorRes));
        if (multiLines) {
            textView.setMaxLines(5);
        }
        snackbar.show();
    }

    void showProgressDialog(String title, String message) {
        // A finishing activity is about to lose its window, so no dialog is shown on it.
        if (mActivity.isFinishing()) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new CommitTo3ProgressDialog(mActivity);
        }
        // An open dialog is not shown again, and only its texts are replaced below. A null title
        // or message leaves the previous text in place.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
        if (title != null) {
            mProgressDialog.setCustomTitle(title);
        }
        if (message != null) {
            mProgressDialog.setCustomMessage(message);
        }
    }

    /**
     * Without a message, one of the loading lines is picked at random.
     */
    void showRandomProgressDialog(String title, String message) {
        if (message == null) {
            String[] lines = mActivity.getResources().getStringArray(R.array.loading_messages);
            // nextInt(length) gives an index from 0 to length-1, for example 0 to 4 for five
            // lines, so the array needs at least one entry.
            message = lines[new Random().nextInt(lines.length)];
        }
        showProgressDialog(title, message);
    }

    void dismissProgressDialog() {
        // Does nothing when no dialog was ever created or it is already closed, so onDestroy can
        // call it every time.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}

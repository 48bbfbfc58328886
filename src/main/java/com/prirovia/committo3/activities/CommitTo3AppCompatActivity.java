/*
 * Base activity for AppCompat screens. onCreate builds a CommitTo3ActivityHelper, and the public
 * keyboard, snackbar and progress methods forward to it, so subclasses must call super.onCreate
 * before using them. onDestroy closes any open progress dialog first. It also turns the layout's
 * toolbar into the action bar and treats the up arrow as the back action.
 */
package com.prirovia.committo3.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import android.support.v7.app.AppCompatActivity;

import com.prirovia.committo3.R;
import com.prirovia.committo3.helpers.SessionData;
import com.prirovia.committo3.webservice.CommitTo3RequestService;

/**
 * Base of the app's AppCompatActivity screens: session data, keyboard, snackbars, progress dialog and the
 * network check.
 */
public class CommitTo3AppCompatActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate and null before that, so none of the forwarding methods can run
     * earlier.
     */
    private CommitTo3ActivityHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHelper = new CommitTo3ActivityHelper(this);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so it is not left attached to a destroyed
        // window.
        mHelper.dismissProgressDialog();
        super.onDestroy();
    }

    /**
     * Makes the layout's toolbar the action bar, with the title and, when up is true, an arrow
     * that goes back.
     */
    protected void setUpToolbar(CharSequence title, boolean up) {
        // The layout must already be set and must hold a Toolbar with id toolbar, so subclasses
        // call setContentView first, as AboutUsActivity does.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(up);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in setUpToolbar. It is handled like the back
        // key, so the screen returns to the previous one.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public SessionData getSessionData() {
        return SessionData.getInstance(this);
    }

    public void hideKeyboard() {
        mHelper.hideKeyboard();
    }

    public void showKeyboard() {
        mHelper.showKeyboard();
    }

    /**
     * Uses a white background with textColor text. The blue variant switches to the primary colour
     * with white text.
     */
    public void showSnackbarWithWhiteBg(View snackbarviewLayout, String message) {
        mHelper.showSnackbar(snackbarviewLayout, message, R.color.white, R.color.textColor, false);
    }

    public void showSnackbarWithBlueBg(View snackbarviewLayout, String message) {
        mHelper.showSnackbar(snackbarviewLayout, message, R.color.appPrimaryColor, R.color.white, false);
    }

    public void showSnackbarWithWhiteBgMultiLines(View snackbarviewLayout, String message) {
        mHelper.showSnackbar(snackbarviewLayout, message, R.color.white, R.color.textColor, true);
    }

    public void showProgressDialog(String title, String message) {
        mHelper.showProgressDialog(title, message);
    }

    public void showRandomProgressDialog(String title, String message) {
        mHelper.showRandomProgressDialog(title, message);
    }

    /**
     * No title is set, and the message is a random loading line.
     */
    public void showRandomProgressDialog() {
        mHelper.showRandomProgressDialog(null, null);
    }

    public void dismissProgressDialog() {
        mHelper.dismissProgressDialog();
    }

    public boolean hasNetworkConnection() {
        return CommitTo3RequestService.checkForConnection(this);
    }
}

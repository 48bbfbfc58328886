/*
 * Gives fragments shared helpers that reach the host activity: session data, soft keyboard
 * control, snackbars, progress dialogs and a connectivity check. The snackbar and dialog helpers
 * test the host against two activity base classes and forward the call to whichever one matches. A
 * host that is neither gets no effect. Every helper calls getActivity(), so they all depend on the
 * fragment being attached.
 */
package com.prirovia.committo3.fragments;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.prirovia.committo3.activities.CommitTo3AppCompatActivity;
import com.prirovia.committo3.activities.CommitTo3FragmentActivity;
import com.prirovia.committo3.helpers.SessionData;
import com.prirovia.committo3.webservice.CommitTo3RequestService;

public class BaseFragment extends Fragment {

    /**
     * Looks up the session store through the host activity on each call instead of caching it in a
     * field.
     */
    public SessionData getSessionData() {
        return SessionData.getInstance(getActivity());
    }

    /**
     * Hides the keyboard for whichever view currently holds focus in the activity. With no focused
     * view there is no window token to pass, so it does nothing. HIDE_NOT_ALWAYS leaves a keyboard
     * that was forced open on screen.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Works from a given view, which helps when focus has already moved. A null view, or one not
     * yet attached to a window (null token), is ignored. Flag 0 puts no restriction on hiding.
     */
    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (v != null && v.getWindowToken() != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * toggleSoftInput flips the current state, so calling this while the keyboard is already up
     * hides it rather than keeping it open.
     */
    public void showKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (null != inputMethodManager) {
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }

    public void showSnackbarWithWhiteBg(View snackbarviewLayout, String message) {
        if (getActivity() instanceof CommitTo3AppCompatActivity) {
            ((CommitTo3AppCompatActivity) getActivity()).showSnackbarWithWhiteBg(snackbarviewLayout, message);
        }
        if (getActivity() instanceof CommitTo3FragmentActivity) {
            ((CommitTo3FragmentActivity) getActivity()).showSnackbarWithWhiteBg(snackbarviewLayout, message);
        }
    }

    public void showSnackbarWithBlueBg(View snackbarviewLayout, String message) {
        if (getActivity() instanceof CommitTo3AppCompatActivity) {
            ((CommitTo3AppCompatActivity) getActivity()).showSnackbarWithBlueBg(snackbarviewLayout, message);
        }
        if (getActivity() instanceof CommitTo3FragmentActivity) {
            ((CommitTo3FragmentActivity) getActivity()).showSnackbarWithBlueBg(snackbarviewLayout, message);
        }
    }

    /**
     * Unlike the other snackbar helpers, this forwards only to CommitTo3AppCompatActivity hosts.
     */
    public void showSnackbarWithWhiteBgMultiLines(View snackbarviewLayout, String message) {
        if (getActivity() instanceof CommitTo3AppCompatActivity) {
            ((CommitTo3AppCompatActivity) getActivity()).showSnackbarWithWhiteBgMultiLines(snackbarviewLayout, message);
        }
    }

    public void showProgressDialog(String title, String message) {
        if (getActivity() instanceof CommitTo3AppCompatActivity) {
            ((CommitTo3AppCompatActivity) getActivity()).showProgressDialog(title, message);
        }
        if (getActivity() instanceof CommitTo3FragmentActivity) {
            ((CommitTo3FragmentActivity) getActivity()).showProgressDialog(title, message);
        }
    }

    public void showRandomProgressDialog(String title, String message) {
        if (getActivity() instanceof CommitTo3AppCompatActivity) {
            ((CommitTo3AppCompatActivity) getActivity()).showRandomProgressDialog(title, message);
        }
        if (getActivity() instanceof CommitTo3FragmentActivity) {
            ((CommitTo3FragmentActivity) getActivity()).showRandomProgressDialog(title, message);
        }
    }

    /**
     * Passes null title and message through to the host's own dialog method.
     */
    public void showRandomProgressDialog() {
        showRandomProgressDialog(null, null);
    }


    public void dismissProgressDialog() {
        if (getActivity() instanceof CommitTo3AppCompatActivity) {
            ((CommitTo3AppCompatActivity) getActivity()).dismissProgressDialog();
        }
        if (getActivity() instanceof CommitTo3FragmentActivity) {
            ((CommitTo3FragmentActivity) getActivity()).dismissProgressDialog();
        }
    }


    /**
     * Delegates to the request service's connectivity check, using the host activity as context.
     */
    public boolean hasNetworkConnection() {
        return CommitTo3RequestService.checkForConnection(getActivity());
    }
}

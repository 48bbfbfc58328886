package com.prirovia.committo3.helpers;

import android.util.Log;

import com.prirovia.committo3.CommitTo3App;

/**
 * Log all debugging related informations
 *
 */
public class CommitTo3Log {


    /**
     * Sends an error message
     *
     * @param TAG     String Tag.
     * @param MESSAGE Message to be logged.
     */
    public static void e(String TAG, String MESSAGE) {

        // Each method here writes to logcat only while CommitTo3App.DEBUG is true. When it is
        // false the call does nothing, so messages passed in, such as the request details the web
        // services log, are not emitted.
        if (CommitTo3App.DEBUG)
            Log.e(TAG, MESSAGE);

    }

    /**
     * Sends an debug message
     *
     * @param TAG     String Tag.
     * @param MESSAGE Message to be logged.
     */
    public static void d(String TAG, String MESSAGE) {

        if (CommitTo3App.DEBUG)
            Log.d(TAG, MESSAGE);

    }

    /**
     * Sends an info message
     *
     * @param TAG     String Tag.
     * @param MESSAGE Message to be logged.
     */
    public static void i(String TAG, String MESSAGE) {

        if (CommitTo3App.DEBUG)
            Log.i(TAG, MESSAGE);

    }

    /**
     * Sends an verbose message
     *
     * @param TAG     String Tag.
     * @param MESSAGE Message to be logged.
     */
    public static void v(String TAG, String MESSAGE) {

        if (CommitTo3App.DEBUG)
            Log.v(TAG, MESSAGE);

    }

    /**
     * Sends an warning message
     *
     * @param TAG     String Tag.
     * @param MESSAGE Message to be logged.
     */
    public static void w(String TAG, String MESSAGE) {

        if (CommitTo3App.DEBUG)
            Log.w(TAG, MESSAGE);

    }



}

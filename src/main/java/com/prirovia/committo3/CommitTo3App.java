package com.prirovia.committo3;

import android.app.Application;
import android.content.Context;

/**
 * The application class: holds the debug flag read by CommitTo3Log and DBHelper, and the
 * application context that app-wide singletons such as VolleySingleton are built on.
 */
public class CommitTo3App extends Application {

    public static final boolean DEBUG = true;

    private static CommitTo3App sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set when the process starts, before any activity is created; getAppContext throws if
        // called before this.
        sInstance = this;
    }

    public static Context getAppContext() {
        return sInstance.getApplicationContext();
    }
}

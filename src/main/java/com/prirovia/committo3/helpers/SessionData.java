package com.prirovia.committo3.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.prirovia.committo3.constants.CommitTo3Constants;

/**
 * Session values kept in the shared preferences file CommitTo3Constants.PREFERENCE_FILE.
 */
public class SessionData {

    private final SharedPreferences mPreferences;

    private SessionData(Context context) {
        // The application context keeps this instance from holding on to an activity.
        mPreferences = context.getApplicationContext()
                .getSharedPreferences(CommitTo3Constants.PREFERENCE_FILE, Context.MODE_PRIVATE);
    }

    /**
     * Every call builds a new instance, but all instances read and write the same preferences
     * file, so a value set through one is seen by the others.
     */
    public static SessionData getInstance(Context context) {
        return new SessionData(context);
    }

    /**
     * Returns null when the key was never set or was set to null.
     */
    public String getPreference(String key) {
        return mPreferences.getString(key, null);
    }

    /**
     * Returns false when the key was never set.
     */
    public boolean getBooleanPreference(String key) {
        return mPreferences.getBoolean(key, false);
    }

    public void setPreference(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after this call sees the new value.
        mPreferences.edit().putString(key, value).apply();
    }

    public void setPreference(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }
}

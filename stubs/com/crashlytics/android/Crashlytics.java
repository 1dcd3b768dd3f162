package com.crashlytics.android;

import android.util.Log;

/**
 * Stand-in for the crash-reporting service, which no registry serves: it writes to the Android
 * log.
 */
public class Crashlytics {
    private static final String TAG = "Crashlytics";

    /**
     * Every call here only writes to the Android log. The Crashlytics library attaches these
     * values to its crash reports instead.
     */
    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "exception", throwable);
    }

    public static void setUserIdentifier(String identifier) {
        Log.i(TAG, "user id: " + identifier);
    }

    public static void setUserEmail(String email) {
        Log.i(TAG, "user email: " + email);
    }
}

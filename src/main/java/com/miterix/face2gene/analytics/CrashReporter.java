/*
 * Thin static wrappers over Crashlytics that record exceptions and log messages, and attach or
 * clear the user's id and email on crash reports.
 */
package com.miterix.face2gene.analytics;

import com.crashlytics.android.Crashlytics;
import com.miterix.face2gene.models.User;

public class CrashReporter {

    public static void logException(Throwable throwable) {
        Crashlytics.logException(throwable);
    }

    public static void setCrashUser(User user) {
        // A null user throws NullPointerException here.
        Crashlytics.setUserIdentifier(Integer.toString(user.getUserId()));
        Crashlytics.setUserEmail(user.getEmail());
    }

    public static void clearCrashUser() {
        // Clearing is done by writing empty strings over both fields.
        Crashlytics.setUserIdentifier("");
        Crashlytics.setUserEmail("");
    }

    public static void logMessage(String msg) {
        Crashlytics.log(msg);
    }
}

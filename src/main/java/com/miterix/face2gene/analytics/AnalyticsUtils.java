/*
 * Sends screen views and events to the Google Analytics tracker and to Firebase Analytics, and
 * sends diagnosis events to Intercom. Screen and event hits go out only in release builds, and
 * only when the current user's email does not pass CommonUtils.isFdnaEmail. The tracker comes from
 * the application on every call. The dimension setters write custom dimensions cd1 (environment
 * name) and cd2 (current user id) onto that tracker, so every later hit carries them.
 * trackAnalyticsEvent picks one of three send methods by which fields are set, and each of those
 * copies the hit to Firebase through sendFirebaseEvent, with -1 meaning "no value".
 */
package com.miterix.face2gene.analytics;

import android.os.Bundle;
import android.util.Log;

import com.miterix.face2gene.BuildConfig;
import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.config.ConfigStore;
import com.miterix.face2gene.enums.DiagnosisStatus;
import com.miterix.face2gene.image.CommonUtils;
import com.miterix.face2gene.manager.UserManager;
import com.miterix.face2gene.models.AnalyticsEvent;
import com.miterix.face2gene.models.User;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.intercom.android.sdk.Intercom;

public class AnalyticsUtils {

    /**
     * The application builds the tracker; this gives it the environment and user dimensions
     * before the main screen sends anything.
     */
    public static void initTracker() {
        setTrackerDimensions();
    }

    /**
     * Sets the tracker's user id parameter to the decimal string of the user's id. A null user
     * throws NullPointerException.
     */
    public static void setTrackerUser(User user) {
        Tracker tracker = Face2GeneApplication.getInstance().getTracker();
        tracker.set("&uid", Integer.toString(user.getUserId()));
    }

    public static void setTrackerDimensions() {
        Tracker tracker = Face2GeneApplication.getInstance().getTracker();
        String environment = ConfigStore.getEnvironmentName();
        tracker.set("&cd1", environment);

        // cd2 is written only when a user id exists, so a logged-out call leaves any earlier cd2
        // in place.
        if (UserManager.getCurrentUserId() != null) {
            tracker.set("&cd2", UserManager.getCurrentUserId());
        }

    }

    /**
     * Unlike setTrackerDimensions, this writes cd2 even when the current user id is null.
     */
    public static void setTrackerSecondDimension() {
        Tracker tracker = Face2GeneApplication.getInstance().getTracker();
        tracker.set("&cd2", UserManager.getCurrentUserId());
    }

    /**
     * Returns false when nobody is logged in, so hits from logged-out sessions are still sent.
     */
    private static boolean isTestUserEmail() {
        return UserManager.getCurrentUser() != null && CommonUtils.isFdnaEmail(UserManager.getCurrentUser().getEmail());
    }

    public static void trackScreen(String screenName) {
        if (BuildConfig.BUILD_TYPE.equals("release") && !isTestUserEmail()) {
            Tracker tracker = Face2GeneApplication.getInstance().getTracker();
            if (tracker != null) {
                tracker.setScreenName(screenName);
                tracker.send(new HitBuilders.ScreenViewBuilder().build());
                // Pushes the queued hit out at once instead of waiting for the library's periodic
                // dispatch.
                GoogleAnalytics.getInstance(Face2GeneApplication.getInstance()).dispatchLocalHits();

            }
            // The Firebase screen event is sent even when the tracker is null.
            Bundle bundle = new Bundle();
            bundle.putString("screen", screenName);
            FirebaseAnalytics.getInstance(Face2GeneApplication.getInstance()).logEvent("screen_view", bundle);
        }
    }

    public static void trackAnalyticsEvent(AnalyticsEvent analyticsEvent) {
        if (analyticsEvent == null) return;
        String category = analyticsEvent.getCategory();
        String action = analyticsEvent.getAction();
        String label = analyticsEvent.getLabel();
        Long value = analyticsEvent.getValue();

        // A missing category or action drops the event without a trace. Otherwise value beats
        // label: category "case", action "open", label "x", value 3 goes to trackValuedEvent; the
        // same with value null goes to trackLabeledEvent; with both null it goes to trackEvent.
        if (category != null && action != null) {

            if (value != null) {
                trackValuedEvent(category, action, label, value);
            } else if (label != null) {
                trackLabeledEvent(category, action, label);
            } else {
                trackEvent(category, action);
            }
        }
    }

    public static void trackEvent(String category, String action) {
        // The debug log runs in every build type, before the release and email check.
        Log.d("AnalyticsUtils", "category: " + category + " ; action: " + action);
        if (BuildConfig.BUILD_TYPE.equals("release") && !isTestUserEmail()) {
            Tracker tracker = Face2GeneApplication.getInstance().getTracker();
            tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).build());
            // -1 tells sendFirebaseEvent to leave the value parameter out.
            sendFirebaseEvent(category, action, null, -1);
        }
    }

    public static void trackLabeledEvent(String category, String action, String label) {
        Log.d("AnalyticsUtils", "category: " + category + " ; action: " + action + " ; label: " + label);
        if (BuildConfig.BUILD_TYPE.equals("release") && !isTestUserEmail()) {
            Tracker tracker = Face2GeneApplication.getInstance().getTracker();
            tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
            sendFirebaseEvent(category, action, label, -1);
        }
    }

    public static void trackValuedEvent(String category, String action, String label, long value) {
        if (BuildConfig.BUILD_TYPE.equals("release") && !isTestUserEmail()) {
            Tracker tracker = Face2GeneApplication.getInstance().getTracker();
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(label)
                    .setValue(value)
                    .build());
            // A real value of exactly -1 looks the same as "no value", so it is left out of the
            // Firebase bundle, though the tracker still gets it.
            sendFirebaseEvent(category, action, label, value);
        }
    }

    /**
     * Only the three listed statuses log an Intercom event; any other status logs nothing. None of
     * this checks the build type or the user's email.
     */
    public static void trackDiagnosis(DiagnosisStatus status) {
        if (status == null) return;

        switch (status) {
            case CLINICALLY_DIAGNOSED:
                AnalyticsUtils.logIntercomEvent("annotated_diagnosis_clinical");
                break;
            case MOLECULARLY_DIAGNOSED:
                AnalyticsUtils.logIntercomEvent("annotated_diagnosis_molecular");
                break;
            case DIFFERENTIAL_DIAGNOSIS:
                AnalyticsUtils.logIntercomEvent("annotated_diagnosis");
                break;
            default:
                break;
        }
    }

    public static void logIntercomEvent(String event) {
        Intercom.client().logEvent(event);
    }

    /**
     * The action becomes the Firebase event name; category and, when present, label and value go
     * in as parameters.
     */
    private static void sendFirebaseEvent(String category,
                                          String action,
                                          String label,
                                          long value) {
        Bundle bundle = new Bundle();
        bundle.putString("category", category);

        if (label != null) {
            bundle.putString("label", label);
        }

        if (value != -1) {
            bundle.putLong(FirebaseAnalytics.Param.VALUE, value);
        }

        FirebaseAnalytics.getInstance(Face2GeneApplication.getInstance()).logEvent(action, bundle);
    }
}

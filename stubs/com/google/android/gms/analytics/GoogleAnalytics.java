package com.google.android.gms.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics service: the served 8.4.0 needs the Play services of its own
 * version, which can't sit beside the 16/17 ones that sign-in and Firebase need. It reaches no
 * service: hits are written to the Android log.
 */
public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }

    /**
     * Only logs; the library sends its queued hits to Google Analytics.
     */
    public void dispatchLocalHits() {
        Log.i("GoogleAnalytics", "hits dispatched");
    }
}

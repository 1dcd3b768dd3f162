package io.intercom.android.sdk;

import android.app.Application;
import android.util.Log;

import io.intercom.android.sdk.identity.Registration;

/**
 * Stand-in for the customer-messaging SDK: the served one (9.1.0) needs androidx, OkHttp 4 and
 * Retrofit 2.9, which can't sit beside this app's support library, OkHttp 3 and Retrofit 2.4. It
 * reaches no service: it keeps the launcher state and writes each call to the Android log.
 */
public class Intercom {
    public enum Visibility { VISIBLE, GONE }

    private static final String TAG = "Intercom";
    private static Intercom client;

    private Visibility launcherVisibility = Visibility.GONE;

    public static void initialize(Application application, String apiKey, String appId) {
        // The application and API key go unused; the SDK sets itself up with them.
        client = new Intercom();
        Log.i(TAG, "initialized for app " + appId);
    }

    public static Intercom client() {
        return client;
    }

    public void setLauncherVisibility(Visibility visibility) {
        // Only kept; the SDK shows or hides its launcher button.
        launcherVisibility = visibility;
    }

    public void displayMessenger() {
        Log.i(TAG, "messenger opened");
    }

    public void handlePushMessage() {
        Log.i(TAG, "pending push handled");
    }

    public void logEvent(String event) {
        Log.i(TAG, "event: " + event);
    }

    public void registerUnidentifiedUser() {
        Log.i(TAG, "unidentified user");
    }

    public void registerIdentifiedUser(Registration registration) {
        Log.i(TAG, "user: " + registration.getUserId());
    }

    public void setUserHash(String hash) {
        Log.i(TAG, "user hash set");
    }

    public void logout() {
        Log.i(TAG, "logout");
    }
}

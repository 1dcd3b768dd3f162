/*
 * Starts app-wide services once per process and exposes them through static getters that all go
 * through the single instance stored in onCreate. onCreate builds the Dagger component first, then
 * initialises Firebase, then Intercom with keys read from the environment preferences, then the
 * analytics tracker. The static getters that dereference instance throw a NullPointerException if
 * called before onCreate runs, while getInstance and getAppContext return null then. The directory
 * getters create their folder on demand.
 */
package com.miterix.face2gene;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Environment;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.FirebaseApp;
import com.miterix.face2gene.api.API;
import com.miterix.face2gene.di.component.AppComponent;
import com.miterix.face2gene.di.component.DaggerAppComponent;
import com.miterix.face2gene.di.module.AppContextModule;

import java.io.File;

import io.intercom.android.sdk.Intercom;

/**
 * The application: builds the app-wide Dagger graph and sets up the services that the screens call
 * without checks (Firebase, Intercom, the analytics tracker).
 */
public class Face2GeneApplication extends Application {
    private static Face2GeneApplication instance;

    private AppComponent appComponent;
    private Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that the static getters already work for anything the rest of onCreate
        // reaches.
        instance = this;
        appComponent = DaggerAppComponent.builder().setAppContextModule(new AppContextModule(this)).build();
        FirebaseApp.initializeApp(this);
        // The keys are those that config/ApiEnvironment stores for the chosen environment.
        SharedPreferences prefs = getSharedPreferences("environment_shared_prefs", MODE_PRIVATE);
        // The stored keys are read only here, so keys that ApiEnvironment stores later are picked
        // up only on the next onCreate, when a new process starts.
        Intercom.initialize(this, prefs.getString("intercom_key", "INTERCOM_API_KEY"),
                prefs.getString("intercom_id", "INTERCOM_APP_ID"));
        tracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_tracking_id));
    }

    public static Face2GeneApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static Resources getAppResources() {
        return instance.getResources();
    }

    public static AppComponent getAppComponent() {
        return instance.appComponent;
    }

    public static API getApiService() {
        return instance.appComponent.getApi();
    }

    public Tracker getTracker() {
        return tracker;
    }

    /**
     * Captured photos are written here, and the upload service sweeps it for unsent ones.
     */
    public File getImageDirectory() {
        return makeDir(new File(getFilesDir(), "images"));
    }

    /**
     * getExternalFilesDir returns null when shared storage is unavailable, and makeDir passes that
     * null through, so callers must check the result.
     */
    public File getDocumentsDirectory() {
        return makeDir(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS));
    }

    /**
     * The result of mkdirs is not checked, so the returned directory can still be missing if
     * creation failed.
     */
    private static File makeDir(File dir) {
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}

/*
 * Main signed-in screen. After the base activity sets up the user, it registers that user with
 * crash reporting, analytics and Intercom, retries failed uploads and routes drawer selections
 * through MainNavigator. While resumed, it listens for a local "Images Ready for new Case"
 * broadcast that opens a new-case progress fragment. It also keeps a PusherHandler polling, paused
 * in onPause. A deep link in the launching intent is routed once at creation.
 */
package com.miterix.face2gene.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatDelegate;
import android.view.MenuItem;

import butterknife.ButterKnife;

import com.miterix.face2gene.R;
import com.miterix.face2gene.analytics.AnalyticsUtils;
import com.miterix.face2gene.analytics.CrashReporter;
import com.miterix.face2gene.di.component.DaggerMainActivityComponent;
import com.miterix.face2gene.dialogs.AcceptTosDialogFragment;
import com.miterix.face2gene.fcm.DeepLinkRouter;
import com.miterix.face2gene.fragments.clinic.NewCaseProgressFragment;
import com.miterix.face2gene.fragments.navigation.MainNavigator;
import com.miterix.face2gene.fragments.navigation.SectionManager;
import com.miterix.face2gene.pusher.PusherHandler;
import com.miterix.face2gene.services.FullUploadService;
import com.google.firebase.perf.metrics.AppStartTrace;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.UserAttributes;
import io.intercom.android.sdk.identity.Registration;

import java.util.Map;

public class MainActivity extends BaseActivity {
    private PusherHandler syncManager;

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.miterix.face2gene.activities.MainActivity");
        // The tracker is set up before super.onCreate, so it is ready even when the method returns
        // early below.
        AnalyticsUtils.initTracker();
        super.onCreate(savedInstanceState);
        // A missing user, or one still registering, stops here before any layout, Intercom or
        // upload work.
        if (currentUser == null || currentUser.isRegisteringUser()) {
            return;
        }

        // Builds the Dagger component and injects this activity.
        setupSuiteLink();
        CrashReporter.setCrashUser(currentUser);
        AnalyticsUtils.setTrackerUser(currentUser);
        // Registers the signed-in user with Intercom before the layout is set.
        setSignOutColor();
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        createLoginCallback();
        SectionManager.switchToClinic(this);
        // Starts FullUploadService with the "redo_failed_uploads" action so earlier failed uploads
        // are retried.
        setupDrawer();

        // Default content and the terms dialog are set up only on a fresh start. A recreated
        // activity keeps its restored fragments.
        if (savedInstanceState == null) {
            initContent();
            setupToolbar();
        }

        setupNavigation();
        setNavigationListener();
    }

    @Override
    public void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.miterix.face2gene.activities.MainActivity");
        super.onResume();
        // Registered here and unregistered in onPause, so new-case fragments are shown only while
        // the activity is in the foreground.
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(newCaseReceiver,
                        new IntentFilter("Images Ready for new Case"));
        // The handler is created and started on the first resume. Afterwards it is only resumed,
        // since onPause pauses this same instance.
        if (syncManager != null) {
            syncManager.resumePolling();
        } else {
            syncManager = new PusherHandler();
            syncManager.initPusher();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(newCaseReceiver);
        if (syncManager != null) {
            syncManager.pausePolling();
        }
    }

    private void setupToolbar() {
        // When the user has not accepted the terms, the dialog is added synchronously with
        // showNow.
        if (!currentUser.getAcceptedTos()) {
            new AcceptTosDialogFragment().showNow(getSupportFragmentManager(), "AcceptTosDialogFragment");
        }
    }

    private void setupDrawer() {
        final Intent intent = new Intent(this, FullUploadService.class);
        intent.setAction("redo_failed_uploads");
        startService(intent);
    }

    //==============================================================================================
    // SETUP
    //==============================================================================================

    private void setupNavigation() {
        Intercom.client().handlePushMessage();
    }

    private void setNavigationListener() {
        if (getIntent() != null && getIntent().hasExtra("deep_link")) {
            DeepLinkRouter.handleDeepLink(this, getIntent().getStringExtra("deep_link"));
        }
    }

    private void setSignOutColor() {
        if (currentUser == null) {
            return;
        }
        final Map<String, Object> settings = currentUser.getIntercomSettings();

        // The hash is set before registerIdentifiedUser, so it is in place when the registration
        // is sent.
        if (currentUser.getHMACDigest() != null) {
            Intercom.client().setUserHash(currentUser.getHMACDigest());
        }

        final UserAttributes attributes = new UserAttributes.Builder()
                .withCustomAttributes(settings)
                .withEmail(currentUser.getEmail())
                .build();

        // The numeric user id is sent as a decimal string, for example 1234 becomes "1234".
        final Registration registration = Registration.create()
                .withUserId(Integer.toString(currentUser.getUserId()))
                .withEmail(currentUser.getEmail())
                .withUserAttributes(attributes);

        Intercom.client().registerIdentifiedUser(registration);
    }

    private void setupSuiteLink() {
        DaggerMainActivityComponent.builder()
                .build()
                .inject(this);
    }

    @Override
    protected void setupNavigationItems() {
        // Support and privacy items are made uncheckable, so picking them does not move the
        // drawer's checked highlight.
        if (navigationView != null && navigationView.getMenu() != null) {
            final MenuItem supportItem = navigationView.getMenu().findItem(R.id.nav_support);
            final MenuItem privacySecurityItem = navigationView.getMenu().findItem(R.id.nav_privacy_security);
            supportItem.setCheckable(false);
            privacySecurityItem.setCheckable(false);
        }
    }

    @Override
    protected void initContent() {
        final MenuItem item = navigationView.getMenu().findItem(R.id.nav_clinic_dashboard);
        item.setChecked(true);
        setItemChecked(item.getItemId(), false);
    }

    /**
     * Public entry that re-runs initContent, checking the dashboard item and navigating to it
     * again.
     */
    public void bindNavigationViews() {
        initContent();
    }

    //==============================================================================================
    // NAVIGATING
    //==============================================================================================

    @Override
    public void setItemChecked(final int itemId, final boolean fromUserInteraction) {
        MainNavigator.navigate(this, itemId, fromUserInteraction);
        updateNavigationIcon();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.miterix.face2gene.activities.MainActivity");
        super.onStart();
    }

    private BroadcastReceiver newCaseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // The "arg_is_new_instance" flag defaults to false and is passed to the fragment along
            // with the broadcast action string.
            final boolean isNewInstance = intent.getBooleanExtra("arg_is_new_instance", false);
            final NewCaseProgressFragment newCaseProgressFragment = NewCaseProgressFragment.newInstance("Images Ready for new Case", isNewInstance);
            showFragment(newCaseProgressFragment, true, "New Case Fragment");
        }
    };
}

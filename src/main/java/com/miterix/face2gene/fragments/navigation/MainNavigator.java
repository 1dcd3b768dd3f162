/*
 * Turns a main-screen drawer item into a screen change in the same way as the forums navigator.
 * The search view collapses and the back stack is cleared. The item then either yields a
 * dashboard, settings or notifications fragment, or runs sign-out, the support messenger or the
 * privacy policy.
 */
package com.miterix.face2gene.fragments.navigation;

import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;

import com.miterix.face2gene.R;
import com.miterix.face2gene.activities.MainActivity;
import com.miterix.face2gene.analytics.AnalyticsUtils;
import com.miterix.face2gene.fragments.BaseFragment;
import com.miterix.face2gene.fragments.clinic.DashboardFragment;
import com.miterix.face2gene.fragments.clinic.NotificationsFragment;
import com.miterix.face2gene.fragments.clinic.SettingsTabWrapperFragment;

import io.intercom.android.sdk.Intercom;

public class MainNavigator extends FragmentNavigator {

    public static void navigate(MainActivity activity, int menuItemId, boolean isFromUpButton) {

        Pair<Fragment, String> fragmentPair;
        fragmentPair = buildFragmentForMenuItem(activity, menuItemId);
        showFragment(activity, fragmentPair, isFromUpButton);

    }

    /**
     * Returns the fragment with its tag name. It returns null when the activity is null or
     * finishing, for the three side actions, and for ids not listed.
     */
    private static Pair<Fragment, String> buildFragmentForMenuItem(MainActivity activity, int menuItemId) {
        BaseFragment baseFragment = null;
        String fragmentName ="";
        boolean isSelectable = true;

        if(activity != null && !activity.isFinishing() && activity.getSupportFragmentManager() != null) {
            if(activity.getSearchView() != null) {
                activity.getSearchView().setIconified(true);
            }
            // pops the whole back stack
            activity.clearBackStack();
            switch (menuItemId) {
                case R.id.nav_clinic_dashboard:
                    fragmentName = "Dashboard Fragment";
                    baseFragment = new DashboardFragment();
                    break;
                case R.id.nav_support:
                    isSelectable = false;
                    baseFragment = null;
                    Intercom.client().displayMessenger();
                    break;
                case R.id.nav_privacy_security:
                    isSelectable = false;
                    activity.showPrivacyPolicy();
                    break;
                case R.id.nav_settings:
                    // Only the settings item sends an analytics event, and it does so before the
                    // fragment is built.
                    AnalyticsUtils.trackEvent("Menu", "View Settings");
                    fragmentName = "SettingsTabWrapperFragment";
                    baseFragment = new SettingsTabWrapperFragment();
                    break;
                case R.id.nav_notifications:
                    fragmentName = "Notifications Fragment";
                    baseFragment = new NotificationsFragment();
                    break;
                // Sign-out builds no fragment, but isSelectable stays true, so its id is still
                // recorded below.
                case R.id.nav_sign_out:
                    activity.logout(true);
                    break;
            }
        }

        // selectedMenuId is static and shared with the forums navigator.
        if(isSelectable) {
            selectedMenuId = menuItemId;
        }
        if(baseFragment != null) {
            return new Pair<>(baseFragment, fragmentName);
        }
        return null;
    }
}

/*
 * Turns a forums drawer item into a screen change. buildFragmentForMenuItem collapses the search
 * view and clears the back stack. It then either creates the matching fragment or runs a side
 * action: sign-out, the support messenger or the privacy policy. navigate hands the resulting pair
 * to the inherited showFragment, which does nothing when the pair is null.
 */
package com.miterix.face2gene.fragments.navigation;

import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;

import com.miterix.face2gene.R;
import com.miterix.face2gene.activities.ForumsActivity;
import com.miterix.face2gene.fragments.BaseFragment;
import com.miterix.face2gene.fragments.clinic.NotificationsFragment;
import com.miterix.face2gene.fragments.clinic.SettingsTabWrapperFragment;
import com.miterix.face2gene.fragments.forums.ForumListFragment;
import com.miterix.face2gene.fragments.forums.ShareCaseToForumFragment;

import io.intercom.android.sdk.Intercom;

public class ForumsNavigator extends FragmentNavigator {

    public static void navigate(ForumsActivity activity, int menuItemId, boolean isFromUpButton) {
        Pair<Fragment, String> fragmentPair;
        fragmentPair = buildFragmentForMenuItem(activity, menuItemId);
        showFragment(activity, fragmentPair, isFromUpButton);
    }

    /**
     * Returns null when the activity is null or finishing, for sign-out, support and privacy, and
     * for any unlisted id. The name string becomes both the fragment tag and the back stack name.
     */
    private static Pair<Fragment, String> buildFragmentForMenuItem(ForumsActivity activity, int menuItemId) {
        BaseFragment baseFragment = null;
        String fragmentName = "";
        boolean isSelectable = true;

        if(activity != null && !activity.isFinishing() && activity.getSupportFragmentManager() != null) {
            if(activity.getSearchView() != null) {
                activity.getSearchView().setIconified(true);
            }
            // pops the whole back stack
            activity.clearBackStack();
            switch (menuItemId) {
                case R.id.nav_my_forums:
                    fragmentName = "ForumListFragment";
                    baseFragment = new ForumListFragment();
                    break;
                case R.id.nav_forums_share_case:
                    fragmentName = "ShareCaseToForumFragment";
                    baseFragment = new ShareCaseToForumFragment();
                    break;
                case R.id.nav_notifications:
                    fragmentName = "Notifications Fragment";
                    baseFragment = new NotificationsFragment();
                    break;
                case R.id.nav_sign_out:
                    activity.logout(true);
                    break;
                case R.id.nav_support:
                    // Support shows the Intercom messenger instead of a fragment and is not marked
                    // as selected.
                    baseFragment = null;
                    isSelectable = false;
                    Intercom.client().displayMessenger();
                    break;
                case R.id.nav_privacy_security:
                    isSelectable = false;
                    // Privacy is handled by the activity and, like support, leaves the recorded
                    // selection unchanged.
                    activity.showPrivacyPolicy();
                    break;
                case R.id.nav_settings:
                    fragmentName = "SettingsTabWrapperFragment";
                    baseFragment = new SettingsTabWrapperFragment();
                    break;
            }
        }

        // Every id except support and privacy is recorded in the shared selectedMenuId, including
        // sign-out and ids that no case matched.
        if(isSelectable) {
            selectedMenuId = menuItemId;
        }
        if(baseFragment != null) {
            return new Pair<>(baseFragment, fragmentName);
        }
        return null;
    }
}

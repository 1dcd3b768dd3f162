/*
 * Holds the fragment-swapping steps shared by the main and forums navigators, along with the
 * drawer selection they both record.
 */
package com.miterix.face2gene.fragments.navigation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.Pair;
import android.support.v7.app.AppCompatActivity;

import com.miterix.face2gene.R;

public class FragmentNavigator {

    /**
     * Static, so one value is shared by every navigator; it stays -1 until an item is selected.
     */
    public static int selectedMenuId = -1;

    /**
     * A null pair, which the navigators return for actions without a screen, is ignored.
     * isFromUpButton is passed on as addToBackstack, and the home indicator is reset to the menu
     * icon.
     */
    public static void showFragment(AppCompatActivity activity, Pair<Fragment, String> fragmentStringPair, boolean isFromUpButton) {
        if(fragmentStringPair != null) {
            replaceFragment(activity, fragmentStringPair.first, isFromUpButton,
                    fragmentStringPair.second);
            if(activity.getSupportActionBar() != null) {
                activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu);
            }
        }
    }

    public static void replaceFragment(AppCompatActivity activity, Fragment fragment, boolean addToBackstack, String fragmentName) {
        if(!activity.isFinishing()) {
            // The four animations are the enter, exit, pop-enter and pop-exit slides. The fragment
            // name serves as both the tag and the back stack entry name.
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_from_right, R.anim.slide_in_from_left, R.anim.slide_out_from_left)
                    .replace(R.id.main_fragment_container, fragment, fragmentName);
            if(addToBackstack) {
                transaction.addToBackStack(fragmentName);
            }
            // commitAllowingStateLoss lets the commit proceed even after the activity has saved
            // its state; in that case the change can be lost on restore.
            transaction.commitAllowingStateLoss();
        }
    }
}

/*
 * Two-tab screen that pairs a profile page with a settings page, titled from the settings_tabs
 * array. As a FragmentPagerAdapter it keeps the fragments it created in the FragmentManager, so
 * getItem runs only the first time a position needs a fragment.
 */
package com.miterix.face2gene.adapters2;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.R;
import com.miterix.face2gene.fragments.clinic.ProfileFragment;
import com.miterix.face2gene.fragments.clinic.SettingsFragment;

public class SettingsPagerAdapter extends FragmentPagerAdapter {
    private String tabTitles[];

    public SettingsPagerAdapter(FragmentManager fm) {
        super(fm);
        tabTitles = Face2GeneApplication.getInstance().getResources().getStringArray(R.array.settings_tabs);
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new ProfileFragment();
            case 1:
                return new SettingsFragment();
            // Positions from 2 upward also return a profile page, so an array with more than two
            // titles repeats it.
            default:
                return new ProfileFragment();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }
}

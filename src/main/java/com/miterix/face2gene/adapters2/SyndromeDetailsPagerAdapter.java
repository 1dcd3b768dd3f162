/*
 * Builds the syndrome detail tabs: compare images, typical features and about, titled from
 * syndrome_details_tabs. With aboutOnly set, the pager holds a single page, and that page is the
 * about fragment instead of the compare fragment. Each getItem call creates a fresh fragment
 * through that fragment's static factory.
 */
package com.miterix.face2gene.adapters2;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.R;
import com.miterix.face2gene.fragments.clinic.CaseSyndromeDetailsAboutFragment;
import com.miterix.face2gene.fragments.clinic.SyndromeCompareImagesFragment;
import com.miterix.face2gene.fragments.clinic.TypicalFeaturesFragment;

public class SyndromeDetailsPagerAdapter extends FragmentStatePagerAdapter {
    private String tabTitles[];
    /**
     * Fixed at construction; it changes both the page count and what position 0 shows.
     */
    private boolean aboutOnly = false;

    public SyndromeDetailsPagerAdapter(FragmentManager fm, boolean aboutOnly) {
        super(fm);
        tabTitles = Face2GeneApplication.getInstance().getResources().getStringArray(R.array.syndrome_details_tabs);
        this.aboutOnly = aboutOnly;
    }

    @Override
    public int getCount() {
        return aboutOnly ? 1 : tabTitles.length;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                if (aboutOnly)
                    return CaseSyndromeDetailsAboutFragment.newInstance();
                else
                    return SyndromeCompareImagesFragment.newInstance();
            case 1:
                // The typical features page comes from that fragment's onEditCase factory.
                return TypicalFeaturesFragment.onEditCase();
            case 2:
                return CaseSyndromeDetailsAboutFragment.newInstance();
            default:
                return SyndromeCompareImagesFragment.newInstance();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // aboutOnly is not consulted here, so page 0 takes the first array title in both modes.
        return tabTitles[position];
    }
}

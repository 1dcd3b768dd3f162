/*
 * Supplies the refine tabs: features, genes, syndromes and the inheritance filter, titled from the
 * refine_tabs string array. As a FragmentStatePagerAdapter it may save and destroy pages that are
 * out of view, and it calls getItem for a new fragment when such a page is shown again.
 */
package com.miterix.face2gene.adapters2;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.R;
import com.miterix.face2gene.fragments.clinic.InheritanceFilterFragment;
import com.miterix.face2gene.fragments.clinic.RefineFeaturesFragment;
import com.miterix.face2gene.fragments.clinic.RefineGenesFragment;
import com.miterix.face2gene.fragments.clinic.RefineSyndromesFragment;

public class RefinePagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Loaded once from application resources in the constructor.
     */
    private String tabTitles[];

    public RefinePagerAdapter(FragmentManager fm) {
        super(fm);
        // The page count follows the length of refine_tabs, while getItem(int) maps positions 0 to 3 to
        // fixed fragments. The array order must match that mapping.
        tabTitles = Face2GeneApplication.getInstance().getResources().getStringArray(R.array.refine_tabs);
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new RefineFeaturesFragment();
            case 1:
                return new RefineGenesFragment();
            case 2:
                return new RefineSyndromesFragment();
            case 3:
                return new InheritanceFilterFragment();
            // Any position from 4 upward also yields an inheritance filter page.
            default:
                return new InheritanceFilterFragment();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexed directly, so a position past the end of the array throws
        // ArrayIndexOutOfBoundsException.
        return tabTitles[position];
    }
}

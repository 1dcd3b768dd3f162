/*
 * Supplies the two pages of the filter and sort screen: position 0 is the filters page and
 * position 1 is the sort page. Titles come from a string array read once at construction. Any
 * other position falls back to a new filters page.
 */
package com.miterix.face2gene.adapters2;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.R;
import com.miterix.face2gene.fragments.clinic.FiltersFragment;
import com.miterix.face2gene.fragments.clinic.SortFilterFragment;

public class FilterSortPagerAdapter extends FragmentStatePagerAdapter {

  private String[] tabTitles;

  public FilterSortPagerAdapter(FragmentManager fm) {
    super(fm);
    tabTitles = Face2GeneApplication.getAppContext().getResources().getStringArray(R.array.filter_sort_tabs);
  }

  @Override public Fragment getItem(int position) {
    switch (position) {
      case 0 :
        return new FiltersFragment();
      case 1 :
        return new SortFilterFragment();
      default :
        return new FiltersFragment();
    }
  }

  @Override public CharSequence getPageTitle(int position) {
    // Indexes the array directly, so the array must hold at least two titles.
    return tabTitles[position];
  }

  @Override public int getCount() {
    return 2;
  }
}

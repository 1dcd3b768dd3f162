/*
 * Connects the toolbar's search action to a search screen. attach finds the search menu item,
 * takes its SearchView, sets the hint and makes a click on it open the SearchFragment for the
 * stored search type. attach must reach the point where it sets searchTag before
 * showSearchFragment runs, because that method reads searchTag. The fragment is looked up and
 * added under the tag searchTag.toString(), so a request made while it is already added does
 * nothing.
 */
package com.miterix.face2gene.image;

import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;

import com.miterix.face2gene.R;
import com.miterix.face2gene.activities.BaseActivity;
import com.miterix.face2gene.enums.SearchType;
import com.miterix.face2gene.fragments.search.SearchFragment;
import com.miterix.face2gene.fragments.navigation.FragmentNavigator;

/**
 * A class to init SearchView together with menu item and bind click on it
 */
public class SearchController {

    private SearchView searchView;

    private SearchType searchTag;

    public void attach(final BaseActivity activity, SearchType searchType) {
        // Check if menu exists
        if (activity.getToolbar() == null || activity.getToolbar().getMenu() == null) {
            // Returns before storing the type, so any searchTag from an earlier attach stays
            // unchanged.
            return;
        }

        searchTag = searchType;

        MenuItem menuItem = activity.getToolbar().getMenu().findItem(R.id.toolbar_search);

        if (menuItem != null) {
            // The cast assumes the item's action view is this SearchView class, and any other view
            // type throws ClassCastException.
            searchView = (SearchView) menuItem.getActionView();
            searchView.setQueryHint(activity.getString(R.string.search_hint));
            bindSearchClick(activity);
        }
    }

    public SearchView getSearchView() {
        return searchView;
    }

    public void showSearchFragment(BaseActivity activity) {
        // Reuses a fragment already registered under this tag, so repeated clicks do not create
        // duplicates.
        SearchFragment fragment = (SearchFragment) activity.getSupportFragmentManager().findFragmentByTag(searchTag.toString());

        if (fragment == null) {
            fragment = SearchFragment.createFragment(searchTag);
        }

        // Initialize and show only if not already added
        if (!fragment.isAdded()) {
            fragment.setSearchType(searchTag);
            FragmentNavigator.replaceFragment(activity, fragment, true, searchTag.toString());
        }
    }

    private void bindSearchClick(final BaseActivity activity) {
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchFragment(activity);
            }
        });
    }
}

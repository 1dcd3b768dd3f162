/*
 * The set of calls that other components use to drive the main screen's UI. It covers the search
 * bar and query, the keyboard, checked items, permission requests, messages and notices, progress
 * and loading indicators, the toolbar title and the app bar. It also shows, positions or hides
 * fragments, with optional back-stack entries. It exposes the SearchView and title TextView
 * directly, so callers can work with them beyond these methods. showFragmentAt adds a position to
 * showFragment, and showList takes a raw List tagged for a fragment.
 */
package com.miterix.face2gene.listeners;

import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.text.SpannableString;
import android.widget.TextView;

import com.miterix.face2gene.capture.FaceProcessor.CapturedImage;
import com.miterix.face2gene.enums.SearchType;

import java.util.List;

public interface MainScreenView {
    void showSearchBar();
    void hideKeyboard();
    void clearSearch();
    void setSearchType(SearchType searchType);
    void setQueryText(String query);
    void setItemChecked(int pos, boolean checked);
    /**
     * The store holds the permissions to request; requestRetry asks again only for those that
     * need a rationale.
     */
    void requestPermissions(StringArrayStore store, boolean requestRetry);
    void showMessage(String message);
    void showNotice(CapturedImage capturedImage);
    void showProgress();
    void hideProgress();
    SearchView getSearchView();
    TextView getTitleView();
    void setTitleText(SpannableString spannableString, ConfirmListener listener);
    void setConfirmListener(ConfirmListener listener);
    void setAppbarExpanded(boolean expanded);
    void showFragment(Fragment fragment, boolean addToBackstack, String fragmentTag);
    void showFragmentAt(Fragment fragment, boolean addToBackstack, String fragmentTag, int pos);
    void hideFragment(Fragment fragment, boolean addToBackstack, String fragmentTag);
    void showList(List list, String fragmentTag);

    void setLoading(boolean show);
    void showEmptyState();
    void setRefreshing(boolean isRefreshing);
    void clearBackStack();
    void refreshToolbar();
    void onRefineScreenShown();
    void notifyListener(String message);

}

/*
 * Shows the shared cases of the forum chosen in ForumManager as a swipe-to-refresh list, and opens
 * a case or the share screen from it. On creation it either asks SharedCaseManager to load the
 * cases, with this fragment as the callback, or reuses the list the manager already holds. In the
 * first case onLoaded or onError later ends the progress state through finishLoading. The adapter
 * always wraps SharedCaseManager's current list, so a refresh only reloads the manager and
 * redraws. Picking a row stores it as the manager's selection before the detail screen replaces
 * this one.
 */
package com.miterix.face2gene.fragments.forums;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.R;
import com.miterix.face2gene.adapters.sharedcase.SharedCaseAdapter;
import com.miterix.face2gene.fragments.BaseFragment;
import com.miterix.face2gene.listeners.SelectableListener;
import com.miterix.face2gene.manager.ForumManager;
import com.miterix.face2gene.manager.SharedCaseManager;
import com.miterix.face2gene.sharing.viewmodels.ForumPostViewModel;
import com.miterix.face2gene.sharing.viewmodels.ForumViewModel;

public class SharedCasesListFragment extends BaseFragment implements SelectableListener,
                                                                     SharedCaseManager.SharedCaseCallback {

    @BindView(R.id.shared_case_list_swipe_refresh)
    public SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.shared_case_list_recycler_view)
    public RecyclerView recyclerView;

    /**
     * Wraps SharedCaseManager's list; it is rebuilt by createAdapter and otherwise only told to
     * redraw after a load.
     */
    private SharedCaseAdapter    adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_shared_case_list, container, false);
        ButterKnife.bind(this, view);

        //load shared cases
        showProgress();
        // When hasSession() is false the cases are fetched, and onLoaded or onError finishes
        // loading later; otherwise the held list is redrawn at once and the progress shown above
        // is closed straight away.
        if (!hasSession()) {
            SharedCaseManager.loadSharedCases(this);
        } else {
            if (adapter == null) {
                createAdapter();
            } else {
                adapter.notifyDataSetChanged();
            }
            finishLoading();
        }

        // A selected forum whose id is 1 logs a different analytics event; with no selection, the
        // general case-list event is logged.
        if( ForumManager.getInstance().getSelection() != null && ForumManager.getInstance().getSelection().getForumId() == 1){
            logEvent("Forums Face2Gene Unknown Forum");
        }else{
            logEvent("Forums My Forums Case List");
        }


        // Runs after the branch above, so a fresh adapter over the manager's current list is
        // attached whichever branch ran.
        setupRecyclerView();
        setupRefreshListener();

        notifyListener( ForumManager.getInstance().getSelectedTitle() );

        return view;
    }

    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // A zero change duration makes row updates from notifyDataSetChanged appear without a
        // cross-fade.
        recyclerView.getItemAnimator().setChangeDuration(0);
        createAdapter();
    }

    private void createAdapter() {
        adapter = new SharedCaseAdapter(SharedCaseManager.getInstance().getSharedCases(), this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Passes the manager's list and the empty-list text to the base class's submitList;
     * finishLoading calls this after every load, successful or not.
     */
    private void showEmptyMessage() {
        String message = Face2GeneApplication.getInstance().getString(R.string.shared_case_list_empty);
        submitList(SharedCaseManager.getInstance().getSharedCases(), message);
    }

    private void setupRefreshListener() {
        swipeRefreshLayout.setOnRefreshListener(new SharedCaseSwipeRefreshListener());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_shared_case_list, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem share_a_case = menu.findItem(R.id.add_shared_case);
        ForumViewModel selection = ForumManager.getInstance().getSelection();
        if( selection != null ) {
            // The share item is shown only when the selection's post permission equals 1; with no
            // selection it keeps the visibility it was inflated with.
            share_a_case.setVisible(selection.getPostPermission() == 1);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opening the share screen still falls through to super, which receives every item.
        if(item.getItemId() == R.id.add_shared_case) {
            replaceFragment(ShareCaseToForumFragment.newInstanceForForum(true), true, "ShareCaseToForumFragment");
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onLoaded() {
        // Results that arrive once isActive() is false are dropped; otherwise the adapter is
        // created if missing or redrawn, and then loading ends.
        if (isActive()) {
            if (adapter == null) {
                createAdapter();
            } else {
                adapter.notifyDataSetChanged();
            }
            finishLoading();
        }
    }


    @Override
    public void onError(Throwable throwable) {
        // Errors only end the loading state; the list keeps whatever the manager already held.
        if (isActive()) {
            finishLoading();
        }
    }

    @Override
    public void onOptionSelected(ForumPostViewModel item) {
        // The selection is stored first, so it is in place when the detail screen is pushed.
        SharedCaseManager.getInstance().setSelection(item);
        replaceFragment(new SharedCaseFragment(), true, SharedCaseFragment.TAG);
    }

    /**
     * Pull-to-refresh reloads through the manager; the spinner stops in finishLoading when
     * onLoaded or onError comes back.
     */
    private class SharedCaseSwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            SharedCaseManager.loadSharedCases(SharedCasesListFragment.this);
        }
    }

    /**
     * Closes all three loading signals together: the progress view, the empty-state text and the
     * swipe spinner.
     */
    private void finishLoading() {
        hideProgress();
        showEmptyMessage();
        swipeRefreshLayout.setRefreshing(false);
    }
}

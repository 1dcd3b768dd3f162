/*
 * Lists ForumManager's forums in a RecyclerView with swipe-to-refresh, working in one of two modes
 * set by the ARG_SELECT_SHARED_CASE argument. Forums are loaded on creation when there is no
 * session or ForumManager is dirty, and again on every swipe. The load reports back through
 * onSuccess or onError, which update the adapter and title and stop both progress indicators. In
 * select mode a tap selects the forum and closes the list. Otherwise, a forum that needs an access
 * code goes through AccessCodeDialog first, and then SharedCasesListFragment opens with a
 * ForumViewModel selection.
 */
package com.miterix.face2gene.fragments.forums;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.R;
import com.miterix.face2gene.adapters.sharedcase.ForumAdapter;
import com.miterix.face2gene.analytics.AnalyticsUtils;
import com.miterix.face2gene.dialogs.AccessCodeDialog;
import com.miterix.face2gene.fragments.BaseFragment;
import com.miterix.face2gene.listeners.ForumCallback;
import com.miterix.face2gene.manager.ForumManager;
import com.miterix.face2gene.models.forums.Forum;
import com.miterix.face2gene.sharing.viewmodels.ForumViewModel;

import java.util.Locale;

public class ForumListFragment extends BaseFragment implements AccessCodeDialog.AccessCodeListener,
        ForumCallback, ForumManager.ForumsCallback {

    private static final String ARG_SELECT_SHARED_CASE = "arg_select_shared_case";

    @BindView(R.id.forum_list_swipe_refresh)
    public SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.forum_list_recycler_view)
    public RecyclerView recyclerView;

    private ForumAdapter adapter;

    /**
     * Stays false unless the arguments set it, so a fragment built without newInstance opens in
     * list mode.
     */
    private boolean selectSharedCase = false;

    /**
     * Holds the tapped forum while AccessCodeDialog is open, and is read back in
     * onAccessCodeVerified.
     */
    private Forum pendingForum = null;

    public static ForumListFragment newInstance() {
        ForumListFragment fragment = new ForumListFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_SELECT_SHARED_CASE, true);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_forum_list, container, false);
        ButterKnife.bind(this, view);

        // selectSharedCase must be read before loadForums and setupAdapter, because both receive
        // it.
        readArguments();

        if (!hasSession() || ForumManager.getInstance().isDirty()) {
            showProgress();
            // The progress indicator shown here is hidden by finishRefresh in both onSuccess and
            // onError.
            ForumManager.loadForums(this, selectSharedCase);
        }

        setupRecyclerView();

        setupRefreshListener();

        notifyListener(Face2GeneApplication.getInstance().getString(R.string.forum_list_starting_title));

        if (!selectSharedCase) {
            AnalyticsUtils.trackEvent("Forums List", "My Forums Loaded");
        }

        return view;
    }

    private void setupRefreshListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ForumManager.loadForums(ForumListFragment.this, selectSharedCase);
            }
        });
    }

    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        // A zero change duration makes notifyDataSetChanged redraw rows without the change
        // animation.
        itemAnimator.setChangeDuration(0);

        setupAdapter();
    }

    private void setupAdapter() {
        // The adapter is given ForumManager's forum collection, and onSuccess only calls
        // notifyDataSetChanged on it.
        adapter = new ForumAdapter(ForumManager.getInstance().getForums(), this,
                selectSharedCase);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_forum_list, menu);
    }

    @Override
    public void onForumSelected(Forum forum, int position) {
        if (forum == null) return;

        // In select mode the tap only records the choice, clears the refreshing flag, and closes,
        // without opening cases.
        if (selectSharedCase) {
            ForumManager.getInstance().selectForum(forum);
            ForumManager.getInstance().setRefreshing(false);
            onCancel();
            return;
        }

        // Only access-code forums without view rights go through the dialog. All other forums open
        // directly.
        if (forum.isAccessCode() && !forum.canView()) {
            pendingForum = forum;
            AccessCodeDialog.newInstance(forum.getId())
                    .show(getChildFragmentManager(), "");
        } else {
            if (position == 0) {
                AnalyticsUtils.trackEvent("Forums List", "Share Cases to Forum");
            }
            openSharedCases(forum);
        }
    }

    @Override
    public void onForumsRefreshed() {
        // The mode decides the next screen: invitee entry in select mode, case sharing otherwise.
        if (selectSharedCase) {
            replaceFragment(new AddInviteesFragment(), true, "AddInviteesFragment");
        } else {
            replaceFragment(new ShareCaseToForumFragment(), true, "ShareCaseToForumFragment");
        }
    }

    @Override
    public void onSuccess() {
        // Load results can arrive after the fragment is no longer active, and are then ignored.
        if (!isActive()) return;

        if (adapter == null) {
            setupAdapter();
        } else {
            adapter.notifyDataSetChanged();
        }

        notifyListener(getTitleText());
        finishRefresh();
    }

    @Override
    public void onError(Throwable error) {
        if (!isActive()) return;
        finishRefresh();
    }

    @Override
    public void onAccessCodeVerified(Forum forum) {
        // pendingForum is cleared before use, and the verified forum stands in when it was lost
        // with a recreated fragment. Its view right is set, and its comment right is copied from
        // the verified forum.
        Forum temp = pendingForum != null ? pendingForum : forum;
        pendingForum = null;

        temp.setCanView();
        temp.setCanComment(forum.canComment());
        openSharedCases(temp);
    }

    public String getTitleText() {
        String title = Face2GeneApplication.getInstance().getString(R.string.forum_list_title);
        int nbForums = ForumManager.getInstance().getForumCount();

        // Locale.US makes the forum count format with ASCII digits whatever the device locale is.
        return String.format(Locale.US, title, nbForums);
    }

    private void openSharedCases(Forum forum) {
        ForumManager.getInstance().setSelection(new ForumViewModel(forum));
        replaceFragment(new SharedCasesListFragment(), true, "");
    }

    private void readArguments() {

        notifyListener(getString(R.string.new_shared_case_select_forum));

        if (getArguments() != null) {
            selectSharedCase = getArguments().getBoolean(ARG_SELECT_SHARED_CASE, false);
        }

        // In select mode, when a session exists and ForumManager is already refreshing, the list
        // closes straight away.
        if (selectSharedCase && hasSession() && ForumManager.getInstance().isRefreshing()) {
            onCancel();
        }
    }

    private void finishRefresh() {
        hideProgress();
        // Also stops the swipe spinner, because loads started by onRefresh end here as well.
        swipeRefreshLayout.setRefreshing(false);
    }
}

/*
 * Shows the clinic case list held by CaseRepository in a paged RecyclerView. In the mode set up by
 * newSelectSharedCaseInstance, tapping a case picks it for sharing instead of opening it.
 * onCreateView binds the views, reads the arguments, sets up scrolling and swipe refresh, and
 * starts the first load unless hasSession() is true. Search, sort, swipe and scroll each either
 * reset the page field to 0 or advance it, then ask CaseRepository to load; the result comes back
 * through onCasesLoaded or onFailure. The page, searchQuery and loadingMore fields are shared by
 * all these paths, and onFailure rolls the page back only for a load started by scrolling.
 */
package com.miterix.face2gene.fragments.clinic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miterix.face2gene.R;
import com.miterix.face2gene.adapters2.CaseListAdapter;
import com.miterix.face2gene.casecontrol.CaseActions;
import com.miterix.face2gene.databinding.CaseListBinding;
import com.miterix.face2gene.decoration.ListDividerDecoration;
import com.miterix.face2gene.enums.CaseSortField;
import com.miterix.face2gene.enums.SearchType;
import com.miterix.face2gene.enums.SortOrder;
import com.miterix.face2gene.fragments.BaseFragment;
import com.miterix.face2gene.image.NewCaseLauncher;
import com.miterix.face2gene.listeners.CaseCallback;
import com.miterix.face2gene.listeners.StartStopListener;
import com.miterix.face2gene.manager.CaseRepository;
import com.miterix.face2gene.manager.SharedCaseManager;
import com.miterix.face2gene.models.Case;
import com.miterix.face2gene.viewmodel.CaseOverviewViewModel;

import java.io.IOException;

public class CaseListFragment extends BaseFragment implements FiltersContainerFragment.FilterListener, CaseCallback, CaseRepository.CasesCallback {

    /**
     * Key for the boolean argument that readArguments copies into selectSharedCase.
     */
    private static final String ARG_SELECT_SHARED_CASE = "arg_select_shared_case";

    // Layout Elements
    private MenuItem filterMenuItem;
    @BindView(R.id.case_list_swipe_refresh)
    public SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.empty_case_text_view)
    public TextView emptyListTextView;
    @BindView(R.id.case_list_recycler_view)
    public RecyclerView recyclerView;
    @BindView(R.id.patient_intake_alert)
    public TextView patientIntakeAlertTextView;
    /**
     * Created lazily by showLoading and set to null by hideLoading, so a show after a hide builds
     * a fresh dialog.
     */
    private ProgressDialog progressDialog;
    // Flags
    private boolean selectSharedCase;
    // Helper
    private LinearLayoutManager layoutManager;
    /**
     * Zero-based index of the last page requested. Every fresh load sets it to 0, the scroll
     * listener adds one, and a failed scroll load takes that one back.
     */
    private int page;
    /**
     * Last query received in onQueryChanged. Next-page and sort reloads pass it along so they keep
     * the current search; it starts empty.
     */
    private String searchQuery = "";
    // Filter
    private FiltersContainerFragment filterFragment;
    /**
     * Stops a second page request while one is in flight. It is set by the scroll listener and
     * cleared in onCasesLoaded and onFailure.
     */
    private boolean loadingMore = false;

    /**
     * A fragment built with a plain constructor has no arguments, so it stays in normal mode with
     * selectSharedCase false.
     */
    public static CaseListFragment newSelectSharedCaseInstance() {
        CaseListFragment fragment = new CaseListFragment();
        Bundle b = new Bundle();
        b.putBoolean(ARG_SELECT_SHARED_CASE, true);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Methods
     */

    @Override
    public void onResume() {

        super.onResume();
    }


    @Override
    public void onStop() {
        super.onStop();
        // The field is not cleared here, so a later showLoading reuses this same dialog object.
        if (progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Create the UI
        View view = inflater.inflate(R.layout.fragment_case_list, container, false);
        // The data binding gets this fragment as presenter and the repository's shared case list
        // view model, so the rows come from CaseRepository and not from a list owned here.
        CaseListBinding binding = CaseListBinding.bind(view);
        ButterKnife.bind(this, view);
        binding.setListPresenter(this);
        binding.setCaseListViewModel(CaseRepository.getInstance().getCaseList());

        // readArguments must come first, because setupRecyclerView and updateSharedCaseTitle both
        // read selectSharedCase.
        readArguments();
        setupRecyclerView();
        setupSwipeRefresh();

        listener.refreshToolbar();
        logEvent("Clinic Case List");
        updateEmptyView();

        // When hasSession() returns true, no load starts here and whatever CaseRepository already
        // holds is shown.
        if(!hasSession()) {
            page = 0;
            showLoading(getString(R.string.loading_cases));
            CaseRepository.loadCasesWithFilters(this);
        }

        updateSharedCaseTitle();
        // The unviewed counter is requested only in normal mode; swipe refresh follows the same
        // rule.
        if(!selectSharedCase) {
            CaseRepository.loadUnviewedCounter();
        }
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_case_list, menu);
        filterMenuItem = menu.findItem(R.id.toolbar_filter);
        // The filter icon starts white. onQueryChanged tints it blue for a non-empty query, and
        // swipe refresh sets it white again.
        DrawableCompat.setTint(filterMenuItem.getIcon(), ContextCompat.getColor(getContext(), R.color.white));
        if(selectSharedCase) {
            applySharedCaseSearch();
        }else {
            applyCaseSearch();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.toolbar_filter) {
            // The same toolbar item toggles the filter panel. isFilterShown checks whether the
            // panel fragment is still added.
            if(isFilterShown()) {
                hideFilterFragment();
            } else {
                showFilterFragment();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCancel() {
        super.onCancel();
    }

    @Override
    public void onItemSelected(CaseOverviewViewModel item) {
        // This fragment is passed as the CaseCallback, so the action chosen in the dialog comes
        // back through onCaseAction.
        CaseActions.showCaseActionsDialog(item, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        hideLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the adapter's listener and resets the shared case list's stored position to 0
        // while the fragment is destroyed.
        if(recyclerView != null && recyclerView.getAdapter() != null) {
            ((CaseListAdapter) recyclerView.getAdapter()).detachListener();
        }
        CaseRepository.getInstance().getCaseList().setCurrentPosition(0);

    }

    /**
     * CaseCallback Implementation
     */

    @Override
    public void onCaseAction(Case casedata, int position) {
        // A null case is ignored. Otherwise the mode decides whether the case is picked for
        // sharing or loaded and opened.
        if (casedata == null) {
            return;
        }
        if (selectSharedCase) {
            selectCaseForShare(casedata);
        } else {
            loadCase(casedata.getCaseId());
        }
    }

    /**
     * CasesCallback Implementation
     */

    @Override
    public void onCasesLoaded() {

        // Results that arrive after the fragment is no longer active are dropped. Clearing
        // loadingMore lets the scroll listener ask for the next page.
        if(!isActive()) {
            return;
        }
        this.loadingMore = false;
        updateEmptyView();
        hideLoading();
        if(!selectSharedCase) {
            // The title is the "my cases" string followed by the total; for example, getTotal() of
            // 57 appends " (57)".
            notifyListener(getString(R.string.nav_title_my_cases) + " (" + CaseRepository.getInstance().getTotal() + ")");
        }
        // With no filter groups, the filter item is hidden. Nothing in this class makes it visible
        // again.
        if (CaseRepository.getInstance().getFilterGroups() == null || CaseRepository.getInstance().getFilterGroups().isEmpty()) {
            if(filterMenuItem != null) {
                filterMenuItem.setVisible(false);
            }
        }
        // Clearing the adapter's loading-more state also redraws the whole list, since a page may
        // have been appended or replaced.
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            ((CaseListAdapter) recyclerView.getAdapter()).setLoadingMore(false);
        }
        if(swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }

    }

    @Override
    public void onFailure(Throwable error) {
        hideLoading();
        // Only the scroll listener sets loadingMore, so only a next-page load undoes its
        // increment. If loading page 3 fails, page goes back to 2 and the next scroll asks for
        // page 3 again.
        if (loadingMore) {
            loadingMore = false;
            page -= 1;
            if (recyclerView != null && recyclerView.getAdapter() != null) {
                ((CaseListAdapter) recyclerView.getAdapter()).setLoadingMore(false);
            }
        }
        // Only an IOException shows a dialog, and only while the fragment is active. Other errors
        // just stop the progress indicators.
        if (error instanceof IOException) {
            if(isActive()) {
                new AlertDialog.Builder(getContext())
                        .setTitle(R.string.connection_error)
                        .setMessage(R.string.no_internet_connection)
                        .setNegativeButton(R.string.ok, null)
                        .show();
            }
        }

        if(swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Search callbacks
     */

    @Override
    public void onQueryChanged(String query) {
        searchQuery = query;
        // Both an empty string and "[]" count as no query and leave the icon white; any other
        // value turns it blue.
        if(query.isEmpty() || query.equals("[]")) {
            // Initial search or empty query
            DrawableCompat.setTint(filterMenuItem.getIcon(), ContextCompat.getColor(getContext(), R.color.white));
        } else {
            // Select filter button when searching
            DrawableCompat.setTint(filterMenuItem.getIcon(), ContextCompat.getColor(getContext(), R.color.blue));
        }

        // A new query always restarts from page 0. Unlike swipe refresh, it uses loadCases with
        // the query.
        page = 0;
        CaseRepository.loadCases(0, CaseListFragment.this, query);
    }


    /**
     * FilterListener implementation
     */

    @Override
    public void onFilterChanged(CaseSortField sortField, SortOrder sortOrder) {
        // A sort change restarts from page 0 and passes searchQuery, so the current search is
        // kept.
        page = 0;
        CaseRepository.loadCasesSorted(sortField, sortOrder, 0, CaseListFragment.this, searchQuery);
    }

    /**
     * Static methods
     */

    public static void setEmptyListText(TextView textView, final FragmentActivity activity) {
        // The link string must occur inside the message. If indexOf returns -1, start becomes -1
        // and setSpan throws IndexOutOfBoundsException.
        String text = activity.getString(R.string.case_list_empty);
        String linkText = activity.getString(R.string.case_list_empty_tap_string);
        // LinkMovementMethod is what lets the ClickableSpan receive taps. The span opens the
        // new-case camera flow through NewCaseLauncher.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        int start = text.indexOf(linkText);
        int end = start + linkText.length();
        SpannableStringBuilder builder = new SpannableStringBuilder(text);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                NewCaseLauncher.startFromCamera(activity);
            }
        };

        builder.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.textColorPrimary)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A transparent highlight keeps the tapped link from flashing a selection color.
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setText(builder);
    }

    /**
     * Helpers
     */

    private void readArguments() {
        // Without arguments, selectSharedCase keeps its default of false.
        if(getArguments() != null) {
            selectSharedCase = getArguments().getBoolean(ARG_SELECT_SHARED_CASE, false);
        }
    }

    private void updateSharedCaseTitle(){
        // In pick mode the title becomes the select-case prompt. If hasSession() is true and
        // SharedCaseManager reports a newly posted shared case, onCancel is called right away
        // instead of waiting for a pick.
        if(selectSharedCase) {
            notifyListener(getString(R.string.new_shared_case_select_case));
            if(hasSession() && SharedCaseManager.getInstance().hasNewPostedSharedCase()){
                onCancel();
            }
        }
    }

    private void applySharedCaseSearch(){
        if(listener != null) {
            listener.setSearchType(SearchType.SEARCH_TYPE_NEW_SHARE_CASE_CASES);
        }
    }

    private void applyCaseSearch(){
        if(listener != null) {
            listener.setSearchType(SearchType.SEARCH_TYPE_CASES);
        }
    }
    private void setupSwipeRefresh() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts from page 0 with the current filters and resets the filter
                // icon to white.
                page = 0;
                DrawableCompat.setTint(filterMenuItem.getIcon(), ContextCompat.getColor(getContext(), R.color.white));
                CaseRepository.loadCasesWithFilters(CaseListFragment.this);
                if(!selectSharedCase) {
                    CaseRepository.loadUnviewedCounter();
                }
            }
        });
    }

    private void updateEmptyView() {
        // Does nothing before the fragment is active or while there is no listener.
        if(!isActive() || listener == null) {
            return;
        }
        // The empty message with its tappable link appears only in normal mode with a null or
        // empty case list. Pick mode always hides it.
        if (CaseRepository.getInstance().getCases() == null || CaseRepository.getInstance().getCases().isEmpty()) {
            if (!selectSharedCase) {
                setEmptyListText(emptyListTextView, getActivity());
                emptyListTextView.setVisibility(View.VISIBLE);
            } else {
                emptyListTextView.setVisibility(View.GONE);
            }
        }else{
            emptyListTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Filter methods
     */
    private boolean isFilterShown() {
        return filterFragment != null && filterFragment.isAdded();
    }

    private void showFilterFragment() {
        // Each show builds a new filter fragment. This fragment is its listener, so sort changes
        // arrive in onFilterChanged. It goes on the back stack under "Filter" so
        // hideFilterFragment can pop it.
        filterFragment = new FiltersContainerFragment();
        filterFragment.setListener(this);

        if (!filterFragment.isAdded()) {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_in_from_top, R.anim.slide_out_from_bottom, R.anim.slide_in_from_top, R.anim.slide_out_from_bottom);
            transaction.add(R.id.main_fragment_container, filterFragment).addToBackStack("Filter").commit();
        }
    }

    private void hideFilterFragment() {
        // The panel is collapsed first, then the back stack entry added by showFilterFragment is
        // popped.
        filterFragment.collapse();
        getActivity().getSupportFragmentManager().popBackStack();
    }

    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new ListDividerDecoration(getActivity(), 0, 0, 10, 10));
        recyclerView.setItemAnimator(null);
        // Pick mode removes the list padding.
        if(selectSharedCase) {
            recyclerView.setPadding(0, 0, 0, 0);
            recyclerView.setClipToPadding(true);
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = recyclerView.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                // Example: with 80 items, the first visible at 70 and 8 on screen, 80 - (8 + 70) =
                // 2 ≤ 4, so a load starts. A case count of 95 fails the multiple-of-40 test, so no
                // load starts. A count of 0 passes that test, which is why the empty check
                // follows.
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                // Paginate next page if current page is complete and we reached the end of the
                // scroll view.
                if(
                        (totalItemCount - (visibleItemCount + firstVisibleItem) <= 4) &&
                        (CaseRepository.getInstance().getCaseList().getCaseCount()% 40 == 0) &&
                        (!CaseRepository.getInstance().getCases().isEmpty()) && !loadingMore) {
                    // The page is advanced before the request so that onFailure can take it back.
                    // loadingMore blocks repeat requests while the list keeps scrolling.
                    page += 1;
                    loadingMore = true;
                    ((CaseListAdapter)recyclerView.getAdapter()).setLoadingMore(true);
                    CaseRepository.loadCases(page, CaseListFragment.this, searchQuery);
                }
            }
        });
    }

    private void selectCaseForShare(Case casedata) {
        // A shareable case is handed to SharedCaseManager and onCancel follows. Any other case
        // only shows the cannot-share dialog.
        if(casedata.isShareable()){
            SharedCaseManager.getInstance().selectSharedCase(casedata.getCaseId());
            onCancel();
        }else {
            showCantShareDialog(getActivity());
        }
    }

    /**
     * Static and public, so any Activity can show this warning. It has only an OK button, which
     * does nothing.
     */
    public static void showCantShareDialog(Activity context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(android.R.string.dialog_alert_title);
        builder.setMessage(R.string.cant_share_case_no_photos);
        builder.setPositiveButton(R.string.ok, null);
        builder.show();
    }


    // Progress
    private void showLoading(String message) {
        // The empty message is hidden while loading so it does not show under the dialog.
        if (emptyListTextView != null) {
            emptyListTextView.setVisibility(View.GONE);
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
        }
        progressDialog.setMessage(message);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        // The dialog stays up until hideLoading or onStop dismisses it; a touch outside it does
        // not close it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

    }

    private void hideLoading() {

        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

    }

    private void loadCase(final int caseId) {
        // The case id is formatted into the loading message. onStart hides the dialog and opens a
        // CaseFragment for that id through the listener, and onStop only hides the dialog.
        showLoading(getString(R.string.loading_case, caseId));
        CaseRepository.loadCaseFromServer(caseId, new StartStopListener(){
            @Override
            public void onStart() {
                CaseFragment caseFragment = CaseFragment.newExistingCaseInstance(caseId);
                hideLoading();
                if(listener != null) {
                    listener.showFragment(caseFragment, true, "Tab Wrapper Fragment");
                }
            }

            @Override
            public void onStop() {
                hideLoading();
            }
        });
    }

}

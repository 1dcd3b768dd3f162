/*
 * Turns the current case into the flat row list a RecyclerView adapter shows. The list is either
 * three case sections or a list of search results. Each section is a header row, an optional
 * empty-message row and its syndrome rows, for the selected, suggested and dismissed sections in
 * that order. Both constructors take the case from CaseRepository and stop early if there is none,
 * which leaves items null. In that state getItemCount reports 0. The mode decides which builder
 * refresh calls. Header objects are created once and then only get new text, so their expanded
 * state lasts across rebuilds until reload drops them.
 */
package com.miterix.face2gene.adapters3;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.R;
import com.miterix.face2gene.enums.SyndromeListMode;
import com.miterix.face2gene.manager.CaseRepository;
import com.miterix.face2gene.models.Case;
import com.miterix.face2gene.models.EmptyItem;
import com.miterix.face2gene.models.HeaderItem;
import com.miterix.face2gene.models.SelectedSyndrome;
import com.miterix.face2gene.models.SuggestedSyndrome;
import com.miterix.face2gene.models.Syndrome;
import com.miterix.face2gene.models.SyndromeParent;
import com.miterix.face2gene.models.SyndromeQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A model class that aggregates together a current case syndrome sections and a syndrome search results
 * It serves as a convenient interface between a raw data such as Case and it's syndromes
 * and an UI view model. As so, it will store so-called "header items" as well and structure them
 * in a way to be propertly consumed by a RecyclerView adapter.
 */
public class SyndromeList {

    /**
     * Last search query, kept so refresh can run the same search again in search mode.
     */
    private SyndromeQuery query;

    /**
     * Snapshot taken at construction. Header counts and empty checks read it, while the syndrome
     * rows themselves are fetched again from CaseRepository.
     */
    private Case currentCase;

    /**
     * Format patterns for the section headers: index 0 is selected, 1 is suggested and 2 is
     * dismissed. Each is filled with a count. In search mode this is an empty array.
     */
    private String[] headerNames;

    /**
     * A current mode that user has selected
     */
    private SyndromeListMode mode;

    /**
     * Created on the first build and reused afterwards, so the expanded flag held inside it
     * carries over to later rebuilds.
     */
    private HeaderItem selectedHeader;

    private HeaderItem suggestedHeader;

    private HeaderItem dismissedHeader;

    /**
     * Mixed row objects in display order: HeaderItem, EmptyItem, SelectedSyndrome,
     * SuggestedSyndrome or dismissed entries. It is null until a build runs.
     */
    private List<Object> items;

    /**
     * Indicates whether we want to only show selected syndromes.
     */
    private boolean selectedOnly = false;

    /**
     * Number of suggestions that are neither selected nor dismissed. addSuggestedSection adds to
     * it, so buildList must zero it first.
     */
    private int suggestedCount = 0;

    /**
     * Indicates whether search list is in collapsible mode; it's the case when we're viewing full syndrome list,
     * which consists of three *collapsible* sections: selected, suggested, dismissed.
     */
    private boolean collapsible = true;

    /**
     * Constructs a search result mode
     *
     * @param query The search query
     */
    public SyndromeList(SyndromeQuery query) {
        // Without a current case nothing is built and items stays null.
        currentCase = CaseRepository.getInstance().getCurrentCase();
        if (currentCase == null) {
            return;
        }
        this.query = query;
        setMode(SyndromeListMode.SEARCH_LIST);
        showSearchResults(query);
    }

    /**
     * Constructs a case syndrome list
     *
     * @param collapsible True if list sections are expandable
     */
    public SyndromeList(boolean collapsible) {
        currentCase = CaseRepository.getInstance().getCurrentCase();
        if (currentCase == null) {
            return;
        }
        setMode(SyndromeListMode.CASE_SYNDROME_LIST_ALL);
        this.collapsible = collapsible;
        headerNames = Face2GeneApplication.getAppContext().getResources().getStringArray(R.array.syndrome_list_headers);
        buildList();
    }

    /**
     * Rebuilds the rows in place for the current mode, reusing the stored query or the existing
     * header objects.
     */
    public void refresh() {
        if (mode == SyndromeListMode.SEARCH_LIST) {
            showSearchResults(query);
        } else {
            buildList();
        }
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Returns an instance if and only if the a given position is a parent of a group (expandable item)
     *
     * @param position An item position
     * @return A SyndromeParent instance; null otherwise
     */
    public SyndromeParent getParentAt(int position) {
        if (items.get(position) instanceof SyndromeParent) {
            return (SyndromeParent) items.get(position);
        }
        return null;
    }

    /**
     * items is null when a constructor found no current case.
     */
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public boolean isSelectedOnly() {
        return selectedOnly;
    }

    /**
     * Turning collapsible off means every section check reports expanded until reload sets it
     * again.
     */
    public void search(SyndromeQuery queryRequest) {
        query = queryRequest;
        collapsible = false;
        setMode(SyndromeListMode.SEARCH_LIST);
        showSearchResults(queryRequest);
    }

    /**
     * Constructs a full initial syndromes list
     */
    public void reload(boolean collapsible) {
        this.collapsible = collapsible;
        setMode(SyndromeListMode.CASE_SYNDROME_LIST_ALL);
        resetHeaders();
        buildList();
    }

    public boolean isSearchMode() {
        return mode == SyndromeListMode.SEARCH_LIST;
    }

    /**
     * Needs suggestedHeader to exist, which happens only after a case section build. It replaces
     * the counted title with either the refreshing text (while the first-case flag is set, also
     * marking the header as updating) or the reanalyze text.
     */
    public void updateRefreshHeader() {
        suggestedHeader.setShouldShowRefreshSyndromes(true);
        suggestedHeader.setUpdatingSyndromes(CaseRepository.getInstance().isFirstCaseFlag());
        if (CaseRepository.getInstance().isFirstCaseFlag()) {
            suggestedHeader.setHeaderText(Face2GeneApplication.getAppContext().getString(R.string.refreshing_syndromes_header));
        } else {
            suggestedHeader.setHeaderText(Face2GeneApplication.getAppContext().getString(R.string.reanalyze_syndromes_header));
        }
    }

    public boolean isCollapsible() {
        return collapsible;
    }

    /**
     * With a non-collapsible list every section counts as expanded, so dismissed rows are always
     * listed.
     */
    public boolean isDismissedExpanded() {
        return !collapsible || dismissedHeader.isExpanded();
    }

    /**
     * Sets a header item for selected syndromes section
     */
    private void setSelectedHeader(String headerText, int numberOfSyndromes) {
        // A new header is built only on the first call. Later calls just reformat the title, so
        // state set on the header elsewhere survives.
        if (selectedHeader == null) {
            selectedHeader = new HeaderItem(formatHeader(headerText, numberOfSyndromes), false, false);
        } else {
            selectedHeader.setHeaderText(formatHeader(headerText, numberOfSyndromes));
        }
    }

    /**
     * Sets a header item for suggested syndromes section
     */
    private void setSuggestedHeader(String headerText, int numberOfSyndromes) {
        if (suggestedHeader == null) {
            suggestedHeader = new HeaderItem(formatHeader(headerText, numberOfSyndromes), true, true);
        } else {
            suggestedHeader.setHeaderText(formatHeader(headerText, numberOfSyndromes));
        }
    }

    /**
     * Sets a header item for dismissed syndromes section
     */
    private void setDismissedHeader(String headerText, int numberOfSyndromes) {
        if (dismissedHeader == null) {
            dismissedHeader = new HeaderItem(formatHeader(headerText, numberOfSyndromes), false, false);
        } else {
            dismissedHeader.setHeaderText(formatHeader(headerText, numberOfSyndromes));
        }
    }

    /**
     * selectedOnly is derived here, so every mode change keeps the two consistent. Every case mode
     * reloads the header patterns. Search mode gets none because its rows have no headers.
     */
    private void setMode(SyndromeListMode mode) {
        this.mode = mode;
        selectedOnly = mode == SyndromeListMode.CASE_SYNDROME_SELECTED_ONLY;

        if (mode != SyndromeListMode.SEARCH_LIST) {
            headerNames = Face2GeneApplication.getAppContext().getResources().getStringArray(R.array.syndrome_list_headers);
        } else {
            headerNames = new String[]{};
        }
    }

    /**
     * Order matters: the count is reset and the list cleared before the sections append to it.
     */
    private void buildList() {
        suggestedCount = 0;
        clearItems();
        addSelectedSection();
        // Do not show suggested/dismissed in case only selected is needed
        if (!isSelectedOnly()) {
            addSuggestedSection();
            addDismissedSection();
        }
    }

    private void showSearchResults(SyndromeQuery query) {
        clearItems();
        addSearchResults(query);
    }

    /**
     * After the first build the same list object is cleared and refilled rather than replaced.
     */
    private void clearItems() {
        if (items == null) {
            items = new ArrayList<>();
        } else {
            items.clear();
        }
    }

    private void resetHeaders() {
        selectedHeader = null;
        suggestedHeader = null;
        dismissedHeader = null;
    }

    /**
     * In selected-only mode no header row is added, and the selected syndromes become the whole
     * list.
     */
    private void addSelectedSection() {
        if (mode != SyndromeListMode.CASE_SYNDROME_SELECTED_ONLY) {
            setSelectedHeader(headerNames[0], currentCase.getSelectedSyndromesNumber());
            items.add(selectedHeader);
        }

        if (isSelectedExpanded()) {
            // The empty message row is added ahead of the list, which is empty in that case, so
            // the section shows text instead of nothing.
            if (!mode.equals(SyndromeListMode.SEARCH_LIST) && currentCase.getSelectedSyndromesNumber() == 0) {
                items.add(new EmptyItem(Face2GeneApplication.getAppContext().getString(R.string.selected_syndromes_empty_analysis)));
            }
            items.addAll(CaseRepository.getInstance().getCurrentCase().getSelectedSyndromes());
        }
    }

    /**
     * Keeps the suggestions that appear in neither the selected nor the dismissed list, compared
     * with contains. For example, with suggestions A, B and C, where B is selected and C is
     * dismissed, only A is listed and suggestedCount becomes 1.
     */
    private void addSuggestedSection() {
        List<SuggestedSyndrome> suggestedSyndromes = new ArrayList<>();

        for (SuggestedSyndrome suggestedSynd : CaseRepository.getInstance().getCurrentCase().getSuggestedSyndromes()) {
            if (!CaseRepository.getInstance().getCurrentCase().getSelectedSyndromes().contains(suggestedSynd) &&
                    !CaseRepository.getInstance().getCurrentCase().getDismissedSyndromes().contains(suggestedSynd)) {
                suggestedSyndromes.add(suggestedSynd);
                suggestedCount += 1;
            }
        }

        if (currentCase.getSuggestedSyndromes() != null) {
            setSuggestedHeader(headerNames[1], suggestedCount);
            items.add(suggestedHeader);
        }

        // A case that needs reanalysis, or the first-case flag, turns the header into a refresh
        // control whose title no longer shows the count. Otherwise both refresh flags are cleared
        // so a reused header drops an earlier refresh state.
        if (currentCase.shouldReAnalyzeCase() || CaseRepository.getInstance().isFirstCaseFlag()) {
            suggestedHeader.setShouldShowRefreshSyndromes(true);
            updateRefreshHeader();
        } else {
            suggestedHeader.setUpdatingSyndromes(false);
            suggestedHeader.setShouldShowRefreshSyndromes(false);
        }

        if (isSuggestedExpanded()) {
            // suggestedCount is 0 here when every suggestion was filtered out or none exist. The
            // message then depends on the case's refine counter.
            if (!mode.equals(SyndromeListMode.SEARCH_LIST) && suggestedCount == 0) {
                items.add(new EmptyItem(emptySuggestedMessage()));
            }
            items.addAll(suggestedSyndromes);
        }
    }

    private void addDismissedSection() {
        // The count comes from the case's own dismissed number, not from the size of the list
        // added below.
        setDismissedHeader(headerNames[2], currentCase.getDismissedSyndromesNumber());
        items.add(dismissedHeader);

        if (isDismissedExpanded()) {
            items.addAll(CaseRepository.getInstance().getCurrentCase().getDismissedSyndromes());
        }
    }

    /**
     * Rows follow the order of the query results. A result whose id matches a selected entry with
     * a non-null syndrome is shown as that existing SelectedSyndrome. Any other result is wrapped
     * in a new SuggestedSyndrome. For example, results X and Y with Y selected give
     * [SuggestedSyndrome(X), selected Y]. Each result scans the whole selected list.
     */
    private void addSearchResults(SyndromeQuery query) {
        List<SelectedSyndrome> selectedSyndromes = CaseRepository.getInstance().getCurrentCase().getSelectedSyndromes();
        for (Syndrome syndrome : query.getData()) {
            boolean showedSelected = false;
            for (SelectedSyndrome selected : selectedSyndromes) {
                if (selected.getSyndrome() != null && syndrome.getSyndromeId().equals(selected.getSyndromeId())) {
                    items.add(selected);
                    showedSelected = true;
                    break;
                }
            }
            if (!showedSelected) {
                items.add(new SuggestedSyndrome(syndrome));
            }
        }
    }

    /**
     * A positive refine counter picks the variant of the empty message meant for a case that
     * already has data.
     */
    private String emptySuggestedMessage() {
        int resId = currentCase.getRefineCounter() > 0
                ? R.string.suggested_syndromes_empty_with_data
                : R.string.suggested_syndromes_empty;
        return Face2GeneApplication.getAppContext().getString(resId);
    }

    /**
     * The header is used as a format pattern. For instance "%d items" with 3 gives "3 items".
     * Locale.US keeps the digits ASCII whatever the device locale is.
     */
    private String formatHeader(String header, int numberOfSyndromes) {
        return String.format(Locale.US, header, numberOfSyndromes);
    }

    /**
     * Reads the header's own expanded flag only when the list is collapsible.
     */
    private boolean isSelectedExpanded() {
        return !collapsible || selectedHeader.isExpanded();
    }

    private boolean isSuggestedExpanded() {
        return !collapsible || suggestedHeader.isExpanded();
    }
}

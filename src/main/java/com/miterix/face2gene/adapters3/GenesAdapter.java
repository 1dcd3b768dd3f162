package com.miterix.face2gene.adapters3;

import android.util.Log;
import android.widget.Toast;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.R;
import com.miterix.face2gene.api.API;
import com.miterix.face2gene.enums.CaseViewType;
import com.miterix.face2gene.enums.GeneListDataType;
import com.miterix.face2gene.models.EmptyItem;
import com.miterix.face2gene.models.RollbackCase;
import com.miterix.face2gene.models.SelectedGene;
import com.miterix.face2gene.models.SuggestedGene;
import com.miterix.face2gene.manager.CaseRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.miterix.face2gene.enums.GeneListDataType.DATA_TYPE_REGULAR_LIST;
import static com.miterix.face2gene.enums.GeneListDataType.DATA_TYPE_SEARCH_LIST;
import static com.miterix.face2gene.enums.GeneListDataType.DATA_TYPE_SYNDROME_GENES_LIST;

/**
 * Manages list of {@link SuggestedGene}s and/or their selected counterparts ({@link SelectedGene}).
 * Builds a full list with headers, selected genes and suggested genes. Sends any changes to the backend
 * and updates the current case.
 */
@SuppressWarnings({"unchecked", "WeakerAccess"})
public class GenesAdapter {

    // Holds header Strings, SelectedGene and SuggestedGene entries, EmptyItem and the
    // "UPDATING_ITEM" marker in display order.
    private List<Object> items;
    // headers[0] titles the selected section and headers[1] the suggested section. Only
    // setSuggestedGenes assigns this, so it stays null for a search-built adapter.
    private String[] headers;
    private GeneListDataType listType;
    private List<? extends SuggestedGene> suggestedGenes;
    private List<SelectedGene> selectedGenes;
    // Kept so refresh() in search mode can rebuild from the same results.
    private List<SuggestedGene> searchGenes;

    /**
     * Init adapter as a SuggestedGenes list
     *
     * @param genes    Genes to put on the list as suggestions.
     * @param listType The type of list
     */
    public GenesAdapter(List<? extends SuggestedGene> genes, GeneListDataType listType) {
        // Must be set before setSuggestedGenes, because loadGeneList branches on it.
        this.listType = listType;
        setSuggestedGenes(genes);
    }

    /**
     * Init adapter as a GeneSearchList.
     *
     * @param genes the results of gene search.
     */
    public GenesAdapter(List<SuggestedGene> genes) {
        this.listType = GeneListDataType.DATA_TYPE_SEARCH_LIST;
        loadSearchGenes(genes);
    }

    /**
     * Sets the dataset for the adapter.
     *
     * @param genes The list of genes from which to build the list.
     */
    private void setSuggestedGenes(List<? extends SuggestedGene> genes) {
        headers = Face2GeneApplication.getAppContext().getResources().getStringArray(R.array.gene_list_headers);
        suggestedGenes = genes;
        loadGeneList();
    }

    /**
     * Stores the searched genes and fills the list from them.
     *
     * @param genes genes list.
     */
    private void loadSearchGenes(List<SuggestedGene> genes) {
        searchGenes = genes;
        buildSearchList(genes);
    }

    /**
     * Build the full list of Gene items.
     * The list contains subcategories for Confirmed genes,
     * along with headers for those subcategories.
     */
    private void loadGeneList() {
        // Every builder appends, so the lists are cleared first to avoid duplicates.
        resetLists();
        if (listType == DATA_TYPE_SYNDROME_GENES_LIST)
            addSyndromeGenes();
        else if (listType == DATA_TYPE_REGULAR_LIST)
            addRegularGenes();
        // Order matters: addSuggestedSection excludes ids already in selectedGenes.
        addSuggestedSection(); // Suggested genes are added to the item list last
    }

    /**
     * Build search genes list from server response.
     * Genes already selected on the current case are shown as selected,
     * the rest as suggested genes.
     *
     * @param data list of genes responded from server
     */
    private void buildSearchList(List<SuggestedGene> data) {
        resetLists();
        // Matching is by gene id. Unmatched results are added as-is, without a wrapper, unlike the
        // feature search list.
        List<SelectedGene> selectedGenes = CaseRepository.getInstance().getCurrentCase().getSelectedGenes();
        for (SuggestedGene gene : data) {
            boolean contains = false;
            for (SelectedGene selectedGene : selectedGenes) {
                //if a gene has been selected on current case, add from selected genes list to carry the
                // tags info.
                if (gene.getGeneId() == selectedGene.getGeneId()) {
                    items.add(selectedGene);
                    contains = true;
                    break;
                }
            }
            //add the remaining results as suggested genes
            if (!contains)
                items.add(gene);
        }
    }

    /**
     * Initializes list objects.
     * Initializes lists or removes all items from them.
     */
    private void resetLists() {
        if (items == null)
            items = new ArrayList<>();
        else
            items.clear();

        if (selectedGenes == null)
            selectedGenes = new ArrayList<>();
        else
            selectedGenes.clear();
    }

    private void addSyndromeGenes() {
        // This local list shadows the field, which is why the field is reached through
        // this.selectedGenes.
        List<SelectedGene> selectedGenes = CaseRepository.getInstance().getCurrentCase().getSelectedGenes();
        // If either list is null the section is empty, but its header is still added with 0.
        if (selectedGenes != null && suggestedGenes != null) {
            for (SelectedGene selectedGene : selectedGenes) {
                for (SuggestedGene suggestedGene : suggestedGenes) {
                    if (selectedGene.getGeneId() == suggestedGene.getGeneId()) {
                        this.selectedGenes.add(selectedGene);
                        break;
                    }
                }
            }
        }
        // The header count always equals the number of entries appended right after it.
        items.add(String.format(Locale.US, headers[0], this.selectedGenes.size()));
        items.addAll(this.selectedGenes);
    }

    /**
     * Adds the headers and items for the Selected section of the list.
     */
    private void addRegularGenes() {
        List<SelectedGene> primaryGenes = CaseRepository.getInstance().getCurrentCase().getSelectedGenes();
        // The case's selected-gene list must be non-null here; its references are copied.
        selectedGenes.addAll(primaryGenes);
        items.add(String.format(Locale.US, headers[0], selectedGenes.size()));
        items.addAll(selectedGenes);
    }

    /**
     * Computes the SuggestedGenes that are not already selected and adds
     * the headers and items for this list.
     * This must be called after the selected section is built, to calculate the number of
     * unconfirmed genes properly.
     */
    private void addSuggestedSection() {
        // This local list shadows the field, so the field is read as this.suggestedGenes.
        List<Object> suggestedGenes = new ArrayList<>();
        int count = 0;
        if (this.suggestedGenes != null) {
            for (SuggestedGene suggestedGene : this.suggestedGenes) {
                boolean isSelected = false;
                for (SelectedGene sf : selectedGenes) {
                    if (sf.getGeneId() == suggestedGene.getGeneId()) {
                        isSelected = true;
                        break;
                    }
                }
                if (!isSelected) {
                    count++;
                    suggestedGenes.add(suggestedGene);
                }
            }
        }

        // Example: 6 suggestions, 1 of them selected, gives headers[1] formatted with 5.
        items.add(String.format(Locale.US, headers[1], count));
        // update if we are updating suggested genes
        if (CaseRepository.getInstance().isFirstCaseFlag())
            items.add("UPDATING_ITEM");
            //if list is not search list and has no items we add the empty list
        else if (!listType.equals(DATA_TYPE_SEARCH_LIST) && count == 0) {
            items.add(new EmptyItem(emptyMessage()));
        }
        items.addAll(suggestedGenes);
    }

    private String emptyMessage() {
        int resId;
        if (CaseRepository.getInstance().getCurrentCase().getRefineCounter() > 0)
            resId = R.string.suggested_genes_empty_with_data;
        else
            resId = R.string.suggested_genes_empty;
        return Face2GeneApplication.getAppContext().getString(resId);
    }

    /**
     * Refresh the adapter.
     * The list may have changed because a Gene was added, removed,
     * or changed.  Rebuilds the list to reflect any changes.
     */
    public void refresh() {
        // Regular lists re-read suggestions from the current case; syndrome lists keep their own.
        // Search lists rebuild from searchGenes, and any other type leaves items unchanged.
        if (listType == DATA_TYPE_REGULAR_LIST) {
            Log.d("GenesAdapter", "reloadList");
            suggestedGenes = CaseRepository.getInstance().getCurrentCase().getSuggestedGenes();
            loadGeneList();
        } else if (listType == DATA_TYPE_SYNDROME_GENES_LIST) {
            loadGeneList();
        } else if (listType == DATA_TYPE_SEARCH_LIST) {
            buildSearchList(searchGenes);
        }
    }

    /**
     * Sets the {@link GenesAdapter} to Search list type and fills the list from query data.
     *
     * @param genes the results of gene search.
     */
    public void search(List<SuggestedGene> genes) {
        listType = DATA_TYPE_SEARCH_LIST;
        loadSearchGenes(genes);
    }

    /**
     * Set list type of the adapter
     *
     * @param listType type of the data list
     */
    public void setListType(GeneListDataType listType) {
        this.listType = listType;
        refresh();
    }


    /**
     * Returns the item at the passed @param position.
     */
    public Object getItem(int position) {
        // Out-of-range positions return null instead of throwing.
        if (position < 0 || position >= items.size())
            return null;
        return items.get(position);
    }

    /**
     * Returns the header at the passed @param position.
     */
    public String getHeader(int position) {
        if (getItem(position) instanceof String)
            return (String) getItem(position);
        return "";
    }

    /**
     * Returns the SuggestedGene at the passed @param position,
     * or null if the position is not of the proper type.
     */
    public SuggestedGene getSuggestedGene(int position) {
        Object object = getItem(position);
        // A SelectedGene passes this check too, so selected entries are returned as well.
        if (object instanceof SuggestedGene)
            return (SuggestedGene) object;
        return null;
    }

    /**
     * Returns the SelectedGene at the passed @param position,
     * or null if the position is not of the proper type.
     */
    public SelectedGene getSelectedGene(int position) {
        if (getItem(position) instanceof SelectedGene)
            return (SelectedGene) getItem(position);
        return null;
    }

    /**
     * Gets the number of items in the list.
     */
    public int getCount() {
        return items.size();
    }

    /**
     * Adds the gene at the given index to the case
     *
     * @param index the index of gene in current adapter
     */
    public void addGene(int index) {
        // A header position yields null, which addToCase ignores. The list is rebuilt either way.
        addToCase(getSuggestedGene(index));
        refresh();
    }

    /**
     * Removes the gene at the given index from the case
     *
     * @param index the index of gene in current adapter
     */
    public void removeGene(int index) {
        SuggestedGene gene = getSuggestedGene(index);
        // Non-selected entries are wrapped as SelectedGene before removal; a null entry is not
        // guarded here.
        removeFromCase(gene instanceof SelectedGene ? gene : new SelectedGene(gene));
        refresh();
    }

    /**
     * Removes a Gene on the backend and locally.
     *
     * @param suggestedGene The SuggestedGene to remove.
     */
    public static void removeFromCase(SuggestedGene suggestedGene) {
        // instanceof is false for null, so null input sends nothing.
        if (suggestedGene instanceof SuggestedGene) {
            // Unlike features, there is no local-only mode: the request is always queued before
            // the local change.
            sendGeneUpdate(suggestedGene.getGeneId(), false);
            CaseRepository.getInstance().deselectGene(suggestedGene);
        }
    }

    /**
     * Selects an unselected (suggested) gene.
     *
     * @param suggested {@link SuggestedGene} to select.
     */
    public static void addToCase(SuggestedGene suggested) {
        if (suggested != null) {
            int suggestedID = suggested.getGeneId();
            sendGeneUpdate(suggestedID, true);
            CaseRepository.getInstance().selectGene(suggested);
        }
    }

    private static void sendGeneUpdate(int id, final boolean add) {

        // Created before the request is queued; the failure paths below call its rollback().
        final RollbackCase rollbackCase = new RollbackCase(CaseViewType.REFINE);

        geneUpdateCall(id, add).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Unlike the feature update, a successful response with an empty body is accepted.
                if (!response.isSuccessful()) {
                    Toast.makeText(Face2GeneApplication.getAppContext(),
                            R.string.general_failure_snack_bar_message,
                            Toast.LENGTH_LONG)
                            .show();
                    rollbackCase.rollback();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                rollbackCase.rollback();
                Toast.makeText(Face2GeneApplication.getAppContext(),
                        R.string.connection_error,
                        Toast.LENGTH_LONG)
                        .show();
            }
        });
    }

    private static Call<ResponseBody> geneUpdateCall(int id, final boolean add) {
        API api = Face2GeneApplication.getApiService();
        if (add) {
            return api.addCaseGene(CaseRepository.getInstance().getCurrentCase().getCaseId(), id);
        } else {
            return api.removeCaseGene(CaseRepository.getInstance().getCurrentCase().getCaseId(), id);
        }
    }
}

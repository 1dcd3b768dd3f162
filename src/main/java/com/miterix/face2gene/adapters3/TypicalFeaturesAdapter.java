package com.miterix.face2gene.adapters3;

import android.util.Log;
import android.widget.Toast;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.R;
import com.miterix.face2gene.api.API;
import com.miterix.face2gene.enums.CaseViewType;
import com.miterix.face2gene.enums.FeatureListDataType;
import com.miterix.face2gene.models.EmptyItem;
import com.miterix.face2gene.models.Feature;
import com.miterix.face2gene.models.FeatureQuery;
import com.miterix.face2gene.models.RollbackCase;
import com.miterix.face2gene.models.SelectedFeature;
import com.miterix.face2gene.models.SuggestedFeature;
import com.miterix.face2gene.models.TypicalFeature;
import com.miterix.face2gene.manager.CaseRepository;
import com.miterix.face2gene.viewmodels.CaseListViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.miterix.face2gene.enums.FeatureListDataType.DATA_TYPE_FEATURE_DB_LIST;
import static com.miterix.face2gene.enums.FeatureListDataType.DATA_TYPE_REGULAR_LIST;
import static com.miterix.face2gene.enums.FeatureListDataType.DATA_TYPE_SEARCH_LIST;
import static com.miterix.face2gene.enums.FeatureListDataType.DATA_TYPE_SYNDROME_FEATURES_LIST;

/**
 * Manages list of {@link TypicalFeature}s and/or their selected counterparts ({@link SelectedFeature}).
 * Builds a full list with headers, selected features and suggested features. Sends any changes to the backend
 * and updates the selected case.
 */
@SuppressWarnings({"unchecked", "WeakerAccess"})
public class TypicalFeaturesAdapter {

    // Holds header Strings, SelectedFeature and other TypicalFeature entries, SuggestedFeature
    // wrappers, EmptyItem and the "UPDATING_ITEM" marker in display order. Callers index into it
    // by adapter position, so every getter checks the runtime type.
    private List<Object> items;
    // headers[0] titles the selected section and headers[1] the suggested section. The section
    // count is the only format argument. Only setTypicalFeatures and loadFeatureDb assign this, so
    // it stays null for an adapter built from a search query.
    private String[] headers;
    private FeatureListDataType listType;
    private List<? extends TypicalFeature> typicalFeatures;
    // The selected entries shown in the current build. addSuggestedSection filters against this
    // list, not the case, so it must be filled first.
    private List<SelectedFeature> selectedFeatures;

    // Kept so refresh() in search mode can rebuild from the same results.
    private FeatureQuery query;

    /**
     * Init adapter as a TypicalFeatures list
     *
     * @param features Features to put on the list as suggestions.
     * @param listType The type of list
     */
    public TypicalFeaturesAdapter(List<? extends TypicalFeature> features, FeatureListDataType listType) {
        // Must be set before setTypicalFeatures, because buildList branches on it.
        this.listType = listType;
        setTypicalFeatures(features);
    }

    /**
     * Init adapter as a FeatureSearchList.
     *
     * @param query the results of feature search.
     */
    public TypicalFeaturesAdapter(FeatureQuery query) {
        this.listType = FeatureListDataType.DATA_TYPE_SEARCH_LIST;
        loadSearchQuery(query);
    }

    /**
     * Init adapter as FeatureDBList
     */
    public TypicalFeaturesAdapter() {
        // A feature DB list shows only the selected section: it never gets a suggested section,
        // and typicalFeatures stays null.
        this.listType = FeatureListDataType.DATA_TYPE_FEATURE_DB_LIST;
        loadFeatureDb();
    }

    /**
     * Sets the dataset for the adapter.
     *
     * @param features The list of features from which to build the list.
     */
    private void setTypicalFeatures(List<? extends TypicalFeature> features) {
        // Loaded on every call, so headers are in place before buildList formats headers[0] and
        // headers[1].
        headers = Face2GeneApplication.getAppContext().getResources().getStringArray(R.array.typical_features_list_headers);
        this.typicalFeatures = features;
        buildList();
    }

    /**
     * Stores the search query and fills Search list
     *
     * @param query {@link FeatureQuery} responded from server
     */
    private void loadSearchQuery(FeatureQuery query) {
        this.query = query;
        buildSearchList(query);
    }

    /**
     * Fills FeatureDb list
     */
    private void loadFeatureDb() {
        headers = Face2GeneApplication.getAppContext().getResources().getStringArray(R.array.typical_features_list_headers);
        // Lists are reset first because addRegularFeatures only appends.
        resetLists();
        addRegularFeatures();
    }

    /**
     * Build the full list of Feature items.
     * The list contains subcategories for Confirmed features,
     * along with headers for those subcategories.
     */
    private void buildList() {
        // Every builder appends, so without this clear a refresh would duplicate every entry.
        resetLists();
        // Search and DB types add no selected section here; only the suggested section follows.
        if (listType == DATA_TYPE_SYNDROME_FEATURES_LIST)
            addSyndromeFeatures();
        else if (listType == DATA_TYPE_REGULAR_LIST)
            addRegularFeatures();

        // Order matters: addSuggestedSection excludes ids already in selectedFeatures.
        addSuggestedSection(); // Suggested features are added to the item list last
    }

    /**
     * Build Search list with {@link Feature} got from server.
     * Features already selected on the current case are shown as selected,
     * the rest as suggested features.
     *
     * @param data {@link FeatureQuery} responded from server
     */
    private void buildSearchList(FeatureQuery data) {
        resetLists();
        // Matching uses the current case's selections, compared by feature id. Each result appears
        // exactly once, either as the case's own SelectedFeature instance or wrapped as a
        // SuggestedFeature. A selection whose getFeature() is null never matches.
        List<SelectedFeature> selectedFeatures = CaseRepository.getInstance().getCurrentCase().getSelectedFeatures();
        for (Feature feature : data.getData()) {
            boolean contains = false;
            for (SelectedFeature selectedFeature : selectedFeatures) {
                //if a feature has been selected on current case, add from selected features list to carry the
                // tags info.
                if (selectedFeature.getFeature() != null && feature.getFeatureId() == selectedFeature.getFeature().getFeatureId()) {
                    items.add(selectedFeature);
                    contains = true;
                    break;
                }
            }
            //add the remaining results as suggested features
            if (!contains)
                items.add(new SuggestedFeature(feature));
        }
    }

    /**
     * Initializes list objects.
     * Initializes lists or removes all items from them.
     */
    private void resetLists() {
        // Creates the lists on first use, then clears them in place; the constructors reach this
        // before either list exists.
        if (items == null)
            items = new ArrayList<>();
        else
            items.clear();

        if (selectedFeatures == null)
            selectedFeatures = new ArrayList<>();
        else
            selectedFeatures.clear();
    }

    private void addSyndromeFeatures() {
        // Keeps only case selections whose feature id also appears among the typical features, in
        // the case's order. Entries with a null feature on either side are skipped. If either list
        // is null the section is empty, but its header is still added with 0.
        List<SelectedFeature> primaryFeatures = CaseRepository.getInstance().getCurrentCase().getSelectedFeatures();

        if(primaryFeatures != null && typicalFeatures != null) {
            for (SelectedFeature selectedFeature : primaryFeatures) {
                for (TypicalFeature typicalFeature : typicalFeatures) {
                    if(selectedFeature.getFeature() != null && typicalFeature.getFeature() != null &&
                            selectedFeature.getFeature().getFeatureId() == typicalFeature.getFeature().getFeatureId()) {
                        selectedFeatures.add(selectedFeature);
                        break;
                    }
                }
            }
        }

        // The header count always equals the number of entries appended right after it. For
        // example, 2 matches give headers[0] formatted with 2, followed by those two entries.
        items.add(String.format(Locale.US, headers[0], selectedFeatures.size()));

        items.addAll(selectedFeatures);
    }

    /**
     * Adds the headers and items for the Selected section of the list.
     */
    private void addRegularFeatures() {
        List<SelectedFeature> primaryFeatures = CaseRepository.getInstance().getCurrentCase().getSelectedFeatures();
        // The case's selected-feature list must be non-null here. Its references are copied, so
        // later changes to the case show only after a rebuild.
        selectedFeatures.addAll(primaryFeatures);

        items.add(String.format(Locale.US, headers[0], selectedFeatures.size()));

        items.addAll(selectedFeatures);
    }

    /**
     * Computes the TypicalFeatures that are not already selected and adds
     * the headers and items for this list.
     * This must be called after the selected section is built, to calculate the number of
     * unconfirmed features properly.
     */
    private void addSuggestedSection() {
        // Unselected suggestions are collected separately so their header, which carries their
        // count, can be added ahead of them.
        List<Object> suggestedFeatures = new ArrayList<>();
        int count = 0;

        if(typicalFeatures != null) {
            for (TypicalFeature typicalFeature : typicalFeatures) {
                boolean isSelected = false;
                // A typical feature whose getFeature() is null is never treated as selected, so it
                // always lands among the suggestions.
                for (SelectedFeature sf : selectedFeatures) {
                    if (sf.getFeature() != null && typicalFeature.getFeature() != null &&
                            sf.getFeature().getFeatureId() == typicalFeature.getFeature().getFeatureId()) {
                        isSelected = true;
                        break;
                    }
                }
                if (!isSelected) {
                    count++;
                    suggestedFeatures.add(typicalFeature);
                }
            }
        }

        // Example: 5 typical features, 2 of them selected, gives headers[1] formatted with 3.
        items.add(String.format(Locale.US, headers[1], count));
        // update if we are updating suggested features
        if (CaseRepository.getInstance().isSecondCaseFlag()) {
            Log.d("TypicalFeaturesAdapter", "updating type");
            items.add("UPDATING_ITEM");
        }
            //if list is not a search list and has no suggestions we add the empty item
        else if (!listType.equals(DATA_TYPE_SEARCH_LIST) && count == 0) {
            if (listType.equals(DATA_TYPE_SYNDROME_FEATURES_LIST)) {
                items.add(new EmptyItem(Face2GeneApplication.getAppContext().getString(R.string.typical_features_empty)));
            } else {
                items.add(new EmptyItem(emptyMessage()));
            }
        }

        items.addAll(suggestedFeatures);
    }

    private String emptyMessage() {
        int resId;
        // A refine counter above 0 selects the "with data" wording.
        if (CaseRepository.getInstance().getCurrentCase().getRefineCounter() > 0)
            resId = R.string.suggested_features_empty_with_data;
        else
            resId = R.string.suggested_features_empty;
        return Face2GeneApplication.getAppContext().getString(resId);
    }

    /**
     * Refresh the adapter.
     * The list may have changed because a Feature was added, removed,
     * or changed.  Rebuilds the list to reflect any changes.
     */
    public void refresh() {
        // Regular lists re-read suggestions from the current case on every refresh, while syndrome
        // lists keep the list they were given. A DB list rebuilds only its selected section, and
        // any other type leaves items unchanged.
        if (listType == DATA_TYPE_REGULAR_LIST) {
            Log.d("TypicalFeaturesAdapter", "reloadList");
            // Assigned before buildList, which reads typicalFeatures.
            typicalFeatures = CaseRepository.getInstance().getCurrentCase().getSuggestedFeatures();
            buildList();
        } else if (listType == DATA_TYPE_SYNDROME_FEATURES_LIST) {
            buildList();
        } else if (listType == DATA_TYPE_SEARCH_LIST) {
            buildSearchList(query);
        } else if (listType == DATA_TYPE_FEATURE_DB_LIST) {
            resetLists();
            addRegularFeatures();
        }
    }

    /**
     * Sets the {@link TypicalFeaturesAdapter} to Search list type and fills the list from query data.
     *
     * @param q {@link FeatureQuery} responded from server
     */
    public void search(FeatureQuery q) {
        // The type is switched first so a later refresh() rebuilds from q.
        listType = DATA_TYPE_SEARCH_LIST;
        query = q;
        loadSearchQuery(q);
    }

    /**
     * Sets the list type and refreshes the list.
     *
     * @param listType type of the data list
     */
    public void setListType(FeatureListDataType listType) {
        this.listType = listType;
        refresh();
    }


    /**
     * Replaces the list type and the suggested features and refreshes the list.
     *
     * @param featureList features to put on the list as suggestions
     * @param type        type of the data list
     */
    public void updateFeatures(List<? extends TypicalFeature> featureList, FeatureListDataType type) {
        // For the regular type, refresh() replaces featureList with the case's suggestions; only
        // the syndrome type keeps it.
        listType = type;
        typicalFeatures = featureList;
        refresh();
    }

    /**
     * Returns the item at the passed @param position.
     */
    public Object getItem(int position) {
        // Negative and past-end positions return null instead of throwing.
        if (position < 0)
            return null;
        if (listType == DATA_TYPE_FEATURE_DB_LIST)
            items.size();
        if (position >= items.size())
            return null;
        return items.get(position);
    }

    /**
     * Returns the header at the passed @param position.
     */
    public String getHeader(int position) {
        // Returns "" for non-String and out-of-range positions.
        if (getItem(position) instanceof String)
            return (String) getItem(position);
        return "";
    }

    /**
     * Returns the TypicalFeature at the passed @param position,
     * or null if the position is not of the proper type.
     */
    public TypicalFeature getTypicalFeature(int position) {
        Object object = getItem(position);
        // Header strings and out-of-range positions yield null.
        if (object instanceof TypicalFeature)
            return (TypicalFeature) object;
        return null;
    }

    /**
     * Returns the SelectedFeature at the passed @param position,
     * or null if the position is not of the proper type.
     */
    public SelectedFeature getSelectedFeature(int position) {
        if (getItem(position) instanceof SelectedFeature)
            return (SelectedFeature) getItem(position);
        return null;
    }

    /**
     * Gets the number of items in the list.
     */
    public int getCount() {
        return items.size();
    }

    /**
     * Marks a presence for the {@link TypicalFeature} at given index and refresh the list to show changes.
     * if the index tagged as not present it changes it to present.
     *
     * @param index the index inside adapter.
     */
    public void setFeaturePresent(int index) {
        // In a feature DB list the change stays local and nothing is sent. In every case the list
        // is then rebuilt from the case.
        applyFeature(getTypicalFeature(index), true, listType != DATA_TYPE_FEATURE_DB_LIST);
        refresh();
    }

    /**
     * Marks an absence for the {@link TypicalFeature} at given index and refresh the list to show changes.
     * if the index tagged as present it changes it to not present.
     *
     * @param index the index inside adapter.
     */
    public void setFeatureAbsent(int index) {
        applyFeature(getTypicalFeature(index), false, listType != DATA_TYPE_FEATURE_DB_LIST);
        refresh();
    }

    /**
     * Removes the {@link TypicalFeature} at given index from the current case and refresh the list.
     *
     * @param index the index inside adapter.
     */
    public void addSelectedFeature(int index) {
        // A non-selected entry is wrapped so removeFeature, which acts only on SelectedFeature,
        // proceeds. Removal from the case list matches by equals, not identity.
        TypicalFeature tf = getTypicalFeature(index);

        SelectedFeature feature;
        if (tf instanceof SelectedFeature) {
            feature = (SelectedFeature) tf;
        } else
            feature = new SelectedFeature(tf);
        removeFeature(feature, listType != DATA_TYPE_FEATURE_DB_LIST);
        unselect(feature);
        refresh();
    }

    /**
     * Either selects an unselected (suggested) feature and marks it present,
     * or marks a selected "absent" feature as present.  No action is performed
     * if the feature is already marked present.
     *
     *
     * @param typicalFeature {@link TypicalFeature} to mark.
     * @return The new SelectedFeature marked present, or possibly @param tf if it's already present.
     */
    public static SelectedFeature markPresent(TypicalFeature typicalFeature, boolean isPersistent) {
        return applyFeature(typicalFeature, true, isPersistent);
    }

    /**
     * Either selects an unselected (suggested) feature and marks it absent,
     * or marks a selected "present" feature as absent.  No action is performed
     * if the feature is already marked absent.
     *
     * @param typicalFeature {@link TypicalFeature} to mark.
     * @return The new SelectedFeature marked absent, or possibly @param tf if it's already absent.
     */
    public static SelectedFeature markAbsent(TypicalFeature typicalFeature, boolean isPersistent) {
        return applyFeature(typicalFeature, false, isPersistent);
    }

    /**
     * Removes a TypicalFeature on the backend and/or locally if it is a SelectedFeature.
     *
     * @param typicalFeature The TypicalFeature to remove.
     */
    public static void removeFeature(TypicalFeature typicalFeature, boolean isPersistent) {
        // Any other input, including null, sends nothing and changes nothing.
        if (typicalFeature instanceof SelectedFeature) {
            // The request is queued before local removal; a failed request triggers a rollback.
            if (isPersistent)
                sendFeatureUpdate(((SelectedFeature) typicalFeature).getFeatureId(), false, false);
            unselect((SelectedFeature) typicalFeature);
        }
    }

    /**
     * Marks a feature as present or absent. Adds the feature (marked) on the backend and/or
     * locally if the feature is not already a SelectedFeature. If the feature is already
     * selected, changes the feature's present field.
     *
     * @param typicalFeature the feature to mark.
     * @param present        True to mark the feature present, false to mark it absent.
     * @return Either a new SelectedFeature for the given TypicalFeature, or the updated feature.
     */
    private static SelectedFeature applyFeature(TypicalFeature typicalFeature, boolean present, boolean isPersistent) {
        // Null input returns null and sends nothing.
        SelectedFeature selected = null;
        if (typicalFeature != null) {
            // getFeature() must be non-null here, unlike in the list builders, which tolerate
            // null.
            int featureID = typicalFeature.getFeature().getFeatureId();
            if (isPersistent) {
                // Sent before local state changes, even when the presence already matches.
                sendFeatureUpdate(featureID, true, present);
            }
            if (typicalFeature instanceof SelectedFeature) {
                selected = (SelectedFeature) typicalFeature;
                // When presence already matches, local state is left alone and the argument itself
                // is returned.
                if (selected.isPresent() != present) {
                    // If the entry is not in the selected case, or there is no selected case, a
                    // new entry is created and stored instead, so the returned object can differ
                    // from the argument.
                    if (!updatePresence(selected, present)) {
                        selected = createSelected(typicalFeature, present);
                    }
                }
            } else {
                selected = createSelected(typicalFeature, present);
            }
        }
        return selected;
    }

    /**
     * Creates a selected feature with the given presence and stores it in the selected case.
     *
     * @param typicalFeature The feature to add.
     * @param present        whether feature is present.
     * @return the new selected feature
     */
    private static SelectedFeature createSelected(TypicalFeature typicalFeature, boolean present) {
        SelectedFeature selected = new SelectedFeature(typicalFeature);
        // Presence is set before saving so the stored entry carries it.
        selected.setPresent(present);
        saveSelected(selected);
        return selected;
    }

    // Writes go to the view model's selected case, while the lists are built from CaseRepository's
    // current case. With no selected case nothing is stored, but callers still get the object.
    private static void saveSelected(SelectedFeature selected) {
        CaseListViewModel caseListViewModel = CaseRepository.getInstance().getCaseList();
        if (caseListViewModel.getSelectedCase() != null) {
            List<SelectedFeature> features = caseListViewModel.getSelectedCase().getSelectedFeatures();
            // contains uses equals, so an equal entry already stored has its presence overwritten
            // instead of being added a second time.
            if (features.contains(selected)) {
                updatePresence(selected, selected.isPresent());
            } else {
                features.add(selected);
            }
        }
    }

    /**
     * Changes the presence of a selected feature.
     *
     * @param selected The feature to update.
     * @param present  The new presence.
     * @return true if update was successful, false if the feature was not selected
     */
    private static boolean updatePresence(SelectedFeature selected, boolean present) {
        CaseListViewModel caseListViewModel = CaseRepository.getInstance().getCaseList();
        if (caseListViewModel.getSelectedCase() != null) {
            // indexOf matches by equals. The stored instance is updated, which may not be the
            // argument.
            int index = caseListViewModel.getSelectedCase().getSelectedFeatures().indexOf(selected);
            if (index >= 0) {
                SelectedFeature selectedFeature = caseListViewModel.getSelectedCase().getSelectedFeatures().get(index);
                selectedFeature.setPresent(present);
                return true;
            }
        }
        return false;
    }

    private static void unselect(SelectedFeature selected) {
        CaseListViewModel caseListViewModel = CaseRepository.getInstance().getCaseList();
        if (caseListViewModel.getSelectedCase() != null) {
            caseListViewModel.getSelectedCase().getSelectedFeatures().remove(selected);
        }
    }

    private static void sendFeatureUpdate(int id, final boolean add, boolean present) {

        // Created before the request is queued; the failure paths below call its rollback().
        final RollbackCase rollbackCase = new RollbackCase(CaseViewType.REFINE);

        featureUpdateCall(id, add, present).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A successful status with a null body is also treated as failure.
                if (!response.isSuccessful() || response.body() == null) {
                    Toast.makeText(Face2GeneApplication.getAppContext(),
                            R.string.general_failure_snack_bar_message,
                            Toast.LENGTH_LONG)
                            .show();
                    rollbackCase.rollback();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(Face2GeneApplication.getAppContext(),
                        R.string.connection_error,
                        Toast.LENGTH_LONG)
                        .show();
                rollbackCase.rollback();
            }
        });
    }

    private static Call<ResponseBody> featureUpdateCall(int id, final boolean add, boolean present) {
        API api = Face2GeneApplication.getApiService();
        if (add) {
            // The case id is read when the call is built; presence is sent as 1 or 0.
            return api.addCaseFeature(CaseRepository.getInstance().getCurrentCase().getCaseId(), id, present ? 1 : 0);
        } else {
            return api.removeCaseFeature(CaseRepository.getInstance().getCurrentCase().getCaseId(), id);
        }
    }
}

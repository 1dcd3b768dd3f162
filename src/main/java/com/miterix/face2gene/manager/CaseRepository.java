/*
 * Holds app-wide case state in one shared instance: the case list view model with its selected
 * case, the sort field and order, the filter groups sent by the server, the total count and two UI
 * flags. Static loaders build Retrofit calls from the current sort settings. Their callbacks write
 * the results back into that instance and then notify the caller. Loading a full case deserializes
 * the server JSON into the Case object that is already selected, so a case must be selected before
 * that call. Accessors walk from the case list to its overview and nested view models, and return
 * null when any link is missing.
 */
package com.miterix.face2gene.manager;

import android.util.Log;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.api.API;
import com.miterix.face2gene.enums.CaseSortField;
import com.miterix.face2gene.enums.SortOrder;
import com.miterix.face2gene.listeners.StartStopListener;
import com.miterix.face2gene.models.Case;
import com.miterix.face2gene.models.CaseQuery;
import com.miterix.face2gene.models.Filter;
import com.miterix.face2gene.models.FilterGroup;
import com.miterix.face2gene.models.FullMeasurementsResponse;
import com.miterix.face2gene.models.SelectedGene;
import com.miterix.face2gene.models.SuggestedGene;
import com.miterix.face2gene.models.request_models.UnViewedCasesResponse;
import com.miterix.face2gene.viewmodels.CaseListViewModel;
import com.miterix.face2gene.viewmodel.CaseOverviewViewModel;
import com.miterix.face2gene.viewmodel.DiagnosisViewModel;
import com.miterix.face2gene.viewmodel.FeatureListViewModel;
import com.miterix.face2gene.viewmodel.GeneListViewModel;
import com.miterix.face2gene.viewmodel.SyndromeItemViewModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CaseRepository {

    private static final CaseRepository INSTANCE = new CaseRepository();
    /**
     * Resolved once, when the class loads, so the application's API service must already exist the
     * first time this class is used.
     */
    private static API api = Face2GeneApplication.getApiService();
    private CaseSortField sortField = CaseSortField.UPDATED_AT;
    private SortOrder sortOrder = SortOrder.DESC;
    private int total;
    /**
     * Replaced only by a non-empty list from a case query, and null until one arrives.
     */
    private ArrayList<FilterGroup> filterGroups;
    private boolean refined = false;
    private boolean firstLoad = true;
    /**
     * Cleared when a case query returns no filter data or a non-empty list. An empty list leaves
     * it untouched, and reset swaps in a new map.
     */
    private HashMap<FilterGroup, Filter> filters = new HashMap<>();
    /**
     * Owns the loaded cases and the selected case. Reset replaces this object, so a reference
     * taken before reset keeps pointing at the old list.
     */
    private CaseListViewModel caseList = new CaseListViewModel();

    public interface CasesCallback {
        void onCasesLoaded();
        void onFailure(Throwable t);
    }

    public interface MeasurementsCallback {
        void onSuccess(Response<FullMeasurementsResponse> response);
        void onFailure(Throwable t);
    }

    private CaseRepository() {

    }

    public static CaseRepository getInstance() {
        return INSTANCE;
    }

    /**
     * A null list clears the chosen filters but keeps the previous groups. An empty list changes
     * nothing. A non-empty list clears the chosen filters and replaces the groups.
     */
    private void setFilterGroups(ArrayList<FilterGroup> filters) {
        if (filters == null) {
            this.filters.clear();
        } else if (filters.size() > 0) {
            this.filters.clear();
            filterGroups = filters;
        }
    }

    private void setTotal(int total) {
        this.total = total;
    }

    public int getTotal() {
        return total;
    }

    public HashMap<FilterGroup, Filter> getFilters() {
        return filters;
    }

    public CaseSortField getSortField() {
        return sortField;
    }

    public void setSortField(CaseSortField sortField) {
        // Null restores the default sort by update time, so buildSortQuery never receives a null
        // field.
        this.sortField = sortField == null ? CaseSortField.UPDATED_AT : sortField ;
    }

    public SortOrder getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(SortOrder sortOrder) {
        this.sortOrder = sortOrder == null ? SortOrder.DESC : sortOrder;
    }

    public ArrayList<FilterGroup> getFilterGroups() {
        return filterGroups;
    }

    public ArrayList<Case> getCases() {
        return caseList.getCases();
    }

    public static void loadCases(int page, CasesCallback callback, String searchText) {
        loadCasesInternal(page, callback, false, searchText);
    }

    public static void loadCasesSorted(CaseSortField caseSortField,
                                SortOrder sortOrder,
                                int page,
                                CasesCallback callback,
                                String searchText) {
        // The sort is stored before querying because loadCasesInternal reads it back from the
        // instance.
        applySort(caseSortField, sortOrder);
        loadCasesInternal(page, callback, false, searchText);
    }

    public static void loadCasesWithFilters(CasesCallback callback) {
        // Always requests the first page with no search text, which is the only case that takes
        // the filter-data endpoint.
        loadCasesInternal(0, callback, true,null);
    }

    /**
     * A parsed case reports onStart. An HTTP error, an empty body, a transport failure or a parse
     * failure reports onStop; for a parse failure, parseCaseResponse sends it itself.
     */
    public static void loadCaseFromServer(int caseId , final StartStopListener listener) {
        Log.i("CaseRepository", "loadCaseFromServer()");
        Call<ResponseBody> loadCaseFulls = api.getFullCase(caseId);
        loadCaseFulls.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful() && response.body() != null) {
                    Log.i("CaseRepository", "case downloaded successfully");
                    if (parseCaseResponse(response.body(),listener)) {
                        if (listener != null) {
                            listener.onStart();
                        }
                    }
                }
                else {
                    if (listener != null) {
                        listener.onStop();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (listener != null) {
                    listener.onStop();
                }
            }
        });
    }

    public static void loadCaseMeasurements(final MeasurementsCallback listener, int caseId) {
        Call<FullMeasurementsResponse> fullMeasurementsResponseCall = api.getFullCaseMeasurements(caseId);
        fullMeasurementsResponseCall.enqueue(new Callback<FullMeasurementsResponse>() {
            @Override
            public void onResponse(Call<FullMeasurementsResponse> call, Response<FullMeasurementsResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // Measurements are written to the case editor only when a case is selected,
                    // but the listener is told of success either way. A non-successful response
                    // calls neither listener method.
                    if (response.body() != null && response.body().getFullMeasurements() != null && CaseRepository.getInstance().getCurrentCase() != null) {
                        CaseRepository.getInstance().getCaseEditor().setMeasurements(response.body().getFullMeasurements());
                    }
                    if (listener != null) {
                        listener.onSuccess(response);
                    }
                }
            }

            @Override
            public void onFailure(Call<FullMeasurementsResponse> call, Throwable t) {
                if (listener != null) {
                    listener.onFailure(t);
                }
            }
        });
    }

    public static void loadUnviewedCounter() {
        Face2GeneApplication.getApiService().getUnviewedPatientIntakeCounter().enqueue(new Callback<ArrayList<UnViewedCasesResponse>>() {
            @Override
            public void onResponse(Call<ArrayList<UnViewedCasesResponse>> call, Response<ArrayList<UnViewedCasesResponse>> response) {
                CaseRepository.getInstance().getCaseList().updateIntakeCount(response.body());
            }

            // Failures leave the previous intake count as it was.
            @Override
            public void onFailure(Call<ArrayList<UnViewedCasesResponse>> call, Throwable t) {

            }
        });
    }

    public boolean isFirstLoad() {
        return firstLoad;
    }

    public void setFirstLoad(boolean firstLoad) {
        this.firstLoad = firstLoad;
    }

    public boolean isRefined() {
        return refined;
    }

    public void setRefined(boolean isRefined) {
        this.refined = isRefined;
    }

    /**
     * Restores the default sort and drops the cases and the chosen filters. The total, the filter
     * groups and the refined and first-load flags are left unchanged.
     */
    public void reset() {
        caseList.clearCases();
        filters = new HashMap<>();
        caseList = new CaseListViewModel();
        sortField = CaseSortField.UPDATED_AT;
        sortOrder = SortOrder.DESC;
    }

    /**
     * Acts only when the id is the selected case, so events for other case ids are ignored. It
     * sets the genes-refreshing state that isFirstCaseFlag reads.
     */
    public void markCaseFlag(int caseId) {
        if (caseList.isSelectedCase(caseId)) {
            getCaseEditor().setGenesRefreshing(true);
        }
    }

    /**
     * Used when results arrive: true keeps the genes-refreshing state on, and false clears it.
     */
    public void setCaseFlag(boolean isQuickGestalt, int caseId) {
        if (caseList.isSelectedCase(caseId)) {
            getCaseEditor().setGenesRefreshing(isQuickGestalt);
        }
    }

    public boolean isFirstCaseFlag() {
        return getCaseEditor() != null && getCaseEditor().isGenesRefreshing();
    }

    /**
     * Same pattern as markCaseFlag, but for the features-refreshing state that isSecondCaseFlag
     * reads.
     */
    public void markSecondCaseFlag(int caseId) {
        if (caseList.isSelectedCase(caseId)) {
            getCaseEditor().setFeaturesRefreshing(true);
        }
    }

    public void setSecondCaseFlag(boolean isQuickGestalt, int caseId) {
        if (caseList.isSelectedCase(caseId)) {
            getCaseEditor().setFeaturesRefreshing(isQuickGestalt);
        }
    }

    public boolean isSecondCaseFlag() {
        return getCaseEditor() != null && getCaseEditor().isFeaturesRefreshing();
    }

    public void selectGene(SuggestedGene gene) {
        if (caseList.getSelectedCase() != null) {
            List<SelectedGene> selectedGenes = caseList.getSelectedCase().getSelectedGenes();
            SelectedGene selectedGene = new SelectedGene(gene);
            // Duplicates are detected with SelectedGene.equals, so selecting the same gene twice
            // adds it only once.
            if (!selectedGenes.contains(selectedGene))
            {
                selectedGenes.add(selectedGene);
            }
        }
    }

    public void deselectGene(SuggestedGene gene) {
        if (caseList.getSelectedCase() != null) {
            caseList.getSelectedCase().getSelectedGenes().remove(gene);
        }
    }


    public CaseListViewModel getCaseList() {
        return caseList;
    }

    /**
     * This and the accessors below each walk one step further down the chain and return null if
     * any earlier link is null, so callers must null-check the result.
     */
    public CaseOverviewViewModel getCaseEditor() {
        return getCaseList() != null ? getCaseList().getOverview() : null;
    }

    public Case getCurrentCase() {
        return caseList.getSelectedCase();
    }

    public DiagnosisViewModel getCaseViewModel() {
        return getCaseEditor() != null ? getCaseEditor().getImagesViewModel() : null;
    }

    public SyndromeItemViewModel getCaseDetails() {
        return getCaseViewModel() != null ? getCaseViewModel().getSyndromeItem() : null;
    }

    public FeatureListViewModel getCaseMeta() {
        return getCaseEditor() != null ? getCaseEditor().getFeatureViewModel() : null;
    }

    public GeneListViewModel getCaseFlags() {
        return getCaseEditor() != null ? getCaseEditor().getGeneViewModel() : null;
    }

    private static void applySort(CaseSortField caseSortField, SortOrder sortOrder) {
        CaseRepository.getInstance().setSortField(caseSortField);
        CaseRepository.getInstance().setSortOrder(sortOrder);
    }

    /**
     * Pages hold 40 cases and the offset is page times 40, so page 2 asks for cases 80 to 119. The
     * filter-data endpoint is used only for page 0 with withFilterGroups, and that path sends no
     * search text.
     */
    private static void loadCasesInternal(final int page, final CasesCallback casesCallback, boolean withFilterGroups, String searchText) {
        Log.d("CaseRepository", "loading cases");

        CaseSortField sortField = CaseRepository.getInstance().getSortField();
        SortOrder sortOrder = CaseRepository.getInstance().getSortOrder();

        Call<CaseQuery> query;
        if (page == 0 && withFilterGroups) {
            query = api.getCasesWithFiltersData(CaseRepository.getInstance().buildSortQuery(), sortOrder.name(), 40 , page * 40);

        } else {
            query = api.getCases(CaseRepository.getInstance().buildSortQuery(), sortOrder.name(), 40, page * 40,searchText);
        }

        query.enqueue(new Callback<CaseQuery>() {
            @Override
            public void onResponse(Call<CaseQuery> call, Response<CaseQuery> response) {
                if (response.isSuccessful() && response.body() != null) {
                    Log.i("CaseRepository", "success loading cases");
                    // The second argument is true only for page 0. Results are stored before the
                    // callback runs, so the callback can read getCases, getFilterGroups and
                    // getTotal.
                    CaseRepository.getInstance().getCaseList().setCases(response.body().cases, page == 0);
                    CaseRepository.getInstance().setFilterGroups(response.body().getFiltersData());
                    CaseRepository.getInstance().setTotal(response.body().getTotal());

                    if (casesCallback != null) {
                        casesCallback.onCasesLoaded();
                    }
                } else if (casesCallback != null) {
                    // Error codes and successful responses with an empty body both become an
                    // Exception carrying the code. For example, an empty 200 reads "Failed to load
                    // cases: HTTP 200".
                    casesCallback.onFailure(new Exception("Failed to load cases: HTTP " + response.code()));
                }
            }

            @Override
            public void onFailure(Call<CaseQuery> call, Throwable t) {
                if (casesCallback != null) {
                    casesCallback.onFailure(t);
                }
            }
        });
    }

    /**
     * TEAM_NAME and ASSIGNEE get no table prefix and every other field gets "cases.". So
     * UPDATED_AT becomes "cases.updated_at" and ASSIGNEE becomes "assignee".
     */
    private String buildSortQuery() {
        CaseSortField sortField = CaseRepository.getInstance().getSortField();
        String prefix = "";
        if (sortField == CaseSortField.TEAM_NAME || sortField == CaseSortField.ASSIGNEE) {
            prefix = "";
        } else {
            prefix= "cases.";
        }
        return prefix + sortField.name().toLowerCase();
    }

    /**
     * Gson builds the Case through the InstanceCreator, which hands back the currently selected
     * case. The JSON fields are therefore written into that existing object, and the value
     * returned by fromJson is not needed. Returns true on success. On any exception, including one
     * while reading the body, it sends onStop itself and returns false, so the caller does not
     * send onStop again.
     */
    private static boolean parseCaseResponse(ResponseBody response, StartStopListener listener) {
        try {
            // An OkHttp response body can be read only once.
            String s = response.string();

            final Case current = CaseRepository.getInstance().getCurrentCase();

            // deserialize into the current case instance
            InstanceCreator<Case> resolver = new InstanceCreator<Case>() {
                @Override
                public Case createInstance(Type typeOfT) {

                    return current;
                }
            };

            Gson gson = new GsonBuilder().registerTypeAdapter(Case.class, resolver)
                    .create();

            gson.fromJson(s, Case.class);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            if (listener != null) {
                listener.onStop();
            }
        }
        return false;
    }
}

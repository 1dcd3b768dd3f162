/*
 * Shows one case screen and decides how its content is loaded. Each factory stores a case id and
 * mode flags in the arguments, which onCreate reads. When hasSession() is true, onCreateView only
 * fades in the refine button. Otherwise it picks one of three paths: a new case sends its
 * collected details to the server and then reloads measurements, a deep link fetches the case, and
 * an existing case shows its tabs at once. A successful load installs the overview child fragment,
 * hides the progress bar and fades in the refine button; a failed load shows a toast and goes
 * back. Case data is shared through the CaseRepository singleton, and static helpers let other
 * fragments open syndrome details.
 */
package com.miterix.face2gene.fragments.clinic;

import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.miterix.face2gene.R;
import com.miterix.face2gene.dialogs.FailedUploadDialog;
import com.miterix.face2gene.fragments.BaseFragment;
import com.miterix.face2gene.listeners.StartStopListener;
import com.miterix.face2gene.manager.CaseRepository;
import com.miterix.face2gene.models.Case;
import com.miterix.face2gene.models.CaseUpdateResponse;
import com.miterix.face2gene.models.FullMeasurementsResponse;
import com.miterix.face2gene.models.SyndromeParent;
import com.miterix.face2gene.models.request_models.CaseUpdateRequest;
import com.miterix.face2gene.viewmodel.CaseOverviewViewModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CaseFragment extends BaseFragment implements FailedUploadDialog.GeneralInfoListener, CaseRepository.MeasurementsCallback {

    /**
     * Found in bindViews and null before onCreateView, which is why setProgressVisible checks it.
     */
    private ProgressBar progressBar;
    /**
     * Set from arg_is_new_case; when true, loadInitialContent sends the case details to the server
     * first.
     */
    private boolean newCase;
    private int caseId;
    /**
     * Set from arg_deep_link, which newAnalyzeInstance and newNotesInstance put; it means the case
     * must be fetched before anything is shown.
     */
    private boolean openedFromDeepLink = false;
    /**
     * When true, addOverviewTabs pushes the notes screen over the overview.
     */
    private boolean showNotes = false;

    @BindView(R.id.refine_fab)
    public View refineFab;

    /**
     * Builds a fragment for a case just created, so the first load pushes its details through
     * updateCaseOnServer before reading measurements.
     */
    public static CaseFragment newCaseInstance(int caseId) {
        CaseFragment caseFragment = new CaseFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("arg_case_id", caseId);
        bundle.putBoolean("arg_is_new_case", true);
        caseFragment.setArguments(bundle);

        return caseFragment;
    }

    /**
     * Marks the fragment as deep-linked, so the case is fetched from the server by id before the
     * tabs appear.
     */
    public static CaseFragment newAnalyzeInstance(int caseId, boolean showAnalysis) {
        CaseFragment caseFragment = new CaseFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("arg_case_id", caseId);
        bundle.putBoolean("arg_deep_link", true);
        bundle.putBoolean("arg_show_analyze", showAnalysis);
        caseFragment.setArguments(bundle);

        return caseFragment;
    }

    /**
     * Works like the analyze factory but also sets arg_show_notes, so the notes fragment opens
     * once the case has loaded.
     */
    public static CaseFragment newNotesInstance(int caseId, int existingCaseTabFlag) {
        CaseFragment caseFragment = new CaseFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("arg_case_id", caseId);
        bundle.putBoolean("arg_deep_link", true);
        bundle.putBoolean("arg_show_notes", true);
        caseFragment.setArguments(bundle);

        return caseFragment;
    }

    /**
     * Builds a fragment for a case already held in the repository; its tabs are added with no
     * server call.
     */
    public static CaseFragment newExistingCaseInstance(int caseId) {
        CaseFragment caseFragment = new CaseFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("arg_case_id", caseId);
        bundle.putBoolean("arg_is_new_case", false);
        caseFragment.setArguments(bundle);

        return caseFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here so the flags are set before any view or load code runs.
        readArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_case, container, false);
        // Binding comes before any loading, so refineFab is set by the time a delayed fade runs.
        ButterKnife.bind(this, rootView);
        setHasOptionsMenu(false);
        bindViews(rootView);

        // With a session in place the content is not reloaded; only the refine button is faded in.
        if(hasSession()) {
            showRefineFabDelayed();
        } else {
            loadInitialContent(savedInstanceState);
        }
        return rootView;
    }

    @Override
    public void onStop() {
        super.onStop();
        if(listener != null) {
            listener.setRefreshing(true);
        }
    }


    @OnClick(R.id.refine_fab)
    public void onRefineClicked() {
        if(listener != null) {
            listener.showFragment(new RefineTabWrapperFragment(), true, "refine_fragment");
        }
    }

    @Override
    public void onGoToGeneralInfo() {
        if(listener != null) {
            listener.showFragment(new CaseGeneralInfoFragment(), true, "general_info_fragment");
        }
    }

    /**
     * Called by CaseRepository after reloadCase. Only the outcome matters here, not the response
     * itself, and nothing happens once the fragment is no longer active.
     */
    @Override
    public void onSuccess(Response<FullMeasurementsResponse> response) {
        if(isActive()) {
            onLoadSuccess();
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        if(isActive()) {
            onLoadFailed();
        }
    }

    public void showSyndrome(SyndromeParent syndromeParent) {
        showSyndromeDetails(syndromeParent, this);
    }

    public static void storeSyndrome(SyndromeParent syndromeParent) {
        CaseRepository.getInstance().getCaseViewModel().setSyndrome(syndromeParent);
    }

    /**
     * The syndrome is stored and logged even when baseFragment is null. The log detail is the
     * syndrome name, or an empty string when the parent holds no syndrome. Only a non-null
     * fragment is replaced by the details screen, which goes on the back stack.
     */
    public static void showSyndromeDetails(SyndromeParent syndromeParent, BaseFragment baseFragment) {
        storeSyndrome(syndromeParent);
        logEventWithDetail("Refine", "Syndrome details",
                syndromeParent.getSyndrome() == null? "" : syndromeParent.getSyndrome().getSyndromeName());
        if(baseFragment != null) {
            baseFragment.replaceFragment(SyndromeDetailsFragment.newInstance(false), true, "syndrome_detail_fragment");
        }
    }

    public boolean isNewCase() {
        return newCase;
    }

    /**
     * Runs only on a first creation. When savedInstanceState is present the fragment is being
     * recreated, so none of the three paths repeats and no second upload or fetch starts.
     */
    private void loadInitialContent(Bundle savedInstanceState) {

        if(savedInstanceState == null) {
            if (newCase) {
                updateCaseOnServer();
            } else if (openedFromDeepLink) {
                // Puts an overview built from just the id into the case list before the fetch, so
                // the repository has an entry for this case while its data loads.
                CaseRepository.getInstance().getCaseList().setOverview(new CaseOverviewViewModel(new Case(caseId)));
                loadCaseFromServer();
            } else {
                showRefineFabDelayed();
                addOverviewTabs();
            }
        }
    }

    private void bindViews(View rootView) {
        progressBar = (ProgressBar) rootView.findViewById(R.id.case_overview_tab_wrapper_progress_bar);
    }

    private void readArguments() {
        if(getArguments() != null) {
            // Without this key caseId stays 0. The booleans below default to false when absent.
            if(getArguments().containsKey("arg_case_id")) {
                caseId = getArguments().getInt("arg_case_id");
            }
            newCase = getArguments().getBoolean("arg_is_new_case", false);
            openedFromDeepLink = getArguments().getBoolean("arg_deep_link", false);
            showNotes = getArguments().getBoolean("arg_show_notes", false);
        }
    }

    /**
     * Shows the progress bar and asks the repository for measurements; the result comes back
     * through onSuccess or onFailure.
     */
    public void reloadCase() {
        setProgressVisible(true);
        CaseRepository.loadCaseMeasurements(this, caseId);
    }

    private void loadCaseFromServer() {
        setProgressVisible(true);
        // The listener's onStart leads to the success path and its onStop to the failure path.
        CaseRepository.loadCaseFromServer(caseId, new StartStopListener() {
            @Override
            public void onStart() {
                onLoadSuccess();
            }

            @Override
            public void onStop() {
                onLoadFailed();
            }
        });
    }

    /**
     * Only non-empty fields, and a non-null birth date, are copied into the request, so blank
     * values are not sent. Whatever the server answers, reloadCase runs afterwards. An
     * unsuccessful response or a network failure also opens the retry dialog.
     */
    private void updateCaseOnServer() {
        Case cas = CaseRepository.getInstance().getCurrentCase();
        final CaseUpdateRequest caseUpdateRequest = new CaseUpdateRequest();
        if(!cas.getCustomName().isEmpty()) {
            caseUpdateRequest.setCustomName(cas.getCustomName());
        }
        if(!cas.getGender().isEmpty()) {
            caseUpdateRequest.setGender(cas.getGender());
        }
        if(!cas.getGestationalAge().isEmpty()) {
            caseUpdateRequest.setGestationalAge(cas.getGestationalAge());
        }
        if(!cas.getTeamId().isEmpty()) {
            caseUpdateRequest.setTeamId(cas.getTeamId());
        }
        if(cas.getDateOfBirth() != null) {
            caseUpdateRequest.setDateOfBirth(cas.getDateOfBirth());
        }

        api.updateCaseInfo(cas.getCaseId(), caseUpdateRequest)
                .enqueue(new Callback<CaseUpdateResponse>() {
                    @Override
                    public void onResponse(Call<CaseUpdateResponse> call, Response<CaseUpdateResponse> response) {
                        if (!response.isSuccessful()) {
                            showRetryDialog();
                        } else {
                            // The server's formatted age replaces the editor's copy only when the
                            // body carries one.
                            if(response.body().getFormattedAgeString() != null) {
                                CaseRepository.getInstance().getCaseEditor().setFormattedAgeString(response.body().getFormattedAgeString());
                            }
                        }
                        reloadCase();
                    }

                    @Override
                    public void onFailure(Call<CaseUpdateResponse> call, Throwable throwable) {
                        showRetryDialog();
                        reloadCase();
                    }
                });
    }

    private void showRetryDialog() {
        // The dialog is shown only while the fragment is active, because it needs the child
        // fragment manager.
        if(isActive()) {
            FailedUploadDialog dialog = new FailedUploadDialog();
            dialog.show(getChildFragmentManager(), "");
        }
    }

    private void onLoadSuccess() {
        if(isActive()) {
            addOverviewTabs();
            hideProgressThenShowFab();
        }
    }

    /**
     * Waits 100 ms before hiding the progress bar. showRefineFabDelayed then adds its own 600 ms,
     * so the button starts fading in about 700 ms after a successful load.
     */
    private void hideProgressThenShowFab() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The fragment may have gone during the delay, so the views are touched only if it
                // is still active.
                if(isActive()) {
                    setProgressVisible(false);
                    showRefineFabDelayed();
                }
            }
        }, 100);

    }

    private void addOverviewTabs() {
            CaseOverviewFragment caseOverviewFragment = new CaseOverviewFragment();

        // Replacing rather than adding keeps a single overview in the container when the tabs are
        // added again after a reload.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.case_overview_tab_container, caseOverviewFragment)
                .commit();

        if (showNotes) {
            // The notes fragment goes on the back stack, so going back returns to the overview.
            replaceFragment(new CaseNotesFragment(), true, "CaseNotesFragment");
        }

        if(isIntakeReviewPending()) {
            listener.setTitleText(new SpannableString(getString(R.string.case_review_patient_intake)), null);
        }
    }

    /**
     * Reads both flags before marking the case viewed, so the result reflects the state before
     * this call. It is true only for a patient-intake case not yet viewed, and each call changes
     * the editor's state.
     */
    public boolean isIntakeReviewPending() {
        boolean fromIntake = CaseRepository.getInstance().getCaseEditor().isFromPatientIntake();
        boolean viewedReview = CaseRepository.getInstance().getCaseEditor().isViewed();
        CaseRepository.getInstance().getCaseEditor().markViewed();
        return fromIntake && !viewedReview;
    }

    private void onLoadFailed() {
        if(isActive()) {
            setProgressVisible(false);
            Toast.makeText(getActivity(), getString(R.string.case_failed_loading,
                    caseId), Toast.LENGTH_LONG).show();
            // The toast fills the case id into the string's format argument. Going back then
            // leaves the screen that could not load.
            getActivity().onBackPressed();
        }
    }

    private void setProgressVisible(boolean isVisible) {
        if(progressBar != null) {
            // Indeterminate mode is on only while the bar is visible and is turned off before
            // hiding.
            if(isVisible) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setIndeterminate(true);
            } else {
                progressBar.setIndeterminate(false);
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Starts a 150 ms fade to full opacity after 600 ms; it changes alpha only, not visibility.
     */
    private void showRefineFabDelayed() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refineFab.animate().alpha(1f).setDuration(150);
            }
        }, 600);
    }

    public void fadeOutRefineFab() {
        // Visibility becomes INVISIBLE only when the fade ends, so the button keeps its place
        // during the fade and then stops taking touches.
        refineFab.animate().alpha(0f).setDuration(150).withEndAction(new Runnable() {
            @Override
            public void run() {
                refineFab.setVisibility(View.INVISIBLE);
            }
        });
    }

    public void fadeInRefineFab() {
        // Acts only when the button is fully transparent, as fadeOutRefineFab leaves it.
        // Visibility is restored as the fade starts so the animation can be seen.
        if(refineFab.getAlpha() == 0) {
            refineFab.animate().alpha(1f).setDuration(150).withStartAction(new Runnable() {
                @Override
                public void run() {
                    refineFab.setVisibility(View.VISIBLE);
                }
            });
        }
    }

}

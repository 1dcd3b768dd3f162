/*
 * Shows the current case's syndrome in a tabbed pager, fetching the syndrome's full record first.
 * onCreateView binds the repository's case details and starts two independent requests. The first
 * fetches the full syndrome; its success fills reference fields on the case's syndrome and only
 * then builds the pager. The second fetches the similar-case images, kept for getReferenceImages.
 * Child pages read the fetched record through onEditCase, and the menu's diagnose action opens a
 * DiagnosisDialog with the case's current diagnosis status.
 */
package com.miterix.face2gene.fragments.clinic;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.miterix.face2gene.R;
import com.miterix.face2gene.adapters2.SyndromeDetailsPagerAdapter;
import com.miterix.face2gene.databinding.FragmentCaseSyndromeDetailsBinding;
import com.miterix.face2gene.dialogs.DiagnosisDialog;
import com.miterix.face2gene.enums.DiagnosisStatus;
import com.miterix.face2gene.listeners.DismissCallback;
import com.miterix.face2gene.manager.CaseRepository;
import com.miterix.face2gene.models.FullSyndrome;
import com.miterix.face2gene.models.ReferenceImages;
import com.miterix.face2gene.models.SelectedSyndrome;
import com.miterix.face2gene.models.SyndromeParent;
import com.miterix.face2gene.viewmodel.SyndromeItemViewModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SyndromeDetailsFragment extends ReceiverFragment implements DismissCallback {

    /**
     * Argument key read in onCreateView. When it is true, the pager is built in about-only mode
     * with its tabs hidden.
     */
    private static final String ARG_SHOW_ABOUT_ONLY = "arg_show_about_only";
    private FullSyndrome syndrome;
    private SyndromeParent syndromeParent;

    private View progressBarLayout;
    private boolean aboutOnly;
    private View rootView;
    private ReferenceImages referenceImages;

    /**
     * Passes the flag through the arguments bundle so it is read back when the view is created.
     */
    public static SyndromeDetailsFragment newInstance(boolean showAboutOnly) {
        SyndromeDetailsFragment fragment = new SyndromeDetailsFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_SHOW_ABOUT_ONLY, showAboutOnly);
        fragment.setArguments(args);
        return fragment;
    }

    public SyndromeDetailsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_case_syndrome_details, container, false);
        SyndromeItemViewModel syndrome = CaseRepository.getInstance().getCaseDetails();
        // Requires the repository's case details to be set; this line and loadSimilarCaseImages
        // both dereference them directly.
        this.syndromeParent = CaseRepository.getInstance().getCaseDetails().getSyndromeParent();
        FragmentCaseSyndromeDetailsBinding binding = FragmentCaseSyndromeDetailsBinding.bind(rootView);
        binding.setTabModel(syndrome);
        notifyListener(getString(R.string.nav_title_syndrome_details));
        progressBarLayout = rootView.findViewById(R.id.syndrome_details_progress_bar_layout);
        // Missing arguments mean the full set of tabs.
        aboutOnly = (getArguments() != null && getArguments().getBoolean(ARG_SHOW_ABOUT_ONLY, false));
        final ProgressBar pb = rootView.findViewById(R.id.syndrome_details_progress_bar);
        pb.setIndeterminate(true);
        loadSyndrome();
        loadSimilarCaseImages();
        // Only the full view registers for image-type changes, which rebuild the pager in
        // onDismissed.
        if (!aboutOnly)
            setImageTypeListener(this);
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_syndrome_details, menu );
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.diagnose_action) {
            showDiagnoseDialog();
            return true;
        }
            return super.onOptionsItemSelected(item);

    }

    private void hideProgressBar() {
        // Callbacks may arrive after the fragment stops being active, so the layout is touched
        // only while isActive is true.
        if (isActive() && progressBarLayout != null) {
            progressBarLayout.setVisibility(View.GONE);
        }
    }

    private void setupViewPager() {
        ViewPager viewPager = rootView.findViewById(R.id.syndrome_details_view_pager);
        SyndromeDetailsPagerAdapter adapter = new SyndromeDetailsPagerAdapter(getChildFragmentManager(), aboutOnly);
        viewPager.setAdapter(adapter);
        TabLayout tabLayout = rootView.findViewById(R.id.syndrome_details_tabs);
        tabLayout.setupWithViewPager(viewPager);
        // Keeps up to three pages on each side of the current one alive instead of recreating them
        // on swipe.
        viewPager.setOffscreenPageLimit(3);
        if (aboutOnly) {
            tabLayout.setVisibility(View.GONE);
        }
    }

    private void loadSyndrome() {
        // With no syndrome parent no request is made, so the progress layout stays up and no pager
        // is built.
        if (syndromeParent != null) {
            api.getSyndrome(syndromeParent.getSyndromeId()).enqueue(new Callback<FullSyndrome>() {
                @Override
                public void onResponse(Call<FullSyndrome> call, Response<FullSyndrome> response) {
                    // The fetched record's reference fields are copied onto the case's own
                    // syndrome, so code holding the case details sees them. The pager is built
                    // only after syndrome is set, so its pages can read it.
                    if (isActive() && response.isSuccessful() && response.body() != null) {
                        syndrome = response.body();
                        syndromeParent.getSyndrome().setNbkId(syndrome.getNbkId());
                        syndromeParent.getSyndrome().setGeneReviewName(syndrome.getGeneReviewName());
                        syndromeParent.getSyndrome().setPossumUrl(syndrome.getPossumUrl());
                        setupViewPager();
                        hideProgressBar();
                    } else {
                        // An unsuccessful or empty response backs out of the screen only while the
                        // fragment is active and started and has a listener. Otherwise the
                        // response is dropped.
                        if (isActive() && listener!=null && isStarted()) {
                            listener.clearSearch();
                            hideProgressBar();
                            getActivity().onBackPressed();
                        }
                    }
                }

                @Override
                public void onFailure(Call<FullSyndrome> call, Throwable t) {
                    if (isActive() && listener!=null && isStarted()) {
                        listener.clearSearch();
                        hideProgressBar();
                        getActivity().onBackPressed();
                    }
                }
            });
        }
    }

    private void loadSimilarCaseImages(){
        final int caseId = CaseRepository.getInstance().getCurrentCase().getCaseId();
        final String syndromeId = CaseRepository.getInstance().getCaseDetails().getSyndromeParent().getSyndromeId();
        // Runs alongside loadSyndrome and nothing waits for it. referenceImages stays null until a
        // successful response and stays null on failure.
        api.getMySimilarCasesImageList(caseId,syndromeId).enqueue(new Callback<ReferenceImages>() {
            @Override
            public void onResponse(Call<ReferenceImages> call, Response<ReferenceImages> response) {
                if (response.isSuccessful() && response.body() != null)
                    referenceImages = response.body();
            }

            @Override
            public void onFailure(Call<ReferenceImages> call, Throwable t) {
            }
        });

    }
    /**
     * A photo of the case got its type, so the pages are built again to show the case's current
     * frontal images.
     */
    @Override
    public void onDismissed() {
        setupViewPager();
    }

    /**
     * Returns null until loadSyndrome succeeds.
     */
    public FullSyndrome onEditCase() {
        return syndrome;
    }
    public ReferenceImages getReferenceImages() { return referenceImages;}

    public void showDiagnoseDialog() {
        DiagnosisDialog dialog = DiagnosisDialog.newInstance(getDiagnosisType(), "Syndrome Details");
        dialog.show(getChildFragmentManager(), "DiagnoseDialogFragment");
    }
    private DiagnosisStatus getDiagnosisType() {
        // Reads the syndrome parent again from the repository, so a change made since the view was
        // built is used. Only a SelectedSyndrome carries a diagnosis type; any other parent gives
        // null.
        syndromeParent = CaseRepository.getInstance().getCaseDetails().getSyndromeParent();
        if(syndromeParent!=null && syndromeParent instanceof SelectedSyndrome)
            return ((SelectedSyndrome) syndromeParent).getDiagnosisType();
        else
            return null;
    }
}

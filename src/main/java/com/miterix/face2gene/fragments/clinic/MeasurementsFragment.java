/*
 * Shows the current case's measurements through a data-bound layout and opens a chart screen for a
 * selected measurement, logging views and edits. The binding gets the repository's case editor as
 * its data and this fragment as its view model. The fragment registers itself as the summary
 * callback on each resume.
 */
package com.miterix.face2gene.fragments.clinic;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miterix.face2gene.R;
import com.miterix.face2gene.activities.MeasurementChartActivity;
import com.miterix.face2gene.adapters2.MeasurementListAdapter;
import com.miterix.face2gene.databinding.FragmentCaseMeasureBinding;
import com.miterix.face2gene.manager.CaseRepository;
import com.miterix.face2gene.models.Measurement;

/**
 * Fragment responsible for displaying and editing patient measurements
 */

public class MeasurementsFragment extends ReceiverFragment implements MeasurementListAdapter.CaseMeasureSummary {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_case_measure,
                container,
                false);

        // Passes the tab title to the host listener.
        notifyListener(getString(R.string.measurements_tab_title));


        final FragmentCaseMeasureBinding binding = FragmentCaseMeasureBinding.bind(view);
        // Binds the shared case editor, so edits here act on the case held by the repository.
        binding.setMeasures(CaseRepository.getInstance().getCaseEditor());
        binding.setViewModel(this);

        final RecyclerView measurementsView = (RecyclerView) view.findViewById(R.id.measurements_recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        measurementsView.setLayoutManager(manager);

        // Marks the list's size as fixed; only its layout manager is set here.
        measurementsView.setHasFixedSize(true);
        logEvent("Clinic Case Measurements");
        return view;
    }

    @Override
    public void onMeasurementSelected(Measurement measurement) {
        logEventWithLabel("Measurements", "View Anthropometric Chart");

        // Skipped when the fragment is detached, since the intent needs an activity.
        if(getActivity() != null) {
            getActivity().startActivity(MeasurementChartActivity.newIntent(getActivity(), measurement));
        }
    }

    @Override
    public void onEditingChanged(boolean save) {
        // The keyboard is hidden only on save, but the edit is logged in both cases.
        if(save) {
            hideKeyboard();
        }
        logEventWithLabel("Measurements", "Set Anthropometric Measurement");
    }

    @Override
    public void onResume() {
        // Registers this fragment as the callback before the base class resumes.
        setSyndromesFragmentCallback(this);
        super.onResume();
    }

    /**
     * Returns this fragment as the summary callback.
     */
    public MeasurementListAdapter.CaseMeasureSummary onEditCase() {
        return this;
    }
}

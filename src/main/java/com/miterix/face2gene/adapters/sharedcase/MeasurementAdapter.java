/*
 * Lists a shared case's measurements, keeping only those with a positive value, and shows a
 * placeholder row with a "no measurements" string when the inherited empty-state helpers call for
 * one. The constructor filters the list once. getItemViewType returns 0 for a measurement row or 1
 * for the placeholder, and onCreateViewHolder and onBindViewHolder both switch on that same type.
 * Each measurement holder owns one view model and reuses it on every rebind.
 */
package com.miterix.face2gene.adapters.sharedcase;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.miterix.face2gene.R;
import com.miterix.face2gene.adapters.EmptyStateAdapter;
import com.miterix.face2gene.databinding.TableCellBinding;
import com.miterix.face2gene.listeners.SectionItemListener;
import com.miterix.face2gene.models.Measurement;
import com.miterix.face2gene.sharing.viewmodels.ItemViewModel;
import com.miterix.face2gene.sharing.viewmodels.MeasurementViewModel;

import java.util.ArrayList;
import java.util.List;

public class MeasurementAdapter extends EmptyStateAdapter {

    /**
     * Holds the filtered copy, not the caller's list, and is null when the caller passed null.
     */
    private List<Measurement> measurements;

    public MeasurementAdapter(List<Measurement> measurements, SectionItemListener listener) {
        // Filtering happens only here, so later changes to the caller's list never reach this
        // adapter.
        this.measurements = filterMeasurements(measurements);
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch(viewType) {
            case 0:
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                TableCellBinding binding =  DataBindingUtil.inflate(inflater,
                        R.layout.cell_shared_case_measurements, parent, false);
                return new MeasurementViewHolder(binding, listener);
            // Type 1 is the empty-state placeholder, which the base class builds.
            case 1: return createViewHolder(parent);
            default: return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch(getItemViewType(position)) {
            case 0:
                // Type 0 positions index straight into the filtered list.
                Measurement measurement = measurements.get(position);
                // Flags only the final row: with 3 measurements, only position 2 gets true.
                boolean last = position == measurements.size() - 1;
                ((MeasurementViewHolder) holder).bind(measurement, last);
                break;
            case 1: bindEmptyViewHolder(holder, R.string.no_shared_case_measurements); break;
        }
    }

    @Override
    public int getItemCount() {
        return getItemCountWithPlaceholder(measurements);
    }

    @Override
    public int getItemViewType(int position) {
        return getEmptyPlaceholderCount(position, measurements);
    }

    /**
     * Builds a new list of the measurements whose value is non-null and above zero. For example,
     * values 3.5, null, 0 and -1 keep only 3.5. A null input is returned as null rather than as an
     * empty list.
     */
    private List<Measurement> filterMeasurements(List<Measurement> measurements) {
        if (measurements != null) {
            List<Measurement> filteredMeasurements = new ArrayList<>();
            for (Measurement measurement : measurements) {
                // The null check must come first, because the comparison unboxes the value and
                // would throw on null.
                if (measurement.getValue() != null && measurement.getValue() > 0) {
                    filteredMeasurements.add(measurement);
                }
            }
            return filteredMeasurements;
        }
        return null;
    }

    private static class MeasurementViewHolder extends RecyclerView.ViewHolder {

        private TableCellBinding binding;
        private MeasurementViewModel viewModel;

        MeasurementViewHolder(TableCellBinding binding, SectionItemListener listener) {
            super (binding.rootLayout);
            this.binding = binding;
            // The view model is created once per holder, and bind overwrites its measurement each
            // time the row is recycled.
            this.viewModel = new MeasurementViewModel(listener);
        }

        void bind(Measurement measurement, boolean last) {
            viewModel.setMeasurement(measurement, last);
            binding.setCellModel(viewModel);
            // The same view model fills both binding variables, and the cast selects the item
            // variable's type.
            binding.setItem((ItemViewModel) viewModel);
            // Applies the new values at once, so a recycled row does not briefly keep the previous
            // measurement.
            binding.executePendingBindings();
        }
    }
}

/*
 * Shows a list of Measurement objects, one data-bound cell each, taken from a list the caller
 * passes in. Each holder owns a MeasurementViewModel created with the CaseMeasureSummary listener.
 * Binding points that view model at the row's measurement and pushes it into the cell binding, so
 * the adapter itself never calls the listener.
 */
package com.miterix.face2gene.adapters2;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miterix.face2gene.R;
import com.miterix.face2gene.databinding.CellMeasurementBinder;
import com.miterix.face2gene.models.Measurement;
import com.miterix.face2gene.viewmodel.MeasurementViewModel;

import java.util.List;

public class MeasurementListAdapter extends RecyclerView.Adapter {

    private CaseMeasureSummary listener;
    /**
     * Kept as given rather than copied; a null list counts as zero rows.
     */
    private List<Measurement> measurements;

    public MeasurementListAdapter(List<Measurement> measurements, CaseMeasureSummary listener) {
        this.measurements = measurements;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is a single cell type, so viewType is ignored.
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMeasurement((MeasurementViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        if (measurements == null){
            return 0;
        }
        else return measurements.size();
    }

    /**
     * Callbacks for a chosen measurement and for a change in editing state, handed on to each
     * row's view model.
     */
    public interface CaseMeasureSummary {
        void onMeasurementSelected(Measurement m);

        void onEditingChanged(boolean isEditing);
    }

    public MeasurementViewHolder createHolder(ViewGroup parent, int viewtype) {
        View cell = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_measurement, parent, false);
        CellMeasurementBinder binder = CellMeasurementBinder.bind(cell);
        return new MeasurementViewHolder(binder, listener);
    }

    public void bindMeasurement(MeasurementViewHolder holder, int position) {
        holder.bind(measurements.get(position));
    }

    class MeasurementViewHolder extends RecyclerView.ViewHolder {

        private CellMeasurementBinder binder;
        private MeasurementViewModel viewModel;

        private MeasurementViewHolder(CellMeasurementBinder binder, CaseMeasureSummary listener) {
            super(binder.root);
            this.binder = binder;
            // Built once per holder and reused for every measurement later bound into it.
            this.viewModel = new MeasurementViewModel(listener);
        }

        public void bind(Measurement Measurement) {
            viewModel.setMeasurement(Measurement);
            binder.setMeasurementData(viewModel);
            // Applies the new values immediately, before the recycled cell is drawn again.
            binder.executePendingBindings();
        }

    }
}

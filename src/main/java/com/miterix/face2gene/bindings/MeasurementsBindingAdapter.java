/*
 * Binding adapters for measurements. One fills a RecyclerView with a measurement list and its
 * summary listener, and the other hands a text-edit listener to an FDNATextInputEditText.
 */
package com.miterix.face2gene.bindings;

import android.databinding.BindingAdapter;
import android.support.v7.widget.RecyclerView;

import com.miterix.face2gene.adapters2.MeasurementListAdapter;
import com.miterix.face2gene.models.Measurement;
import com.miterix.face2gene.views.FDNATextInputEditText;

import java.util.List;

public class MeasurementsBindingAdapter {
    @BindingAdapter({"measurements", "measurementClickListener"})
    public static void bindMeasurements(RecyclerView recyclerView, List<Measurement> cases, MeasurementListAdapter.CaseMeasureSummary listener) {
        // Each binding builds a fresh MeasurementListAdapter, even when the same list comes back.
        // The RecyclerView therefore gets a new adapter every time instead of an update, and a
        // null list is passed straight into the adapter.
        recyclerView.setAdapter(new MeasurementListAdapter(cases, listener));
    }
    @BindingAdapter(value = {"textViewEditingListener"})
    public static void bindTextViewEditingListener(FDNATextInputEditText editText,
                                                   FDNATextInputEditText.TextEditListener listener) {
        editText.setOnTextViewEditingListener(listener);
    }
}

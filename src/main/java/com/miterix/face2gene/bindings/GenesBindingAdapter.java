package com.miterix.face2gene.bindings;

import android.databinding.BindingAdapter;
import android.support.v7.widget.RecyclerView;

import com.miterix.face2gene.adapters2.GeneAdapter;
import com.miterix.face2gene.adapters3.GenesAdapter;
import com.miterix.face2gene.listeners.SuggestedGeneListener;

public class GenesBindingAdapter {
    /**
     * Genes reach GeneAdapter only when it is created. Later bindings only call refresh, and
     * null genes leave the view as it is.
     */
    @BindingAdapter(value = {"genes", "geneClickListener"})
    public static void bindGenes(RecyclerView recyclerView, GenesAdapter genes, SuggestedGeneListener listener) {
        if (genes != null) {
            if (recyclerView.getAdapter() == null) {
                recyclerView.setAdapter(new GeneAdapter(genes, listener));
            } else if (recyclerView.getAdapter() instanceof GeneAdapter) {
                ((GeneAdapter) recyclerView.getAdapter()).refresh();
            }
        }
    }

}

/*
 * Binds a case list and a click callback to a RecyclerView from layouts. A null list changes
 * nothing. The first non-null list creates a CaseListAdapter with the callback, so the callback is
 * read only then. Later lists only replace the adapter's cases.
 */
package com.miterix.face2gene.bindings;

import android.databinding.BindingAdapter;
import android.support.v7.widget.RecyclerView;

import com.miterix.face2gene.adapters2.CaseListAdapter;
import com.miterix.face2gene.listeners.CaseCallback;
import com.miterix.face2gene.models.Case;

import java.util.ArrayList;

public class CasesBindingAdapter {
    @BindingAdapter(value = {"cases", "caseClickListener"})
    public static void bindCases(RecyclerView recyclerView, ArrayList<Case> cases, CaseCallback listener) {
        if (cases != null) {
            if (recyclerView.getAdapter() == null) {
                CaseListAdapter adapter = new CaseListAdapter(cases, listener);
                recyclerView.setAdapter(adapter);
            } else if (recyclerView.getAdapter() instanceof CaseListAdapter) {
                ((CaseListAdapter) recyclerView.getAdapter()).setCases(cases);
            }
        }
    }
}

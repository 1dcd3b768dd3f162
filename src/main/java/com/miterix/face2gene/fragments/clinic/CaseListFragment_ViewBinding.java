/*
 * Connects CaseListFragment's four @BindView fields to views found in the inflated layout, and
 * clears them again on unbind. The constructor looks up each id in source, checks its type, and
 * stores the view on the target. unbind nulls those fields and the target reference.
 */
package com.miterix.face2gene.fragments.clinic;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miterix.face2gene.R;

public class CaseListFragment_ViewBinding implements Unbinder {
    private CaseListFragment target;

    public CaseListFragment_ViewBinding(CaseListFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.case_list_recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.case_list_swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.emptyListTextView = Utils.findRequiredViewAsType(source, R.id.empty_case_text_view, "field 'emptyListTextView'", TextView.class);
        target.patientIntakeAlertTextView = Utils.findRequiredViewAsType(source, R.id.patient_intake_alert, "field 'patientIntakeAlertTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        CaseListFragment target = this.target;
        // Clearing target first means a second unbind call throws IllegalStateException instead of
        // nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.swipeRefreshLayout = null;
        target.emptyListTextView = null;
        target.patientIntakeAlertTextView = null;
    }
}

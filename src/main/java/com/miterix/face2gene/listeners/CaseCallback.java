/*
 * Receives a selected case overview item, and a case action given as an int code.
 */
package com.miterix.face2gene.listeners;

import com.miterix.face2gene.models.Case;
import com.miterix.face2gene.viewmodel.CaseOverviewViewModel;

public interface CaseCallback {
    void onItemSelected(CaseOverviewViewModel item);
    void onCaseAction(Case item, int action);
}

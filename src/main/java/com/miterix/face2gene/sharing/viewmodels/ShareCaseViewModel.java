package com.miterix.face2gene.sharing.viewmodels;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.R;
import com.miterix.face2gene.manager.SharedCaseManager;
import com.miterix.face2gene.models.Case;
import com.miterix.face2gene.models.SharedCase;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the state for sharing a case: the chosen ids, the comment and edit mode. Sharing needs a
 * non-blank comment and at least one chosen id.
 */
public class ShareCaseViewModel extends BaseObservable {

    private Case caseData;
    private List<Integer> selectedIds = new ArrayList<>();
    private String comment = "";
    private int selectedPosition = -1;
    private int pendingIndex;
    private boolean editMode;

    @Bindable
    public boolean isShareEnabled() {
        // Both conditions are required; a comment of only spaces, or an empty selection, keeps
        // sharing disabled.
        return comment != null && !comment.trim().isEmpty() && !selectedIds.isEmpty();
    }

    public List<Integer> getSelectedIds() {
        // Returns the live list, so changes made through it skip the duplicate check and send no
        // change notification.
        return selectedIds;
    }

    @Bindable
    public String getComment() {
        return comment.trim();
    }

    @Bindable
    public String getShareButtonText() {
        return Face2GeneApplication.getAppContext().getString(editMode ? R.string.edit_shared_case : R.string.new_shared_case_btn_share);
    }

    public void setComment(String comment) {
        // Stored already trimmed, so the getter never returns outer spaces. A null argument throws
        // here.
        this.comment = comment.trim();
        notifyPropertyChanged(1);
        notifyPropertyChanged(114);
    }

    public void setIdChecked(Integer teamId, boolean isChecked) {
        if(isChecked) addSelectedId(teamId);
        else removeSelectedId(teamId);
        // Notifies after every change so the bound share state is re-evaluated.
        notifyPropertyChanged(114);
    }

    public void setCase(Case caseData) {
        this.caseData = caseData;
        // A new case drops the previous selection, so ids chosen for one case are never carried
        // over to the next.
        selectedIds.clear();
        notifyPropertyChanged(114);
    }

    public Case getCase() {
        return caseData;
    }

    public boolean isCurrentCase() {
        SharedCase selectedSharedCase = SharedCaseManager.getInstance().getSelectedSharedCase();
        // True only when both cases exist and their case ids match.
        return caseData != null && selectedSharedCase != null && caseData.getCaseId() == selectedSharedCase.getCaseId();
    }

    public void addSelectedIds(ArrayList<Integer> ids) {
        // Duplicates collapse into one entry, and no change notification is sent.
        for(Integer id : ids) {
            addSelectedId(id);
        }
    }

    private void addSelectedId(Integer id) {
        if (selectedIds == null) selectedIds = new ArrayList<>();
        // Checking an id that is already selected keeps a single entry.
        if (!selectedIds.contains(id)) selectedIds.add(id);
    }

    private void removeSelectedId(Integer id) {
        // The Integer argument selects remove(Object), so this removes the matching value, not the
        // element at that position.
        if (selectedIds != null) selectedIds.remove(id);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setPendingIndex(int pendingIndex) {
        this.pendingIndex = pendingIndex;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyPropertyChanged(95);
    }
}

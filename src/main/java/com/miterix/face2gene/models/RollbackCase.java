/*
 * Takes a deep snapshot of a case when it is built and can later write that snapshot's fields back
 * into a live case. After restoring, it refreshes the views that its CaseViewType mode calls for.
 * Build it before edits begin, then call rollback() to undo them on the repository's case editor.
 */
package com.miterix.face2gene.models;

import com.esotericsoftware.kryo.Kryo;
import com.miterix.face2gene.enums.CaseViewType;
import com.miterix.face2gene.manager.CaseRepository;
import com.miterix.face2gene.viewmodel.CaseOverviewViewModel;

import java.io.Serializable;

public class RollbackCase implements Serializable
{
	private static final long serialVersionUID = 2778838729120489130L;
	private Case rollbackCase;
	private CaseViewType mode;

	public RollbackCase(CaseViewType mode) {
		this(CaseRepository.getInstance().getCurrentCase(), mode);
	}

	/**
	 * kryo.copy makes a deep copy, so later edits to the live case do not reach the snapshot. With
	 * copyTransient set to false, transient fields stay at their defaults in the copy. A null case
	 * leaves rollbackCase null, and a later restore then changes nothing.
	 */
	public RollbackCase(Case itemToRestore, CaseViewType mode)
	{
		this.mode = mode;
		Kryo kryo = new Kryo();
		kryo.getFieldSerializerConfig().setCopyTransient(false);
		if (itemToRestore != null) {
			rollbackCase = kryo.copy(itemToRestore);
		}
	}
	public void rollback() {
		rollback(CaseRepository.getInstance().getCaseEditor());
	}

	/**
	 * Restores the case first so that the refreshes below see the restored values. FULL_CASE
	 * triggers both the image notification and refreshAll, REFINE only the former, LIGHT_CASE and
	 * LIGHT_CASE_LIST only the latter, and any other mode, including null, neither.
	 */
	public void rollback(CaseOverviewViewModel currentCaseOverview)
	{
		rollbackCase(currentCaseOverview.getCase());

		if(mode == CaseViewType.REFINE || mode == CaseViewType.FULL_CASE) {
			currentCaseOverview.getImagesViewModel().notifyStateChanged();
		}


		if(mode == CaseViewType.LIGHT_CASE || mode == CaseViewType.LIGHT_CASE_LIST || mode == CaseViewType.FULL_CASE) {
			currentCaseOverview.refreshAll();
		}
	}

	/**
	 * Reads each saved field from the snapshot, passes it to c's matching setter and returns c.
	 */
	private Case rollbackCase(Case c)
	{
		if(rollbackCase != null)
		{
			c.setTeamId(rollbackCase.getTeamId());
			c.setCustomName(rollbackCase.getCustomName());
			c.setGestationalAge(rollbackCase.getGestationalAge());
			c.setDiagnoses(rollbackCase.getDiagnoses());
			c.setGender(rollbackCase.getGender());
			c.setMeasurements(rollbackCase.getMeasurements());
			c.setFullMeasurements(rollbackCase.getFullMeasurements());
			c.setSelectedGenes(rollbackCase.getSelectedGenes());
			c.setPrivacy(rollbackCase.getPrivacy());
			c.setDateOfBirth(rollbackCase.getDateOfBirth());
			c.setDateOfVisit(rollbackCase.getDateOfVisit());
			c.setAgeYears(rollbackCase.getAgeYears());
			c.setAgeMonths(rollbackCase.getAgeMonths());
			c.setSelectedSyndromes(rollbackCase.getSelectedSyndromes());
			c.setDismissedSyndromes(rollbackCase.getDismissedSyndromes());
			c.setSelectedFeatures(rollbackCase.getSelectedFeatures());
			c.setEthnicity(rollbackCase.getEthnicity());
			c.setInheritance(rollbackCase.getInheritance());
			c.setOverview(rollbackCase.getOverview());
			c.setFormattedAgeString(rollbackCase.getFormattedAge());
			c.setStatus(rollbackCase.getStatus());
			c.setIsPinned(rollbackCase.isPinned());
			c.setAssignee(rollbackCase.getAssignee());
			c.setAssigneeId(rollbackCase.getAssigneeId());
			c.setImageList(rollbackCase.getImageList());
			c.setDocuments(rollbackCase.getDocuments());
		}
		return c;
	}

}

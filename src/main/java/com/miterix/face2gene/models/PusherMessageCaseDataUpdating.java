/*
 * A pushed notice naming a case and the list of strings it is expecting.
 */
package com.miterix.face2gene.models;

import java.util.List;

public class PusherMessageCaseDataUpdating
{
	private int case_id;
	private List<String> expecting;

	public List<String> getExpecting() {
		return expecting;
	}

	public int getCaseId() {
		return case_id;
	}
}

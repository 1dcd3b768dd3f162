/*
 * Fields that a case list can be sorted by.
 */
package com.miterix.face2gene.enums;

public enum CaseSortField {
    CASE_ID,
    CUSTOM_NAME,
    TEAM_NAME,
    ASSIGNEE,
    UPDATED_AT,
    STATUS
}

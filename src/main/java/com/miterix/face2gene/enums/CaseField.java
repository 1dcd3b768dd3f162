/*
 * Names the individual case fields, from name and gender to status.
 */
package com.miterix.face2gene.enums;

public enum CaseField {
    CASE_NAME,
    CASE_GESTATION_AGE,
    CASE_GENDER,
    CASE_TYPE,
    CASE_ASSIGNEE,
    CASE_FOLLOW,
    CASE_ETHNICITY,
    CASE_ID,
    CASE_MODIFIED,
    CASE_STATUS,
    CASE_DOV,
    CASE_DOB
}

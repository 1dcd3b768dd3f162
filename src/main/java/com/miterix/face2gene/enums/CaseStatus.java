/*
 * Case statuses as Gson maps them to and from JSON. DIAGNOSED is read and written under the JSON
 * name CLOSED.
 */
package com.miterix.face2gene.enums;

import com.google.gson.annotations.SerializedName;

public enum CaseStatus {
    @SerializedName("CREATED")
    CREATED,
    @SerializedName("ANALYZED")
    ANALYZED,
    @SerializedName("PENDING")
    PENDING,
    @SerializedName("CLOSED")
    DIAGNOSED,
    @SerializedName("UNDIAGNOSED")
    UNDIAGNOSED
}

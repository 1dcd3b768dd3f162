/*
 * Suggestion states whose Gson serialized names match their constant names.
 */
package com.miterix.face2gene.enums;

import com.google.gson.annotations.SerializedName;

public enum SuggestionState {
    @SerializedName("SUGGESTED")
    SUGGESTED,
    @SerializedName("SELECTED")
    SELECTED,
    @SerializedName("SELECTED_DIAGNOSED")
    SELECTED_DIAGNOSED
}

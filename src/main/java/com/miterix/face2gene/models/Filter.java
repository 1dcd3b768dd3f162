/*
 * Serializable filter option read from JSON with a title, a count and a key. The key can be
 * namespaced with a prefix before use.
 */
package com.miterix.face2gene.models;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.R;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Filter implements Serializable {

    private static final long serialVersionUID = -1448110687322229401L;

    @SerializedName("title")
    private String filterTitle;

    @SerializedName("count")
    private int count;

    @SerializedName("key")
    private String filterKey;

    private int filterRadioButtonId = -1;

    public String getFilterFullTitle() {
        // Formats the title and count through the filter_title_format resource; a null title gives
        // an empty string instead.
        return filterTitle == null ? "" : Face2GeneApplication.getInstance().getString(R.string.filter_title_format, filterTitle, count);
    }

    public String getFilterKey() {
        return filterKey;
    }

    public void setFilterPrefix(String filterPrefix) {
        // Requires a non-null key. It prefixes only a non-empty key that does not already contain
        // the prefix anywhere, so repeat calls don't stack. For example, prefix "age" turns
        // "young" into "age_young", and a second call changes nothing.
        if (!filterKey.isEmpty() && !filterKey.contains(filterPrefix)) {
            filterKey = filterPrefix + "_" + filterKey;
        }
    }
}

/*
 * Reports an item selected within a given case section.
 */
package com.miterix.face2gene.listeners;

import com.miterix.face2gene.enums.CaseSection;

public interface SectionItemListener {
    void onSectionItemSelected(Object item, CaseSection section);
}

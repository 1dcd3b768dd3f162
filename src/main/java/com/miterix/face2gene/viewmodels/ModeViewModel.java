/*
 * Reports which content section the app is in by comparing the section manager's current section
 * with clinic or forums. In any other section both checks return false.
 */
package com.miterix.face2gene.viewmodels;

import com.miterix.face2gene.enums.ContentSource;
import com.miterix.face2gene.fragments.navigation.SectionManager;

public class ModeViewModel {
    public ModeViewModel() {
    }

    public boolean isClinicMode() {
        return SectionManager.getCurrentSection() == ContentSource.CLINIC;
    }

    public boolean isForumsMode() {
        return SectionManager.getCurrentSection() == ContentSource.FORUMS;
    }
}

/*
 * Wraps an optional shared case for binding and records at construction whether one was given.
 */
package com.miterix.face2gene.viewmodel;

import android.databinding.BaseObservable;

import com.miterix.face2gene.models.SharedCase;

public class SharedCaseViewModel extends BaseObservable {

    private SharedCase sharedCase;
    private boolean hasSharedCase;

    public SharedCaseViewModel(final SharedCase sharedCase) {
        this.sharedCase = sharedCase;
        hasSharedCase = sharedCase != null;
    }

    public boolean isSharedCasePresent() {
        return hasSharedCase;
    }

    /**
     * Delegates to the shared case, so call it only when isSharedCasePresent returns true.
     */
    public String getFormattedAge() {
        return sharedCase.getFormattedAge();
    }


}

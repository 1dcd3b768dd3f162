/*
 * Notifies when a sort radio button is attached.
 */
package com.miterix.face2gene.listeners;

import com.miterix.face2gene.views.SortRadioButton;

public interface ViewAttachListener {
    void onViewAttached(SortRadioButton view);
}

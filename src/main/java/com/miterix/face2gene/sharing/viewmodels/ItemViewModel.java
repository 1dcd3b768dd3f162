package com.miterix.face2gene.sharing.viewmodels;

import android.view.View;

import com.miterix.face2gene.enums.CaseSection;
import com.miterix.face2gene.listeners.SectionItemListener;

/**
 * Base for list rows. Subclasses set item so that a click reports it together with this row's
 * section.
 */
public abstract class ItemViewModel {

    protected SectionItemListener callback;
    protected Object item;
    protected CaseSection itemType;

    public ItemViewModel(SectionItemListener callback, CaseSection itemType) {
        this.itemType = itemType;
        this.callback = callback;
    }

    public View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click does nothing until an item is set or when there is no callback.
                if (callback != null && item != null) {
                    callback.onSectionItemSelected(item, itemType);
                }
            }
        };
    }
}

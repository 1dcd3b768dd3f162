/*
 * Radio button that also keeps an ascending or descending sort order, shown as an arrow icon at
 * its end while it is checked. Taps come through toggle, which either checks the button or flips
 * its order, and then tell the listener. The arrow is redrawn whenever either the checked state or
 * the order changes.
 */
package com.miterix.face2gene.views;

import android.content.Context;
import android.graphics.Color;
import android.widget.RadioButton;

import com.miterix.face2gene.R;
import com.miterix.face2gene.enums.SortOrder;
import com.miterix.face2gene.listeners.ViewAttachListener;

/**
 * Radio button of the sort page that also carries a sort order. Picking it, or tapping it again
 * while checked (which flips ascending and descending), reports it to the listener. The checked
 * button shows an arrow for its order.
 */
public class SortRadioButton extends RadioButton {

    /**
     * Starts descending: the first tap checks the button with a down arrow, and a second tap flips
     * it to ascending with an up arrow.
     */
    private SortOrder sortState = SortOrder.DESC;
    private ViewAttachListener listener;

    public SortRadioButton(Context context) {
        super(context);
        // White on the dark filter panel, like the filter buttons beside it.
        setTextColor(Color.WHITE);
    }

    public void setOnSortChangedListener(ViewAttachListener listener) {
        this.listener = listener;
    }

    public SortOrder getSortState() {
        return sortState;
    }

    public void setSortState(SortOrder sortState) {
        this.sortState = sortState;
        updateArrow();
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // Also runs when the group unchecks this button, so only the checked button shows an
        // arrow.
        updateArrow();
    }

    @Override
    public void toggle() {
        // A checked RadioButton normally ignores toggle; here that tap flips the order instead.
        if (isChecked()) {
            setSortState(sortState == SortOrder.ASC ? SortOrder.DESC : SortOrder.ASC);
        } else {
            super.toggle();
        }
        // Called after every tap, both a first check and a flip, with this button so the listener
        // can read getSortState.
        if (listener != null) {
            listener.onViewAttached(this);
        }
    }

    private void updateArrow() {
        // Zero means no drawable, which clears the arrow while the button is unchecked.
        int arrow = 0;
        if (isChecked()) {
            arrow = sortState == SortOrder.ASC ? R.drawable.icon_arrow_up : R.drawable.icon_arrow_down;
        }
        setCompoundDrawablesWithIntrinsicBounds(0, 0, arrow, 0);
    }
}

/*
 * Spinner that stays invisible and becomes visible only to show its dropdown when a separate
 * anchor view, wired in by setViewOnClick, is tapped. A tap on the anchor shows the spinner, hides
 * its selected-item view and opens the dropdown, setting clickPending. When the window regains
 * focus while a click is pending, the flag is cleared and the spinner is hidden again. Every
 * setSelection call also hides the spinner and reports the position to an optional
 * ItemSelectedListener.
 */
package com.miterix.face2gene.views;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

public class HidingSpinner extends Spinner {
    public interface ItemSelectedListener {
        void onItemSelected(int position);
    }

    private ItemSelectedListener itemSelectedListener;
    private boolean clickPending = false;

    public HidingSpinner(Context context) {
        super(context);
    }

    public HidingSpinner(Context context, int mode) {
        super(context, mode);
    }

    public HidingSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HidingSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HidingSpinner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public HidingSpinner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, int mode) {
        super(context, attrs, defStyleAttr, defStyleRes, mode);
    }

    public HidingSpinner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, int mode, Resources.Theme popupTheme) {
        super(context, attrs, defStyleAttr, defStyleRes, mode, popupTheme);
    }

    public void setOnHidingSpinnerItemSelectedListener(ItemSelectedListener listener) {
        itemSelectedListener = listener;
    }

    @Override
    public void setSelection(int position, boolean animate) {
        // The listener fires on every call, including a repeat of the current position and
        // selections made from code such as setSelectedItem.
        super.setSelection(position, animate);
        setSpinnerVisibility(View.VISIBLE);

        if (itemSelectedListener != null) {
            itemSelectedListener.onItemSelected(position);
        }
    }

    @Override
    public void setSelection(int position) {
        super.setSelection(position);
        setSpinnerVisibility(View.VISIBLE);

        if (itemSelectedListener != null) {
            itemSelectedListener.onItemSelected(position);
        }
    }

    @Override
    public boolean performClick() {
        // Records that the dropdown was opened, so onWindowFocusChanged knows to hide the spinner
        // afterwards.
        clickPending = true;
        return super.performClick();
    }

    public void resetClickAndHide() {
        clickPending = false;
        setSpinnerVisibility(View.VISIBLE);
    }

    public boolean isClickPending() {
        return clickPending;
    }

    public void showSpinner() {
        if (getChildCount() > 0) {
            // Child 0 is the view showing the current selection; hiding it leaves only the
            // dropdown visible.
            View child = getChildAt(0);
            child.setVisibility(View.GONE);
        }
        // Any non-zero value makes the spinner visible under the mapping in setSpinnerVisibility.
        setSpinnerVisibility(1);
    }

    public void hideSpinner() {
        // Passing View.VISIBLE, which is 0, hides the spinner under the inverted mapping of
        // setSpinnerVisibility.
        setSpinnerVisibility(View.VISIBLE);
    }

    // 0 hides the spinner, any other value shows it
    public void setSpinnerVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            setVisibility(View.INVISIBLE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        if (isClickPending() && hasWindowFocus) {
            resetClickAndHide();
        }
    }

    public void setSelectedItem(String item) {
        // Matches case-insensitively and selects the first match without animation; a null item or
        // no match leaves the selection unchanged. Adapter items must be Strings, because each one
        // is cast.
        if (item == null) return;
        SpinnerAdapter adapter = getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (item.equalsIgnoreCase((String) adapter.getItem(i))) {
                setSelection(i, false);
                break;
            }
        }
    }

    public void setViewOnClick(final View view) {
        view.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the finger-up opens the dropdown. Returning true for every event consumes
                // the whole gesture, so the anchor's own click handling never runs.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    showSpinner();
                    performClick();
                }

                return true;
            }
        });

        HidingSpinner.this.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus while visible hides the spinner again, independently of the
                // clickPending path.
                if (!hasFocus && getVisibility() == View.VISIBLE) {
                    hideSpinner();
                }
            }
        });

    }

}

/*
 * Binds a syndrome score row to two plain view models. An ItemViewModel supplies the row's click
 * listener, and a SyndromeItemViewModel supplies the title, the subtitle and the value passed to
 * the circular-image adapter for the icon. Setters store their variable, set one dirty bit and
 * request a rebind; executeBindings snapshots the bits and refreshes the listener for bit 0x1 and
 * the three score views for bit 0x2. The score bars view is found by id and exposed, but nothing
 * here binds it. No variable is observed, so changes inside the view models need a new setter
 * call.
 */
package com.miterix.face2gene.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

public class SyndromeScoreBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Index 4 is reached by id, not by a binding tag, which is why scoreBars is not cleared in
        // the constructor.
        sViewsWithIds.put(com.miterix.face2gene.R.id.cell_syndrome_score_bars_view, 4);
    }
    // views
    public final android.widget.RelativeLayout rootLayout;
    public final TextView titleText;
    public final com.miterix.face2gene.views.SyndromeScoreBarsView scoreBars;
    public final TextView subtitleText;
    public final android.widget.ImageView iconView;
    // variables
    private com.miterix.face2gene.sharing.viewmodels.ItemViewModel item;
    private com.miterix.face2gene.sharing.viewmodels.SyndromeItemViewModel scores;

    public SyndromeScoreBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observed slots: the setters never register their objects, so onFieldChange has
        // nothing to handle.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.scoreBars = (com.miterix.face2gene.views.SyndromeScoreBarsView) bindings[4];
        this.subtitleText = (TextView) bindings[2];
        this.subtitleText.setTag(null);
        this.iconView = (android.widget.ImageView) bindings[3];
        this.iconView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // The full-refresh bit 0x4 falls in both masks 0x5 and 0x6, so it rebinds the
                // listener and every score view.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Ids 62 and 133 map to the two setters; other row bindings in this package pair the same ids
     * with different types, so the value must match this class's types or the cast throws.
     */
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 62 :
                setItem((com.miterix.face2gene.sharing.viewmodels.ItemViewModel) variable);
                return true;
            case 133 :
                setScores((com.miterix.face2gene.sharing.viewmodels.SyndromeItemViewModel) variable);
                return true;
        }
        return false;
    }

    public void setItem(com.miterix.face2gene.sharing.viewmodels.ItemViewModel Item) {
        this.item = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }
    public void setScores(com.miterix.face2gene.sharing.viewmodels.SyndromeItemViewModel Scores) {
        this.scores = Scores;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(133);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock means a setter called during this bind sets its bit for the
            // next pass.
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener itemCreateClickListener = null;
        com.miterix.face2gene.sharing.viewmodels.ItemViewModel item = this.item;
        com.miterix.face2gene.sharing.viewmodels.SyndromeItemViewModel scores = this.scores;
        java.lang.String scoresSubtitle = null;
        java.lang.String scoresSyndromeName3 = null;
        java.lang.String scoresFormattedId = null;

        if ((dirtyFlags & 0x5L) != 0) {


                if (item != null) {
                    // read item.createClickListener()
                    itemCreateClickListener = item.createClickListener();
                }
        }
        // Example: setScores alone gives 0x2; it misses 0x5 and hits 0x6, so the click listener is
        // kept while the texts and icon are refreshed.
        if ((dirtyFlags & 0x6L) != 0) {

                // A null scores object leaves all three strings null, so both texts are cleared
                // and the icon adapter receives null.
                if (scores != null) {
                    // read scores.formattedId
                    scoresFormattedId = scores.getFormattedId();
                    // read scores.syndromeName3
                    scoresSyndromeName3 = scores.getSyndromeName();
                    // read scores.subtitle
                    scoresSubtitle = scores.getSubtitle();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // A null item gives a null listener, which replaces any listener from an earlier bind.
            this.rootLayout.setOnClickListener(itemCreateClickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, scoresSyndromeName3);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, scoresSubtitle);
            com.miterix.face2gene.viewmodels.BindingAdapters.setCircularImageUrl(this.iconView, scoresFormattedId);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): scores
        flag 2 (0x4L): null
    flag mapping end*/
}

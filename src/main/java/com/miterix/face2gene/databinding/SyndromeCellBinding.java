/*
 * Binds one syndrome list item view model to a card with a name, a description, an image, score
 * bars and a background container. setSyndrome registers the model in observable slot 0, and
 * updateDirtyFlag turns its change notifications into bits of mDirtyFlags. executeBindings copies
 * and clears those bits under the lock. It then reads only the model values whose bits are set and
 * applies each group to its own views.
 */
package com.miterix.face2gene.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miterix.face2gene.R;
import com.miterix.face2gene.viewmodels.BindingAdapters;
import com.miterix.face2gene.bindings.SyndromesBindingAdapter;
import com.miterix.face2gene.viewmodel.SyndromeItemViewModel;
import com.miterix.face2gene.views.SyndromeScoreBarsView;

public class SyndromeCellBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray sparseIntArray;
    public final ImageView actionMore;
    public final CardView card;
    public final RelativeLayout container;
    public final TextView description;
    public final ImageView image;
    public final TextView name;
    public final SyndromeScoreBarsView scoreBars;
    private SyndromeItemViewModel syndrome;
    
    /**
     * Bit 0x1 means the syndrome was replaced or changed as a whole, 0x2 property 122 changed, 0x4
     * property 124 changed, and 0x8 a full rebind from invalidateAll. The constructor's
     * invalidateAll replaces this initial all-bits value with 8.
     */
    private long mDirtyFlags = -1L;
    
    static {
        sparseIntArray = new SparseIntArray();
        SyndromeCellBinding.sparseIntArray.put(R.id.cell_syndrome_list_action_more, 6);
    }
    
    public SyndromeCellBinding(final DataBindingComponent bindingComponent, final View view) {
        // One observable slot, used by the syndrome model.
        super(bindingComponent, view, 1);
        // Seven positions: 0 to 5 come from tagged views whose tags are cleared, and the
        // more-actions image is found by id at 6.
        final Object[] mapBindings = ViewDataBinding.mapBindings(bindingComponent, view, 7, includedLayouts, SyndromeCellBinding.sparseIntArray);
        this.actionMore = (ImageView)mapBindings[6];
        (this.name = (TextView)mapBindings[2]).setTag((Object)null);
        (this.description = (TextView)mapBindings[3]).setTag((Object)null);
        (this.scoreBars = (SyndromeScoreBarsView)mapBindings[5]).setTag((Object)null);
        (this.image = (ImageView)mapBindings[4]).setTag((Object)null);
        (this.card = (CardView)mapBindings[0]).setTag((Object)null);
        (this.container = (RelativeLayout)mapBindings[1]).setTag((Object)null);
        this.setRootTag(view);
        this.invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 8L;
        }
        this.requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }
    
    @Override
    public boolean setVariable(final int n, final Object o) {
        boolean b = true;
        // Only id 119 is handled; every other id returns false.
        if (119 == n) {
            this.setSyndrome((SyndromeItemViewModel)o);
        }
        else {
            b = false;
        }
        return b;
    }
    
    public void setSyndrome(final SyndromeItemViewModel syndrome) {
        // Registering in slot 0 routes the new model's notifications through onFieldChange to
        // updateDirtyFlag.
        this.updateRegistration(0, syndrome);
        this.syndrome = syndrome;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(119);
        super.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(final int n, final Object o, final int n2) {
        switch (n) {
            default: {
                return false;
            }
            case 0: {
                return this.updateDirtyFlag((SyndromeItemViewModel)o, n2);
            }
        }
    }
    
    // Property id 0 marks the whole view model as changed; 122 and 124 are single properties.
    private boolean updateDirtyFlag(final SyndromeItemViewModel syndromeItemViewModel, final int n) {
        if (n == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
                return true;
            }
        }
        if (n == 122) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2L;
                return true;
            }
        }
        if (n == 124) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }
    
    @Override
    protected void executeBindings() {
        long mDirtyFlags;
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final SyndromeItemViewModel syndrome = this.syndrome;
        String syndromeName = null;
        int backgroundRes = 0;
        String omimLabel;
        String syndromeIdText;
        int gestaltScoreLevel;
        int featuresScoreLevel;
        // Values are read per mask. 0x9 (0x1 | 0x8) gives the two score levels, the description
        // label and the id text. 0xB adds bit 0x2 and gives the background resource, and 0xD adds
        // bit 0x4 and gives the name. Example: a property 124 change sets only 0x4, so only
        // getSyndromeName2 is read and only the name text is set.
        if ((mDirtyFlags & 0xFL) != 0x0L) {
            if ((mDirtyFlags & 0x9L) != 0x0L && syndrome != null) {
                gestaltScoreLevel = syndrome.getGestaltScoreLevel();
                featuresScoreLevel = syndrome.getFeaturesScoreLevel();
                omimLabel = syndrome.getOmimLabel();
                syndromeIdText = syndrome.getSyndromeIdText();
            }
            else {
                omimLabel = null;
                syndromeIdText = null;
                gestaltScoreLevel = 0;
                featuresScoreLevel = 0;
            }
            // A null model leaves the background at 0 and the name null, and these defaults are
            // still written when their bits are set.
            if ((mDirtyFlags & 0xBL) != 0x0L && syndrome != null) {
                backgroundRes = syndrome.getBackgroundRes();
            }
            if ((mDirtyFlags & 0xDL) != 0x0L && syndrome != null) {
                syndromeName = syndrome.getSyndromeName2();
            }
        }
        else {
            omimLabel = null;
            syndromeIdText = null;
            gestaltScoreLevel = 0;
            featuresScoreLevel = 0;
        }
        if ((mDirtyFlags & 0xDL) != 0x0L) {
            TextViewBindingAdapter.setText(this.name, syndromeName);
        }
        if ((mDirtyFlags & 0x9L) != 0x0L) {
            TextViewBindingAdapter.setText(this.description, omimLabel);
            // The score levels and the id text share mask 0x9 with the description, so replacing
            // the model refreshes the bars, the image and the description in the same pass.
            SyndromesBindingAdapter.bindScoreBars(this.scoreBars, gestaltScoreLevel, featuresScoreLevel);
            BindingAdapters.setCircularImageUrl(this.image, syndromeIdText);
        }
        if ((mDirtyFlags & 0xBL) != 0x0L) {
            BindingAdapters.setBackground(this.container, backgroundRes);
        }
    }
}

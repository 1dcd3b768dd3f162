/*
 * Binds one feature card to a TypicalFeatureViewModel. setFeatureData registers and stores the
 * model, onFeatureDataChanged turns property ids into dirty bits, and executeBindings applies the
 * changed values. Bit 0x1 marks a replaced model, 0x2 and 0x4 mark property ids 103 and 99, and
 * 0x8 marks invalidateAll. Text and the icon's visibility refresh only on 0x1 or 0x8, while the
 * selected states of the two image buttons are recomputed on any bit. The static bind methods wrap
 * an already inflated view after checking its layout tag.
 */
package com.miterix.face2gene.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.miterix.face2gene.R;
import com.miterix.face2gene.viewmodel.TypicalFeatureViewModel;

public class FeatureItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // featureContent is found by this id and lands in slot 6; the tagged views fill slots 0 to
        // 5.
        sViewsWithIds.put(R.id.feature_list_item, 6);
    }

    // views
    @NonNull
    public final android.support.v7.widget.CardView featureCard;
    @NonNull
    public final android.widget.LinearLayout featureContent;
    @NonNull
    public final android.widget.ImageView featureIcon;
    @NonNull
    public final android.widget.ImageButton featureInfoButton;
    @NonNull
    public final android.widget.TextView featureTitle;
    @NonNull
    public final android.widget.TextView featureSubtitle;
    @NonNull
    public final android.widget.ImageButton featureMenuButton;
    // variables
    @Nullable
    private TypicalFeatureViewModel featureData;
    // status bits
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FeatureItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One observed object, matching registration slot 0 in setFeatureData. The view found by
        // id keeps its tag, while every other view has its tag cleared.
        super(bindingComponent, root, 1);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.featureCard = (android.support.v7.widget.CardView) bindings[0];
        this.featureCard.setTag(null);
        this.featureContent = (android.widget.LinearLayout) bindings[6];
        this.featureIcon = (android.widget.ImageView) bindings[5];
        this.featureIcon.setTag(null);
        this.featureInfoButton = (android.widget.ImageButton) bindings[2];
        this.featureInfoButton.setTag(null);
        this.featureTitle = (android.widget.TextView) bindings[4];
        this.featureTitle.setTag(null);
        this.featureSubtitle = (android.widget.TextView) bindings[3];
        this.featureSubtitle.setTag(null);
        this.featureMenuButton = (android.widget.ImageButton) bindings[1];
        this.featureMenuButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is contained in both update masks, 0x9 and 0xf, so this refreshes every view on
            // the next pass.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 43 is the only variable id this layout accepts; any other id returns false.
        if (43 == variableId) {
            setFeatureData((TypicalFeatureViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setFeatureData(@Nullable TypicalFeatureViewModel featureData) {
        // Moves the change listener onto the new model in slot 0, so its property changes reach
        // onFeatureDataChanged.
        updateRegistration(0, featureData);
        this.featureData = featureData;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onFeatureDataChanged((TypicalFeatureViewModel) object, fieldId);
        }
        return false;
    }

    // maps the observed property ids to their dirty bits
    private boolean onFeatureDataChanged(TypicalFeatureViewModel FeatureData, int fieldId) {
        // Example: id 103 sets 0x2, which lies outside mask 0x9. The next pass leaves the title,
        // subtitle and icon alone and only recomputes the two buttons' selected states. Id 99,
        // through 0x4, has the same effect.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 103) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 99) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a change made during this pass sets new bits
        // and triggers another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With a null model every default holds: null texts, icon GONE and both buttons
        // unselected.
        java.lang.String FeatureDataTitle = null;
        boolean FeatureDataIsMarked = false;
        boolean FeatureDataIsNegated = false;
        java.lang.String FeatureDataSubtitle = null;
        int featureIconAndroidVisibleVisibilityViewGONE = 0;
        boolean FeatureDataNegationFeatureInfoButtonAndroidSelectedFalse = false;
        boolean FeatureDataInfo = false;
        boolean FeatureDataNegationFeatureMenuButtonAndroidSelectedFalse = false;
        TypicalFeatureViewModel FeatureData = featureData;

        if ((dirtyFlags & 0xfL) != 0) {


            // Read on any dirty bit, because both button states depend on it and are reapplied
            // under 0xf.
            if (FeatureData != null) {
                // read FeatureData.selected
                FeatureDataIsMarked = FeatureData.isSelected();
            }
            if (((dirtyFlags & 0x9L) != 0) && (FeatureData != null)) {
                // read FeatureData.hasDescription()
                FeatureDataInfo = FeatureData.hasDescription();
                // read FeatureData.featureName2
                FeatureDataTitle = FeatureData.getFeatureName();
                // read FeatureData.hpoId
                FeatureDataSubtitle = FeatureData.getHpoId();
            }
            // isPresent2 is read only when isSelected returned true, which can only happen with a
            // non-null model, so FeatureData is never null here.
            if (FeatureDataIsMarked) {
                // read FeatureData.present2, only needed while the feature is marked
                FeatureDataIsNegated = FeatureData.isPresent2();
            }

            // read FeatureData.selected ? FeatureData.present2 : false
            FeatureDataNegationFeatureMenuButtonAndroidSelectedFalse = ((FeatureDataIsMarked)) ? (FeatureDataIsNegated) : (false);
            // read FeatureData.selected ? !FeatureData.present2 : false
            FeatureDataNegationFeatureInfoButtonAndroidSelectedFalse = ((FeatureDataIsMarked)) ? (!FeatureDataIsNegated) : (false);
            // read FeatureData.hasDescription() ? View.VISIBLE : View.GONE
            featureIconAndroidVisibleVisibilityViewGONE = ((FeatureDataInfo) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        // The icon is shown only when hasDescription is true. The title gets getFeatureName and
        // the subtitle gets getHpoId.
        if ((dirtyFlags & 0x9L) != 0) {

            this.featureIcon.setVisibility(featureIconAndroidVisibleVisibilityViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.featureTitle, FeatureDataTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.featureSubtitle, FeatureDataSubtitle);
        }
        // Worked cases: selected with present2 true selects the menu button and not the info
        // button; selected with present2 false gives the reverse; not selected leaves both
        // unselected. At most one of the two buttons is ever selected.
        if ((dirtyFlags & 0xfL) != 0) {

            com.miterix.face2gene.bindings.FeaturesBindingAdapter.bindSelected(this.featureInfoButton, FeatureDataNegationFeatureInfoButtonAndroidSelectedFalse);
            com.miterix.face2gene.bindings.FeaturesBindingAdapter.bindSelected(this.featureMenuButton, FeatureDataNegationFeatureMenuButtonAndroidSelectedFalse);
        }
    }

    @NonNull
    public static FeatureItemBinding bind(@NonNull View view){
        // Uses the default DataBindingComponent from DataBindingUtil.
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Nullable
    public static FeatureItemBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Accepts only a root view tagged with the cell_feature_item layout. Any other tag,
        // including no tag, throws RuntimeException with the tag in the message.
        if (!"layout/cell_feature_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FeatureItemBinding(bindingComponent, view);
    }
}

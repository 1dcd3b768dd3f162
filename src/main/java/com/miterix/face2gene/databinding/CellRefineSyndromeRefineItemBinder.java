/*
 * Keeps one refine card in step with a SyndromeItemViewModel. The image, OMIM label and dismiss
 * action are read only when the model as a whole changes, while the background, name and diagnosis
 * toggle also redraw alone on their own property notifications. Setters and callbacks OR bits into
 * mDirtyFlags under the lock and request a rebind, and executeBindings takes and clears the mask,
 * calls only the getters whose group is dirty, then writes those views. With a null model, the
 * views and adapters receive null texts, resource 0 and ordinal 0.
 */
package com.miterix.face2gene.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miterix.face2gene.bindings.SyndromesBindingAdapter;
import com.miterix.face2gene.viewmodel.SyndromeItemViewModel;
import com.miterix.face2gene.viewmodels.BindingAdapters;

/**
 * Binds one refine row of cell_refine_syndrome_refine_item to a SyndromeItemViewModel in observer
 * slot 0. Property 122 refreshes the background, 124 the name and 121 the diagnosis toggle.
 */
@SuppressWarnings("all")
public class CellRefineSyndromeRefineItemBinder extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;

    // views
    public final CardView rootView;
    public final LinearLayout refineCard;
    public final ImageView syndromeImage;
    public final TextView syndromeName;
    public final TextView omimLabel;
    public final ImageButton refineToggle;
    public final ImageView refineAction;
    // variables
    private SyndromeItemViewModel mSyndrome;

    public CellRefineSyndromeRefineItemBinder(DataBindingComponent bindingComponent, View root) {
        // One observable slot, which setSyndrome fills.
        super(bindingComponent, root, 1);
        // Seven views in layout order, and each cast relies on the layout keeping that order.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.rootView = (CardView) bindings[0];
        this.rootView.setTag(null);
        this.refineCard = (LinearLayout) bindings[1];
        this.refineCard.setTag(null);
        this.syndromeImage = (ImageView) bindings[2];
        this.syndromeImage.setTag(null);
        this.syndromeName = (TextView) bindings[3];
        this.syndromeName.setTag(null);
        this.omimLabel = (TextView) bindings[4];
        this.omimLabel.setTag(null);
        this.refineToggle = (ImageButton) bindings[5];
        this.refineToggle.setTag(null);
        this.refineAction = (ImageView) bindings[6];
        this.refineAction.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is in every mask tested in executeBindings.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 119 is the only variable this row accepts; any other id returns false.
        if (119 == variableId) {
            setSyndrome((SyndromeItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSyndrome(SyndromeItemViewModel Syndrome) {
        // Switching models moves the observer, so updates to the syndrome this card showed before
        // stop redrawing it.
        updateRegistration(0, Syndrome);
        this.mSyndrome = Syndrome;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(119);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSyndrome((SyndromeItemViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSyndrome(SyndromeItemViewModel Syndrome, int fieldId) {
        // Field id 0 is the whole-object notification. 122 background 0x2, 124 name 0x4, 121
        // diagnosis 0x8.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 122) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 124) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 121) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // Other ids return false, so a change to the label, the image id or whether the card can
        // be dismissed shows only after the model is set again or notifies as a whole.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Read and cleared under the lock, so bits set during the pass wait for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SyndromeItemViewModel syndrome = mSyndrome;
        String syndromeOmimLabel = null;
        String syndromeIdText = null;
        boolean syndromeCanBeDismissed = false;
        // Resource 0 reaches setBackground whenever the model is null.
        int syndromeBackgroundRes = 0;
        String syndromeName2 = null;
        int syndromeDiagnosisTypeOrdinal = 0;

        // A name notification (124) leaves dirtyFlags at 0x4, so only 0x15 matches,
        // getSyndromeName2 alone is called, and only syndromeName is rewritten.
        if ((dirtyFlags & 0x11L) != 0 && syndrome != null) {
            // read syndrome.omimLabel, syndromeIdText and canBeDismissed()
            syndromeOmimLabel = syndrome.getOmimLabel();
            syndromeIdText = syndrome.getSyndromeIdText();
            syndromeCanBeDismissed = syndrome.canBeDismissed();
        }
        if ((dirtyFlags & 0x13L) != 0 && syndrome != null) {
            // read syndrome.backgroundRes
            syndromeBackgroundRes = syndrome.getBackgroundRes();
        }
        if ((dirtyFlags & 0x15L) != 0 && syndrome != null) {
            // read syndrome.syndromeName2
            syndromeName2 = syndrome.getSyndromeName2();
        }
        if ((dirtyFlags & 0x19L) != 0 && syndrome != null) {
            // read syndrome.diagnosisTypeOrdinal
            syndromeDiagnosisTypeOrdinal = syndrome.getDiagnosisTypeOrdinal();
        }
        // batch finished
        if ((dirtyFlags & 0x11L) != 0) {
            TextViewBindingAdapter.setText(this.omimLabel, syndromeOmimLabel);
            // The image adapter is given the syndrome id text.
            BindingAdapters.setCircularImageUrl(this.syndromeImage, syndromeIdText);
            // INVISIBLE keeps the action's space, so the card layout stays the same whether or not
            // the card can be dismissed.
            this.refineAction.setVisibility(syndromeCanBeDismissed ? View.VISIBLE : View.INVISIBLE);
        }
        if ((dirtyFlags & 0x13L) != 0) {
            BindingAdapters.setBackground(this.refineCard, syndromeBackgroundRes);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            TextViewBindingAdapter.setText(this.syndromeName, syndromeName2);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // The toggle receives the diagnosis type's ordinal as an int, which is 0 when no model
            // is set.
            SyndromesBindingAdapter.bindSyndromeDiagnosisLevel(this.refineToggle, syndromeDiagnosisTypeOrdinal);
        }
    }

    public static CellRefineSyndromeRefineItemBinder bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static CellRefineSyndromeRefineItemBinder bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry the cell_refine_syndrome_refine_item layout tag; another view or a
        // null tag throws.
        if (!"layout/cell_refine_syndrome_refine_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CellRefineSyndromeRefineItemBinder(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): syndrome
        flag 1 (0x2L): syndrome.backgroundRes
        flag 2 (0x4L): syndrome.syndromeName2
        flag 3 (0x8L): syndrome.diagnosisTypeOrdinal
        flag 4 (0x10L): null
    flag mapping end*/
}

/*
 * Binds a gene card to a SuggestedGeneViewModel that it observes. setGeneData registers the model
 * in slot 0, onGeneDataChanged maps property ids to dirty bits, and executeBindings applies what
 * changed. Bit 0x1 marks a replaced model, 0x2 the property with id 104, and 0x4 invalidateAll.
 * The name and description texts refresh only on 0x1 or 0x4, while the button's selected state is
 * re-read on any bit. The static bind methods check the root's layout tag before wrapping the
 * view.
 */
package com.miterix.face2gene.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.miterix.face2gene.R;
import com.miterix.face2gene.viewmodel.SuggestedGeneViewModel;

public class GeneItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // geneContent and geneIcon are found by id into slots 4 and 5, after the tagged views in
        // slots 0 to 3, and they keep their tags.
        sViewsWithIds.put(R.id.gene_list_item, 4);
        sViewsWithIds.put(R.id.i_icon, 5);
    }

    // views
    @NonNull
    public final android.support.v7.widget.CardView geneCard;
    @NonNull
    public final android.widget.LinearLayout geneContent;
    @NonNull
    public final android.widget.TextView geneName;
    @NonNull
    public final android.widget.TextView geneDescription;
    @NonNull
    public final android.widget.ImageButton geneButton;
    @NonNull
    public final android.widget.ImageView geneIcon;
    // variables
    @Nullable
    private SuggestedGeneViewModel geneData;
    // status bits
    private long mDirtyFlags = 0xffffffffffffffffL;

    public GeneItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One observed object: the gene model in slot 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.geneCard = (android.support.v7.widget.CardView) bindings[0];
        this.geneCard.setTag(null);
        this.geneContent = (android.widget.LinearLayout) bindings[4];
        this.geneName = (android.widget.TextView) bindings[2];
        this.geneName.setTag(null);
        this.geneDescription = (android.widget.TextView) bindings[3];
        this.geneDescription.setTag(null);
        this.geneButton = (android.widget.ImageButton) bindings[1];
        this.geneButton.setTag(null);
        this.geneIcon = (android.widget.ImageView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is inside both masks, 0x5 and 0x7, so every view is set on the next pass.
            mDirtyFlags = 0x4L;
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
        // 52 is the gene model variable id; any other id returns false.
        if (52 == variableId) {
            setGeneData((SuggestedGeneViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setGeneData(@Nullable SuggestedGeneViewModel geneData) {
        // Moves the listener onto the new model, so its property changes arrive through
        // onFieldChange with slot 0.
        updateRegistration(0, geneData);
        this.geneData = geneData;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(52);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onGeneDataChanged((SuggestedGeneViewModel) object, fieldId);
        }
        return false;
    }

    // maps the observed property ids to their dirty bits
    private boolean onGeneDataChanged(SuggestedGeneViewModel GeneData, int fieldId) {
        // Example: id 104 sets 0x2, which is outside mask 0x5. Only isSelectedGene is re-read and
        // bindSelected is reapplied, and the texts stay as they are.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 104) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means bits set during this pass trigger another
        // pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String GeneDataGene = null;
        java.lang.String GeneDataGenePhenotype = null;
        boolean GeneDataIsSelected = false;
        SuggestedGeneViewModel GeneData = geneData;

        if ((dirtyFlags & 0x7L) != 0) {


            // getGeneName and getOmimLabel are re-read only when the model was replaced or
            // everything was invalidated.
            if (((dirtyFlags & 0x5L) != 0) && (GeneData != null)) {
                // read GeneData.geneName
                GeneDataGene = GeneData.getGeneName();
                // read GeneData.omimLabel
                GeneDataGenePhenotype = GeneData.getOmimLabel();
            }
            // Read for any dirty bit. A null model leaves the value false, so the button shows as
            // unselected.
            if (GeneData != null) {
                // read GeneData.isSelectedGene
                GeneDataIsSelected = GeneData.isSelectedGene();
            }
        }

        if ((dirtyFlags & 0x5L) != 0) {

            // geneName receives gene and geneDescription receives genePhenotype. Both are set to
            // null when there is no view model.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.geneName, GeneDataGene);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.geneDescription, GeneDataGenePhenotype);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // This is the same FeaturesBindingAdapter.bindSelected call that FeatureItemBinding
            // uses for its two buttons.
            com.miterix.face2gene.bindings.FeaturesBindingAdapter.bindSelected(this.geneButton, GeneDataIsSelected);
        }
    }

    @NonNull
    public static GeneItemBinding bind(@NonNull View view){
        // Uses DataBindingUtil's default component.
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Nullable
    public static GeneItemBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only a root tagged with the cell_gene_item layout is accepted; a missing or different
        // tag throws RuntimeException naming the tag.
        if (!"layout/cell_gene_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new GeneItemBinding(bindingComponent, view);
    }
}

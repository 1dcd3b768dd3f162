/*
 * Binds the About section of a syndrome details screen to a plain Syndrome model. setSyndrome
 * stores the model and schedules a pass, and executeBindings reads three identifiers from it to
 * show or hide four views depending on whether each identifier is present. The model is not
 * observed: the constructor reserves no field slots and onFieldChange always returns false. Edits
 * made inside a Syndrome after it is set therefore appear only after setSyndrome or invalidateAll
 * is called again. Bit 0x1 marks a new model and bit 0x2 a full invalidation, and both fall inside
 * the single 0x3 mask.
 */
package com.miterix.face2gene.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.miterix.face2gene.R;
import com.miterix.face2gene.models.Syndrome;

public class FragmentCaseSyndromeDetailsAboutBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.syndrome_details_container, 10);
        sViewsWithIds.put(R.id.syndrome_photo_hlist, 11);
        sViewsWithIds.put(R.id.synonyms, 12);
        sViewsWithIds.put(R.id.omim_text, 13);
        sViewsWithIds.put(R.id.gene_text, 14);
        sViewsWithIds.put(R.id.location_text, 15);
        sViewsWithIds.put(R.id.inheritance_mode_group, 16);
        sViewsWithIds.put(R.id.inheritance_mode_text, 17);
        sViewsWithIds.put(R.id.external_group, 18);
        sViewsWithIds.put(R.id.external_gtr, 19);
        sViewsWithIds.put(R.id.description_group, 20);
        sViewsWithIds.put(R.id.syndrome_desc_text, 21);
        sViewsWithIds.put(R.id.no_data_container, 22);
        sViewsWithIds.put(R.id.no_data_text, 23);
    }

    @NonNull
    public final LinearLayout descriptionGroup;
    @NonNull
    public final TextView descriptionLabel;
    @NonNull
    public final LinearLayout externalGroup;
    @NonNull
    public final TextView externalGtrValue;
    @NonNull
    public final TextView geneText;
    @NonNull
    public final TextView geneValue;
    @NonNull
    public final LinearLayout inheritanceGroup;
    @NonNull
    public final LinearLayout inheritanceModeGroup;
    @NonNull
    public final TextView inheritanceModeText;
    @NonNull
    public final LinearLayout detailsContainer;
    @NonNull
    public final ScrollView detailsScrollView;
    @NonNull
    public final TextView locationText;
    @NonNull
    public final TextView locationValue;
    @NonNull
    public final TextView noDataText;
    @NonNull
    public final FrameLayout noDataContainer;
    @NonNull
    public final TextView omimText;
    @NonNull
    public final TextView omimValue;
    @NonNull
    public final TextView syndromeDescText;
    @NonNull
    public final RecyclerView syndromePhotoList;
    @NonNull
    public final TextView synonymsText;
    @NonNull
    public final LinearLayout synonymsGroup;
    @NonNull
    private final FrameLayout rootFrame;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final LinearLayout optionsGroup;
    /**
     * Holds -1 until the constructor's invalidateAll sets it to 0x2.
     */
    private long mDirtyFlags = -1;
    private Syndrome mSyndrome;

    public FragmentCaseSyndromeDetailsAboutBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observed slots: the Syndrome is held as a plain value and is never registered for
        // change callbacks.
        super(bindingComponent, root, 0);
        // Builds the 24-slot view array the fields below are cast from; each cast must match the
        // view type at that slot or the constructor throws ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds);
        this.descriptionGroup = (LinearLayout) bindings[20];
        this.descriptionLabel = (TextView) bindings[9];
        this.descriptionLabel.setTag(null);
        this.externalGroup = (LinearLayout) bindings[18];
        this.externalGtrValue = (TextView) bindings[19];
        this.geneText = (TextView) bindings[14];
        this.geneValue = (TextView) bindings[7];
        this.geneValue.setTag(null);
        this.inheritanceGroup = (LinearLayout) bindings[16];
        this.inheritanceModeGroup = (LinearLayout) bindings[4];
        this.inheritanceModeGroup.setTag(null);
        this.inheritanceModeText = (TextView) bindings[17];
        this.detailsContainer = (LinearLayout) bindings[3];
        this.detailsContainer.setTag(null);
        this.detailsScrollView = (ScrollView) bindings[10];
        this.locationText = (TextView) bindings[15];
        this.locationValue = (TextView) bindings[8];
        this.locationValue.setTag(null);
        this.noDataText = (TextView) bindings[23];
        this.noDataContainer = (FrameLayout) bindings[22];
        this.omimText = (TextView) bindings[13];
        this.omimValue = (TextView) bindings[6];
        this.omimValue.setTag(null);
        this.optionsGroup = (LinearLayout) bindings[2];
        this.optionsGroup.setTag(null);
        this.rootFrame = (FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        this.rootLayout = (LinearLayout) bindings[1];
        this.rootLayout.setTag(null);
        this.syndromeDescText = (TextView) bindings[21];
        this.syndromePhotoList = (RecyclerView) bindings[11];
        this.synonymsGroup = (LinearLayout) bindings[5];
        this.synonymsGroup.setTag(null);
        this.synonymsText = (TextView) bindings[12];
        setRootTag(root);
        invalidateAll();
    }


    @NonNull
    public static FragmentCaseSyndromeDetailsAboutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentCaseSyndromeDetailsAboutBinding bind(@NonNull View view, DataBindingComponent bindingComponent) {
        // Throws unless the view carries this layout's tag, including when the tag is null.
        if (!"layout/fragment_case_syndrome_details_about_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentCaseSyndromeDetailsAboutBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only invalidateAll sets 0x2, and the 0x3 mask includes it, so a full invalidation
            // rebinds exactly as a new syndrome does.
            mDirtyFlags = 0x2;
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
        // Only variable id 119 belongs to this layout; any other id returns false and changes
        // nothing.
        if (119 == variableId) {
            setSyndrome((Syndrome) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setSyndrome(@Nullable Syndrome Syndrome) {
        // No updateRegistration is made here, so this call, not later edits of the Syndrome, is
        // what marks the binding dirty.
        this.mSyndrome = Syndrome;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(119);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No slot is reserved and nothing is registered, so this binding never reacts to field
        // changes.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final Syndrome syndrome = mSyndrome;
        // The identifiers stay null when the syndrome is null or no 0x3 bit is set, and null then
        // counts as missing.
        String syndromeNbkId = null;
        String syndromePossumUrl = null;
        String syndromeOmimId = null;
        if ((dirtyFlags & 0x3L) != 0 && syndrome != null) {
            syndromeNbkId = syndrome.getNbkId();
            syndromePossumUrl = syndrome.getPossumUrl();
            syndromeOmimId = syndrome.getOmimId();
        }
        // Null and empty strings are treated alike. For example, a syndrome with omimId "" and a
        // non-empty nbkId keeps descriptionLabel visible and hides geneValue and locationValue.
        final boolean nbkIdMissing = syndromeNbkId == null || syndromeNbkId.isEmpty();
        final boolean omimIdMissing = syndromeOmimId == null || syndromeOmimId.isEmpty();
        final boolean possumUrlMissing = syndromePossumUrl == null || syndromePossumUrl.isEmpty();

        // The visibility calls run only when a 0x3 bit is set, so the missing flags computed from
        // null placeholders are never applied on a pass with no flags.
        if ((dirtyFlags & 0x3L) != 0) {
            // Views are hidden when the matching syndrome data is missing
            this.descriptionLabel.setVisibility(nbkIdMissing ? View.GONE : View.VISIBLE);
            this.geneValue.setVisibility(omimIdMissing ? View.GONE : View.VISIBLE);
            this.locationValue.setVisibility(omimIdMissing ? View.GONE : View.VISIBLE);
            // omimValue's visibility follows getPossumUrl.
            this.omimValue.setVisibility(possumUrlMissing ? View.GONE : View.VISIBLE);
        }
    }

}

/*
 * Binds the gene detail screen. It keeps the views found in the inflated layout, holds two view
 * models, and writes their values into text views, visibilities and a checkbox. Setters and change
 * callbacks only set bits in mDirtyFlags and request a rebind; executeBindings later takes and
 * clears those bits and updates only the views whose inputs changed. The SuggestedGeneViewModel is
 * observed through slot 0 and drives the favorite checkbox and the fallback summary. The
 * GeneDetailsViewModel is not observed, so it is re-read only when set again or on invalidateAll.
 * Instances come from the static bind methods, which check the root view's tag first.
 */
package com.miterix.face2gene.databinding;

import android.view.View;

import com.miterix.face2gene.R;

public class GeneDetailFragmentBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Holds views that have an id but no bound value. gene_no_data_container lands in slot 20 of
     * the bindings array, which is why noDataContainer is the only view below not cleared with
     * setTag(null).
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.gene_no_data_container, 20);
    }

    // views
    public final android.widget.TextView geneNameText;
    public final android.widget.TextView geneNameLabel;
    public final android.widget.TextView summaryText;
    public final android.widget.TextView descriptionText;
    public final android.widget.TextView symptomsText;
    public final android.widget.TextView symptomsLabel;
    public final android.widget.FrameLayout detailsContainer;
    public final android.widget.TextView causesText;
    public final android.widget.TextView causesLabel;
    public final android.widget.CheckBox favoriteCheckBox;
    public final android.widget.TextView notesText;
    public final android.widget.TextView descriptionLabel;
    public final android.widget.TextView titleText;
    public final android.widget.TextView titleLabel;
    public final android.widget.TextView prevalenceText;
    public final android.widget.TextView prevalenceLabel;
    public final android.widget.FrameLayout noDataContainer;
    public final android.widget.TextView introText;
    private final android.widget.LinearLayout mboundView0;
    /**
     * Its visibility is always the opposite of detailsContainer's, so exactly one of the two shows
     * after a details pass.
     */
    private final android.widget.ScrollView mboundView5;
    private final android.widget.LinearLayout mboundView6;
    // variables
    private com.miterix.face2gene.viewmodel.SuggestedGeneViewModel mGeneDetailModel;
    /**
     * Never registered for change callbacks, so changes inside this object reach the views only
     * after setGeneDetailInfo or invalidateAll.
     */
    private com.miterix.face2gene.viewmodel.GeneDetailsViewModel mGeneDetailInfo;

    /**
     * Bits of pending work: 0x1 model replaced or all its fields changed, 0x2 details replaced,
     * 0x4 the model's field 104 changed, 0x8 full refresh. It starts as all ones, so
     * hasPendingBindings is true until the constructor's invalidateAll narrows it to 0x8.
     */
    private long mDirtyFlags = -1L;

    public GeneDetailFragmentBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observable slot, the slot 0 that setGeneDetailModel registers.
        super(bindingComponent, root, 1);
        // mapBindings fills 21 slots from the tagged layout. Each cast index below must match the
        // layout's tag for that view, or the cast fails or the wrong view is bound.
        final Object[] bindings = mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds);
        this.geneNameText = (android.widget.TextView) bindings[18];
        // Clearing the tag that mapBindings used to find the view leaves the view's tag free for
        // other use.
        this.geneNameText.setTag(null);
        this.geneNameLabel = (android.widget.TextView) bindings[17];
        this.geneNameLabel.setTag(null);
        this.summaryText = (android.widget.TextView) bindings[1];
        this.summaryText.setTag(null);
        this.descriptionText = (android.widget.TextView) bindings[8];
        this.descriptionText.setTag(null);
        this.symptomsText = (android.widget.TextView) bindings[14];
        this.symptomsText.setTag(null);
        this.symptomsLabel = (android.widget.TextView) bindings[13];
        this.symptomsLabel.setTag(null);
        this.detailsContainer = (android.widget.FrameLayout) bindings[3];
        this.detailsContainer.setTag(null);
        this.causesText = (android.widget.TextView) bindings[12];
        this.causesText.setTag(null);
        this.causesLabel = (android.widget.TextView) bindings[11];
        this.causesLabel.setTag(null);
        this.favoriteCheckBox = (android.widget.CheckBox) bindings[2];
        this.favoriteCheckBox.setTag(null);
        this.notesText = (android.widget.TextView) bindings[19];
        this.notesText.setTag(null);
        this.descriptionLabel = (android.widget.TextView) bindings[7];
        this.descriptionLabel.setTag(null);
        this.titleText = (android.widget.TextView) bindings[10];
        this.titleText.setTag(null);
        this.titleLabel = (android.widget.TextView) bindings[9];
        this.titleLabel.setTag(null);
        this.prevalenceText = (android.widget.TextView) bindings[16];
        this.prevalenceText.setTag(null);
        this.prevalenceLabel = (android.widget.TextView) bindings[15];
        this.prevalenceLabel.setTag(null);
        this.noDataContainer = (android.widget.FrameLayout) bindings[20];
        this.introText = (android.widget.TextView) bindings[4];
        this.introText.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView5 = (android.widget.ScrollView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.LinearLayout) bindings[6];
        this.mboundView6.setTag(null);
        setRootTag(root);
        // Schedules a first full pass, so every view is filled even before any variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR. 0x8 lies in each mask executeBindings tests
                // (0xd, 0xb and 0xa all contain it), so the next pass rewrites every bound view.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit counts, including the all-ones start value and bits set by a change that
            // arrived during a pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 52 goes to setGeneDetailModel and 54 to setGeneDetailInfo. Any other id returns false so
        // the caller learns this layout has no such variable; a value of the wrong type fails the
        // cast.
        if (52 == variableId) {
            setGeneDetailModel((com.miterix.face2gene.viewmodel.SuggestedGeneViewModel) variable);
        }
        else if (54 == variableId) {
            setGeneDetailInfo((com.miterix.face2gene.viewmodel.GeneDetailsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setGeneDetailModel(com.miterix.face2gene.viewmodel.SuggestedGeneViewModel GeneDetailModel) {
        // Registering before storing moves the observer from the old model to the new one, so its
        // later property changes arrive in onFieldChange with localFieldId 0.
        updateRegistration(0, GeneDetailModel);
        this.mGeneDetailModel = GeneDetailModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding are told first. requestRebind then schedules executeBindings
        // instead of running it, so setting both variables in a row still costs one pass.
        notifyPropertyChanged(52);
        super.requestRebind();
    }
    public void setGeneDetailInfo(com.miterix.face2gene.viewmodel.GeneDetailsViewModel GeneDetailInfo) {
        this.mGeneDetailInfo = GeneDetailInfo;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is registered, so any other slot returns false and asks for no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeGeneDetailModel((com.miterix.face2gene.viewmodel.SuggestedGeneViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeGeneDetailModel(com.miterix.face2gene.viewmodel.SuggestedGeneViewModel GeneDetailModel, int fieldId) {
        // fieldId 0 means all fields changed and maps to 0x1, which reruns both the checkbox and
        // the summary. fieldId 104 maps to 0x4, which only the 0xd mask holds, so only the
        // checkbox is refreshed. Returning true makes the base class schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 104) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock means a setter running during this pass
            // adds bits for the next pass instead of having them wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.miterix.face2gene.viewmodel.SuggestedGeneViewModel geneDetailModel = mGeneDetailModel;
        com.miterix.face2gene.viewmodel.GeneDetailsViewModel geneDetailInfo = mGeneDetailInfo;
        boolean geneDetailModelSelected = false;
        java.lang.String geneDetailInfoIntroduction = null;
        java.lang.String geneDetailInfoPrevalence = null;
        java.lang.String geneDetailInfoNotes = null;
        java.lang.String geneDetailInfoDescription = null;
        java.lang.String geneDetailInfoCauses = null;
        java.lang.String geneDetailInfoSymptoms = null;
        java.lang.String geneDetailInfoGeneName = null;
        java.lang.String geneDetailInfoTitle = null;
        boolean geneDetailInfoNoDetails = false;
        boolean geneDetailInfoNull = false;
        int prevalenceVisibility = 0;
        int notesVisibility = 0;
        int descriptionVisibility = 0;
        int causesVisibility = 0;
        int symptomsVisibility = 0;
        int geneNameVisibility = 0;
        int titleVisibility = 0;
        int detailsContainerVisibility = 0;
        int mboundView5Visibility = 0;
        java.lang.String summary = null;

        // 0xd is 0x1, 0x4 and 0x8. The selection is read only when the model was replaced, its
        // field 104 changed, or on a full refresh; a null model leaves the checkbox unchecked.
        if ((dirtyFlags & 0xdL) != 0) {
            if (geneDetailModel != null) {
                geneDetailModelSelected = geneDetailModel.isSelectedGene();
            }
        }
        // 0xb covers the model, the details and a full refresh, because the summary depends on
        // both objects. The inner 0xa covers only the details and a full refresh, which feed every
        // other text and visibility.
        if ((dirtyFlags & 0xbL) != 0) {
            if ((dirtyFlags & 0xaL) != 0) {

                // Each getter feeds the view named in its local, for example getReferences fills
                // prevalenceText and getMapLocation fills causesText. With null details every text
                // stays null and hasNoDetails stays false.
                if (geneDetailInfo != null) {
                    geneDetailInfoIntroduction = geneDetailInfo.getDescriptionText();
                    geneDetailInfoPrevalence = geneDetailInfo.getReferences();
                    geneDetailInfoNotes = geneDetailInfo.getSummary();
                    geneDetailInfoDescription = geneDetailInfo.getGeneType();
                    geneDetailInfoCauses = geneDetailInfo.getMapLocation();
                    geneDetailInfoNoDetails = geneDetailInfo.hasNoDetails();
                    geneDetailInfoSymptoms = geneDetailInfo.getSynonyms();
                    geneDetailInfoGeneName = geneDetailInfo.getSymbol();
                    geneDetailInfoTitle = geneDetailInfo.getDesignations();
                }
                if(geneDetailInfoNoDetails) {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x10000L;
                }

                // An empty value hides its section, but a null one does not, because the empty
                // check stays false. Example: getReferences returning an empty string makes
                // prevalenceVisibility GONE, while returning null leaves prevalenceText and
                // prevalenceLabel visible with no text.
                boolean geneDetailInfoPrevalenceIsEmpty = false;
                if (geneDetailInfoPrevalence != null) {
                    geneDetailInfoPrevalenceIsEmpty = geneDetailInfoPrevalence.isEmpty();
                }
                if((dirtyFlags & 0xaL) != 0) {
                    if(geneDetailInfoPrevalenceIsEmpty) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }

                boolean geneDetailInfoNotesIsEmpty = false;
                if (geneDetailInfoNotes != null) {
                    geneDetailInfoNotesIsEmpty = geneDetailInfoNotes.isEmpty();
                }
                if((dirtyFlags & 0xaL) != 0) {
                    if(geneDetailInfoNotesIsEmpty) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }

                boolean geneDetailInfoDescriptionIsEmpty = false;
                if (geneDetailInfoDescription != null) {
                    geneDetailInfoDescriptionIsEmpty = geneDetailInfoDescription.isEmpty();
                }
                if((dirtyFlags & 0xaL) != 0) {
                    if(geneDetailInfoDescriptionIsEmpty) {
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x400000L;
                    }
                }

                boolean geneDetailInfoCausesIsEmpty = false;
                if (geneDetailInfoCauses != null) {
                    geneDetailInfoCausesIsEmpty = geneDetailInfoCauses.isEmpty();
                }
                if((dirtyFlags & 0xaL) != 0) {
                    if(geneDetailInfoCausesIsEmpty) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }

                // hasNoDetails true shows detailsContainer and hides the ScrollView. Null details
                // count as false, so the ScrollView shows with empty fields.
                detailsContainerVisibility = ((geneDetailInfoNoDetails) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                mboundView5Visibility = ((geneDetailInfoNoDetails) ? (android.view.View.GONE) : (android.view.View.VISIBLE));

                boolean geneDetailInfoSymptomsIsEmpty = false;
                if (geneDetailInfoSymptoms != null) {
                    geneDetailInfoSymptomsIsEmpty = geneDetailInfoSymptoms.isEmpty();
                }
                if((dirtyFlags & 0xaL) != 0) {
                    if(geneDetailInfoSymptomsIsEmpty) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }

                boolean geneDetailInfoGeneNameIsEmpty = false;
                if (geneDetailInfoGeneName != null) {
                    geneDetailInfoGeneNameIsEmpty = geneDetailInfoGeneName.isEmpty();
                }
                if((dirtyFlags & 0xaL) != 0) {
                    if(geneDetailInfoGeneNameIsEmpty) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }

                boolean geneDetailInfoTitleIsEmpty = false;
                if (geneDetailInfoTitle != null) {
                    geneDetailInfoTitleIsEmpty = geneDetailInfoTitle.isEmpty();
                }
                if((dirtyFlags & 0xaL) != 0) {
                    if(geneDetailInfoTitleIsEmpty) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }

                prevalenceVisibility = ((geneDetailInfoPrevalenceIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                notesVisibility = ((geneDetailInfoNotesIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                descriptionVisibility = ((geneDetailInfoDescriptionIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                causesVisibility = ((geneDetailInfoCausesIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                symptomsVisibility = ((geneDetailInfoSymptomsIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                geneNameVisibility = ((geneDetailInfoGeneNameIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                titleVisibility = ((geneDetailInfoTitleIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }

            // This runs whenever 0xb is set, even when only the model changed, because the summary
            // choice below needs it.
            geneDetailInfoNull = (geneDetailInfo) == (null);
            if((dirtyFlags & 0xbL) != 0) {
                if(geneDetailInfoNull) {
                        dirtyFlags |= 0x200000L;
                }
                else {
                        dirtyFlags |= 0x100000L;
                }
            }
        }
        // without gene details the summary falls back to the suggested gene's name, as a suggested
        // gene carries no summary
        java.lang.String geneDetailModelSummary = null;
        // Bits 0x200000 and 0x100000 never both apply in one pass, so at most one of the two reads
        // runs. Example: details null sets 0x200000 and the model's gene name is used; if the model
        // is also null, summaryText gets null.
        if ((dirtyFlags & 0x200000L) != 0 && geneDetailModel != null) {
            geneDetailModelSummary = geneDetailModel.getGeneName();
        }
        java.lang.String geneDetailInfoSummary = null;
        // With details present, the summary is getSummary, the same value notesText shows.
        if ((dirtyFlags & 0x100000L) != 0 && geneDetailInfo != null) {
            geneDetailInfoSummary = geneDetailInfo.getSummary();
        }
        if ((dirtyFlags & 0xbL) != 0) {
            // Example: when details are set, summaryText shows their summary even if the model is
            // null, and the model's gene name is ignored.
            summary = ((geneDetailInfoNull) ? (geneDetailModelSummary) : (geneDetailInfoSummary));
        }

        // Each text is written together with its visibility, and each label shares the visibility
        // of its text, so a hidden value also hides its heading. introText gets text but its
        // visibility is never changed here.
        if ((dirtyFlags & 0xaL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.geneNameText, geneDetailInfoGeneName);
            this.geneNameText.setVisibility(geneNameVisibility);
            this.geneNameLabel.setVisibility(geneNameVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionText, geneDetailInfoDescription);
            this.descriptionText.setVisibility(descriptionVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.symptomsText, geneDetailInfoSymptoms);
            this.symptomsText.setVisibility(symptomsVisibility);
            this.symptomsLabel.setVisibility(symptomsVisibility);
            this.detailsContainer.setVisibility(detailsContainerVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.causesText, geneDetailInfoCauses);
            this.causesText.setVisibility(causesVisibility);
            this.causesLabel.setVisibility(causesVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.notesText, geneDetailInfoNotes);
            this.notesText.setVisibility(notesVisibility);
            this.descriptionLabel.setVisibility(descriptionVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, geneDetailInfoTitle);
            this.titleText.setVisibility(titleVisibility);
            this.titleLabel.setVisibility(titleVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.prevalenceText, geneDetailInfoPrevalence);
            this.prevalenceText.setVisibility(prevalenceVisibility);
            this.prevalenceLabel.setVisibility(prevalenceVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.introText, geneDetailInfoIntroduction);
            this.mboundView5.setVisibility(mboundView5Visibility);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.summaryText, summary);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // Runs on the 0xd bits alone, so a change to the model's field 104 updates the
            // checkbox without touching any text.
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.favoriteCheckBox, geneDetailModelSelected);
        }
    }

    public static GeneDetailFragmentBinding bind(android.view.View view) {
        // Delegates with the default binding component from DataBindingUtil.
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static GeneDetailFragmentBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag string. On a mismatch a RuntimeException naming
        // the found tag is thrown before any view is cast.
        if (!"layout/fragment_gene_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new GeneDetailFragmentBinding(bindingComponent, view);
    }
}

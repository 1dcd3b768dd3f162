/*
 * Fills a feature detail screen from two objects. A details object supplies the text and
 * visibility of several label pairs and switches between a scroll view and a content frame. A
 * selection object drives a label and two check boxes. Setters and change events from the observed
 * selection set bits in mDirtyFlags and request a rebind. executeBindings snapshots and clears
 * those bits, calls only the getters whose bits are set, and writes only the view groups those
 * bits cover. The details object is not registered for change events, so its updates appear only
 * after setDetails or invalidateAll.
 */
package com.miterix.face2gene.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.miterix.face2gene.R;
import com.miterix.face2gene.viewmodel.FeatureDetailsViewModel;
import com.miterix.face2gene.viewmodel.TypicalFeatureViewModel;

public class FeatureDetailBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    // views
    public final CheckBox featureCheckBox;
    public final TextView titleText;
    public final TextView titleTextSecondary;
    public final TextView valueText;
    public final TextView valueTextSecondary;
    public final ImageView featureImage;
    public final TextView selectionLabel;
    public final TextView descriptionText;
    public final TextView descriptionTextSecondary;
    public final TextView detailText;
    public final TextView detailTextSecondary;
    public final TextView summaryText;
    public final TextView summaryTextSecondary;
    public final CheckBox selectionCheckBox;
    public final FrameLayout progressBar;
    public final FrameLayout contentFrame;
    public final TextView footerText;
    private final LinearLayout mboundView0;
    /**
     * Shown only when details exist; contentFrame takes its place otherwise.
     */
    private final ScrollView scrollView;
    // variables
    private FeatureDetailsViewModel mDetails;
    private TypicalFeatureViewModel mSelection;
    /**
     * Two views found by layout id, in slots 17 and 18; they get no values here and keep their
     * tags.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.feature_details_progress_bar, 17);
        sViewsWithIds.put(R.id.feature_details_feature_image, 18);
    }

    public FeatureDetailBinding(DataBindingComponent bindingComponent, View root) {
        // One observed field, slot 0, used for the selection object.
        super(bindingComponent, root, 1);
        // Nineteen slots, 0 to 18; the root is slot 0.
        final Object[] bindings = mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds);
        this.featureCheckBox = (android.widget.CheckBox) bindings[3];
        this.featureCheckBox.setTag(null);
        this.titleText = (android.widget.TextView) bindings[12];
        this.titleText.setTag(null);
        this.titleTextSecondary = (android.widget.TextView) bindings[11];
        this.titleTextSecondary.setTag(null);
        this.valueText = (android.widget.TextView) bindings[16];
        this.valueText.setTag(null);
        this.valueTextSecondary = (android.widget.TextView) bindings[15];
        this.valueTextSecondary.setTag(null);
        this.featureImage = (android.widget.ImageView) bindings[18];
        this.selectionLabel = (android.widget.TextView) bindings[1];
        this.selectionLabel.setTag(null);
        this.descriptionText = (android.widget.TextView) bindings[10];
        this.descriptionText.setTag(null);
        this.descriptionTextSecondary = (android.widget.TextView) bindings[9];
        this.descriptionTextSecondary.setTag(null);
        this.detailText = (android.widget.TextView) bindings[14];
        this.detailText.setTag(null);
        this.detailTextSecondary = (android.widget.TextView) bindings[13];
        this.detailTextSecondary.setTag(null);
        this.summaryText = (android.widget.TextView) bindings[8];
        this.summaryText.setTag(null);
        this.summaryTextSecondary = (android.widget.TextView) bindings[7];
        this.summaryTextSecondary.setTag(null);
        this.selectionCheckBox = (android.widget.CheckBox) bindings[2];
        this.selectionCheckBox.setTag(null);
        this.progressBar = (android.widget.FrameLayout) bindings[17];
        this.contentFrame = (android.widget.FrameLayout) bindings[4];
        this.contentFrame.setTag(null);
        this.footerText = (android.widget.TextView) bindings[5];
        this.footerText.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.scrollView = (android.widget.ScrollView) bindings[6];
        this.scrollView.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with bit 0x10, which lies inside the 0x12, 0x1d and
        // 0x11 masks, so the first pass writes every view group.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 45 sets details and id 43 sets selection; any other id returns false.
        if (45 == variableId) {
            setDetails((FeatureDetailsViewModel) variable);
        }
        else if (43 == variableId) {
            setSelection((TypicalFeatureViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stored without registration, so later changes inside the details object stay off screen
     * until this is called again or invalidateAll runs.
     */
    public void setDetails(FeatureDetailsViewModel Details) {
        this.mDetails = Details;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }
    public void setSelection(TypicalFeatureViewModel Selection) {
        // Moves the slot-0 observation onto the new selection object, so its change events come
        // back through onFieldChange.
        updateRegistration(0, Selection);
        this.mSelection = Selection;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onSelectionChanged((TypicalFeatureViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onSelectionChanged(TypicalFeatureViewModel Selection, int fieldId) {
        // Field 0 marks the whole selection dirty with 0x1. Fields 103 and 99 set 0x4 and 0x8,
        // which are inside the 0x1d check-box mask but not the 0x11 label mask. So those two
        // fields refresh the check boxes while the label keeps its text.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 103) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 99) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a change that arrives mid-pass leaves fresh bits
        // for the next pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        FeatureDetailsViewModel details = mDetails;
        TypicalFeatureViewModel selection = mSelection;
        // Texts start as null and visibilities as 0, which is VISIBLE; when details is null, every
        // text stays null and every visibility stays VISIBLE.
        String detailsEomDefinition = null;
        String detailsHpoTerm = null;
        String detailsDescription = null;
        String detailsEomTitle2 = null;
        String detailsEomSynonyms2 = null;
        String detailsEomComments2 = null;
        String detailsErrorText = null;
        // details.hasNoDetails() ? View.GONE : View.VISIBLE
        int detailsHasNoDetailsGONEViewVISIBLE = 0;
        // details.hasNoDetails() ? View.VISIBLE : View.GONE
        int detailsHasNoDetailsVISIBLEViewGONE = 0;
        // Each of these five holds GONE when its text is exactly empty and VISIBLE otherwise, null
        // included.
        int detailsEomDefinitionEmptyGONEViewVISIBLE = 0;
        int detailsHpoTermEmptyGONEViewVISIBLE = 0;
        int detailsDescriptionEmptyGONEViewVISIBLE = 0;
        int detailsEomTitle2EmptyGONEViewVISIBLE = 0;
        int detailsEomSynonyms2EmptyGONEViewVISIBLE = 0;

        // 0x12 is the details bit 0x2 plus the invalidate bit 0x10; the details getters are called
        // only when one of them is set.
        if((dirtyFlags & 0x12L) != 0) {
            boolean detailsHasNoDetails = false;
            if (details != null) {
                detailsEomDefinition = details.getEomDefinition();
                detailsHpoTerm = details.getHpoText();
                detailsDescription = details.getFeatureDescription();
                detailsHasNoDetails = details.hasNoDetails();
                detailsEomTitle2 = details.getEomTitle();
                detailsEomSynonyms2 = details.getEomSynonyms();
                detailsEomComments2 = details.getEomComments();
                detailsErrorText = details.getErrorText();
            }
            if((dirtyFlags & 0x12L) != 0) {
                // Bits ORed here and in the blocks below go into the local copy only, recording
                // which branch was taken; they never reach mDirtyFlags, so they do not carry into
                // the next pass.
                if(detailsHasNoDetails) {
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x100000L;
                }
                else {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x80000L;
                }
            }
            // a null text counts as not empty
            boolean detailsEomDefinitionEmpty = (detailsEomDefinition) != (null) ? detailsEomDefinition.isEmpty() : false;
            if((dirtyFlags & 0x12L) != 0) {
                if(detailsEomDefinitionEmpty) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
            // Example: an HPO text of "" gives true and hides both valueText and
            // valueTextSecondary, while null gives false and leaves them visible with no text.
            boolean detailsHpoTermEmpty = (detailsHpoTerm) != (null) ? detailsHpoTerm.isEmpty() : false;
            if((dirtyFlags & 0x12L) != 0) {
                if(detailsHpoTermEmpty) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
            boolean detailsDescriptionEmpty = (detailsDescription) != (null) ? detailsDescription.isEmpty() : false;
            if((dirtyFlags & 0x12L) != 0) {
                if(detailsDescriptionEmpty) {
                        dirtyFlags |= 0x400000L;
                }
                else {
                        dirtyFlags |= 0x200000L;
                }
            }
            // When hasNoDetails is true, the content frame is shown and the scroll view is hidden;
            // when it is false, the reverse happens, so exactly one of the two is visible after
            // this block.
            detailsHasNoDetailsGONEViewVISIBLE = ((detailsHasNoDetails) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            detailsHasNoDetailsVISIBLEViewGONE = ((detailsHasNoDetails) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            boolean detailsEomTitle2Empty = (detailsEomTitle2) != (null) ? detailsEomTitle2.isEmpty() : false;
            if((dirtyFlags & 0x12L) != 0) {
                if(detailsEomTitle2Empty) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }
            boolean detailsEomSynonyms2Empty = (detailsEomSynonyms2) != (null) ? detailsEomSynonyms2.isEmpty() : false;
            if((dirtyFlags & 0x12L) != 0) {
                if(detailsEomSynonyms2Empty) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            detailsEomDefinitionEmptyGONEViewVISIBLE = ((detailsEomDefinitionEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            detailsHpoTermEmptyGONEViewVISIBLE = ((detailsHpoTermEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            detailsDescriptionEmptyGONEViewVISIBLE = ((detailsDescriptionEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            detailsEomTitle2EmptyGONEViewVISIBLE = ((detailsEomTitle2Empty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            detailsEomSynonyms2EmptyGONEViewVISIBLE = ((detailsEomSynonyms2Empty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }

        // selection.isSelected()
        boolean selectionSelected = false;
        // selection != null ? selection.getFeatureName() : null
        String selectionJavaLangObjectNullSelectionFeatureName2 = null;
        // 0x1d covers the selection bit, both observed selection fields and the invalidate bit,
        // but not the details bit, so a details-only change skips the check boxes.
        if((dirtyFlags & 0x1dL) != 0) {
            if (selection != null) {
                selectionSelected = selection.isSelected();
            }
            if((dirtyFlags & 0x1dL) != 0) {
                // A null selection leaves this false. True sets 0x40 and 0x40000 in the local
                // flags, which are the bits that later allow isPresent2 to be read. False sets
                // neither, so both check boxes end up unchecked.
                if(selectionSelected) {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x20000L;
                }
            }
            // The feature name is read only for a replaced selection or an invalidate, matching
            // the label's 0x11 mask below.
            if ((dirtyFlags & 0x11L) != 0 && selection != null) {
                selectionJavaLangObjectNullSelectionFeatureName2 = selection.getFeatureName();
            }
        }

        // selection.isPresent2(), only read while selected
        boolean selectionIsPresent2 = false;
        // !selection.isPresent2(), only while selected
        boolean selectionNotPresent2 = false;
        // Reached only when the branch above marked the item as selected; otherwise isPresent2 is
        // never called and both presence flags stay false.
        if((dirtyFlags & 0x40040L) != 0) {
            if (selection != null) {
                selectionIsPresent2 = selection.isPresent2();
            }
            selectionNotPresent2 = (dirtyFlags & 0x40000L) != 0 && !selectionIsPresent2;
        }

        // !selection.isSelected() ? false : selection.isPresent2()
        boolean selectionSelectedSelectionPresent2 = false;
        // !selection.isSelected() ? false : !selection.isPresent2()
        boolean selectionSelectedSelectionNotPresent2 = false;
        if((dirtyFlags & 0x1dL) != 0) {
            selectionSelectedSelectionPresent2 = (!selectionSelected) ? false : selectionIsPresent2;
            selectionSelectedSelectionNotPresent2 = (!selectionSelected) ? false : selectionNotPresent2;
        }
        if((dirtyFlags & 0x1dL) != 0) {
            // Example: selected with isPresent2 false checks featureCheckBox and unchecks
            // selectionCheckBox; selected with isPresent2 true does the reverse; an unselected
            // item or a null selection unchecks both.
            CompoundButtonBindingAdapter.setChecked(this.featureCheckBox, selectionSelectedSelectionNotPresent2);
            CompoundButtonBindingAdapter.setChecked(this.selectionCheckBox, selectionSelectedSelectionPresent2);
        }
        // Each label pair shares one visibility, so an empty value also hides its companion view;
        // valueTextSecondary shows the comments text but follows the HPO text's visibility.
        if((dirtyFlags & 0x12L) != 0) {
            this.titleText.setVisibility(detailsEomTitle2EmptyGONEViewVISIBLE);
            TextViewBindingAdapter.setText(this.titleText, detailsEomTitle2);
            this.titleTextSecondary.setVisibility(detailsEomTitle2EmptyGONEViewVISIBLE);
            this.valueText.setVisibility(detailsHpoTermEmptyGONEViewVISIBLE);
            TextViewBindingAdapter.setText(this.valueText, detailsHpoTerm);
            this.valueTextSecondary.setVisibility(detailsHpoTermEmptyGONEViewVISIBLE);
            TextViewBindingAdapter.setText(this.valueTextSecondary, detailsEomComments2);
            this.descriptionText.setVisibility(detailsDescriptionEmptyGONEViewVISIBLE);
            TextViewBindingAdapter.setText(this.descriptionText, detailsDescription);
            this.descriptionTextSecondary.setVisibility(detailsDescriptionEmptyGONEViewVISIBLE);
            this.detailText.setVisibility(detailsEomSynonyms2EmptyGONEViewVISIBLE);
            TextViewBindingAdapter.setText(this.detailText, detailsEomSynonyms2);
            this.detailTextSecondary.setVisibility(detailsEomSynonyms2EmptyGONEViewVISIBLE);
            this.summaryText.setVisibility(detailsEomDefinitionEmptyGONEViewVISIBLE);
            TextViewBindingAdapter.setText(this.summaryText, detailsEomDefinition);
            this.summaryTextSecondary.setVisibility(detailsEomDefinitionEmptyGONEViewVISIBLE);
            this.contentFrame.setVisibility(detailsHasNoDetailsVISIBLEViewGONE);
            // The error text is written whether or not details are missing; with a null details
            // object it becomes null.
            TextViewBindingAdapter.setText(this.footerText, detailsErrorText);
            this.scrollView.setVisibility(detailsHasNoDetailsGONEViewVISIBLE);
        }
        if((dirtyFlags & 0x11L) != 0) {
            // A null selection clears the label, because the feature name stays null.
            TextViewBindingAdapter.setText(this.selectionLabel, selectionJavaLangObjectNullSelectionFeatureName2);
        }
    }

    /**
     * Uses the application's default binding component.
     */
    public static FeatureDetailBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FeatureDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        // Refuses any view whose tag is not this layout's marker string, so the nineteen slot
        // casts only run on the expected hierarchy.
        if (!"layout/fragment_feature_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FeatureDetailBinding(bindingComponent, view);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}

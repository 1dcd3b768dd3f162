/*
 * Binds a case general-info screen to two observable view models: a CaseOverviewViewModel in
 * observer slot 0 and a CaseViewModel in slot 1. The constructor pulls 55 views out of the
 * inflated layout. After that, the setters and property-change callbacks only record what changed
 * as bits in a shared dirtyFlags mask and request a rebind. executeBindings later takes and clears
 * that mask under the object lock, recomputes only the values whose bits are set, and writes them
 * to the matching text, visibility, padding and clickable states. The static bind methods check
 * the root view's layout tag before building an instance.
 */
package com.miterix.face2gene.databinding;

import android.content.res.Resources;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.constraint.Barrier;
import android.support.constraint.Guideline;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.miterix.face2gene.R;
import com.miterix.face2gene.views.HidingSpinner;

@SuppressWarnings("all")
public class CaseGeneralInfoBinding extends ViewDataBinding {
    /**
     * There are no included layouts, so mapBindings fills the array only from tagged views and
     * from the id table below.
     */
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Maps view ids to array slots 22 to 54; slots 0 to 21 come from views the layout tagged for
     * binding, which are exactly the ones whose tags the constructor clears.
     */
    private static final SparseIntArray viewIdIndexes = new SparseIntArray();

    static {
        // Every id in this table belongs to a view that executeBindings never writes to, so the
        // constructor only stores these references.
        viewIdIndexes.put(R.id.fragment_info_case_name_title, 22);
        viewIdIndexes.put(R.id.divider_name, 23);
        viewIdIndexes.put(R.id.fragment_info_case_id_title, 24);
        viewIdIndexes.put(R.id.divider_number, 25);
        viewIdIndexes.put(R.id.fragment_info_created_title, 26);
        viewIdIndexes.put(R.id.divider_created, 27);
        viewIdIndexes.put(R.id.fragment_info_modified_title, 28);
        viewIdIndexes.put(R.id.divider_modified, 29);
        viewIdIndexes.put(R.id.fragment_info_date_of_visit_title, 30);
        viewIdIndexes.put(R.id.divider_dov, 31);
        viewIdIndexes.put(R.id.fragment_info_date_of_birth_title, 32);
        viewIdIndexes.put(R.id.divider_dob, 33);
        viewIdIndexes.put(R.id.fragment_info_age_title, 34);
        viewIdIndexes.put(R.id.divider_age_at_visit, 35);
        viewIdIndexes.put(R.id.fragment_info_gestation_age_title, 36);
        viewIdIndexes.put(R.id.fragment_info_gestation_age_layout, 37);
        viewIdIndexes.put(R.id.fragment_info_gestation_age_spinner, 38);
        viewIdIndexes.put(R.id.divider_gestation, 39);
        viewIdIndexes.put(R.id.fragment_info_gender_title, 40);
        viewIdIndexes.put(R.id.fragment_info_gender_layout, 41);
        viewIdIndexes.put(R.id.fragment_info_gender_spinner, 42);
        viewIdIndexes.put(R.id.divider_gender, 43);
        viewIdIndexes.put(R.id.fragment_info_ethnicity_title, 44);
        viewIdIndexes.put(R.id.divider_ethnicity, 45);
        viewIdIndexes.put(R.id.fragment_info_case_type_title, 46);
        viewIdIndexes.put(R.id.fragment_info_case_type_spinner, 47);
        viewIdIndexes.put(R.id.divider_type, 48);
        viewIdIndexes.put(R.id.fragment_info_assigned_spinner, 49);
        viewIdIndexes.put(R.id.fragment_info_case_follow_title, 50);
        viewIdIndexes.put(R.id.fragment_info_case_follow_layout, 51);
        viewIdIndexes.put(R.id.fragment_info_case_follow_spinner, 52);
        viewIdIndexes.put(R.id.barrier, 53);
        viewIdIndexes.put(R.id.guideline2, 54);
    }

    public final Barrier barrier;
    public final View caseInfoDivider;
    public final View dividerAgeAtVisit;
    public final View dividerCreated;
    public final View dividerDob;
    public final View dividerDov;
    public final View dividerEthnicity;
    public final View dividerGender;
    public final View dividerGestation;
    public final View dividerModified;
    public final View dividerName;
    public final View dividerNumber;
    public final View dividerType;
    private final ScrollView rootScrollView;
    public final TextView ageAtVisitLayout;
    public final TextView ageAtVisitValue;
    public final TextView ageTitle;
    public final TextView ageValue;
    public final HidingSpinner assignedSpinner;
    public final TextView assignedTitle;
    public final FrameLayout caseFollowLayout;
    public final HidingSpinner caseFollowSpinner;
    public final TextView caseFollowTitle;
    public final TextView caseGenderValue;
    public final FrameLayout caseGroupLayout;
    public final TextView caseIdTitle;
    public final TextView caseIdValue;
    public final TextView caseNameTitle;
    public final LinearLayout caseNameLayout;
    public final EditText caseNameEdit;
    public final TextView caseNameValue;
    public final TextView caseStarText;
    public final HidingSpinner caseTypeSpinner;
    public final TextView caseTypeTitle;
    /**
     * Observed in slot 0; supplies the birth date, age, visit date, ethnicity and gender text plus
     * the hasTeams flag read by executeBindings.
     */
    private com.miterix.face2gene.viewmodel.CaseOverviewViewModel caseInfo;
    /**
     * Observed in slot 1; supplies the case id, custom name, assignee, follow label, pinned state,
     * team flag, and the created, updated and gestational age text.
     */
    private com.miterix.face2gene.viewmodel.CaseViewModel caseViewModel;
    public final TextView createdTitle;
    public final TextView createdValue;
    public final FrameLayout dobLayout;
    public final TextView dobTitle;
    public final TextView dobValue;
    public final TextView dovTitle;
    public final TextView dovValue;
    public final TextView ethnicityTitle;
    public final TextView ethnicityValue;
    public final FrameLayout genderLayout;
    public final TextView genderTitle;
    public final HidingSpinner genderSpinner;
    public final Guideline guideline;
    public final FrameLayout gestationLayout;
    public final TextView gestationTitle;
    public final HidingSpinner gestationSpinner;
    public final TextView modifiedTitle;
    public final TextView modifiedValue;
    public final TextView caseNumberValue;
    public final View caseNameDivider;
    public final FrameLayout caseNumberLayout;
    /**
     * Bits 0x1 and 0x2 mark caseInfo or caseViewModel as replaced or changed as a whole. Bits 0x4
     * to 0x40 mark single caseInfo properties, and 0x80 to 0x8000 mark single caseViewModel
     * properties. Bit 0x10000 is a full refresh that every mask in executeBindings includes.
     * Starting at -1 sets every bit until the constructor's invalidateAll replaces it with
     * 0x10000.
     */
    private long dirtyFlags = -1;

    public CaseGeneralInfoBinding(DataBindingComponent bindingComponent, View root) {
        // The 2 reserves two observer slots, used by updateRegistration as 0 for caseInfo and 1
        // for caseViewModel.
        super(bindingComponent, root, 2);
        // 55 is the array size, one slot per indexed view from 0 through 54.
        final Object[] bindings = mapBindings(bindingComponent, root, 55, includedLayouts, viewIdIndexes);
        this.barrier = (Barrier) bindings[53];
        this.dividerAgeAtVisit = (View) bindings[35];
        this.caseInfoDivider = (View) bindings[20];
        // Views found through a binding tag have the tag cleared right after being stored, here
        // and below; id-mapped views are stored without that step.
        this.caseInfoDivider.setTag(null);
        this.dividerCreated = (View) bindings[27];
        this.dividerDob = (View) bindings[33];
        this.dividerDov = (View) bindings[31];
        this.dividerEthnicity = (View) bindings[45];
        this.dividerGender = (View) bindings[43];
        this.dividerGestation = (View) bindings[39];
        this.dividerModified = (View) bindings[29];
        this.dividerName = (View) bindings[23];
        this.dividerNumber = (View) bindings[25];
        this.dividerType = (View) bindings[48];
        this.ageAtVisitLayout = (TextView) bindings[11];
        this.ageAtVisitLayout.setTag(null);
        this.ageAtVisitValue = (TextView) bindings[10];
        this.ageAtVisitValue.setTag(null);
        this.ageTitle = (TextView) bindings[34];
        this.ageValue = (TextView) bindings[5];
        this.ageValue.setTag(null);
        this.assignedSpinner = (HidingSpinner) bindings[49];
        this.assignedTitle = (TextView) bindings[17];
        this.assignedTitle.setTag(null);
        this.caseFollowLayout = (FrameLayout) bindings[51];
        this.caseFollowSpinner = (HidingSpinner) bindings[52];
        this.caseFollowTitle = (TextView) bindings[50];
        this.caseGenderValue = (TextView) bindings[16];
        this.caseGenderValue.setTag(null);
        this.caseGroupLayout = (FrameLayout) bindings[18];
        this.caseGroupLayout.setTag(null);
        this.caseIdTitle = (TextView) bindings[24];
        this.caseIdValue = (TextView) bindings[2];
        this.caseIdValue.setTag(null);
        this.caseNameTitle = (TextView) bindings[22];
        this.caseNameLayout = (LinearLayout) bindings[9];
        this.caseNameLayout.setTag(null);
        this.caseNameEdit = (EditText) bindings[1];
        this.caseNameEdit.setTag(null);
        this.caseNameValue = (TextView) bindings[19];
        this.caseNameValue.setTag(null);
        this.caseStarText = (TextView) bindings[21];
        this.caseStarText.setTag(null);
        this.caseTypeSpinner = (HidingSpinner) bindings[47];
        this.caseTypeTitle = (TextView) bindings[46];
        this.createdTitle = (TextView) bindings[26];
        this.createdValue = (TextView) bindings[12];
        this.createdValue.setTag(null);
        this.dobLayout = (FrameLayout) bindings[15];
        this.dobLayout.setTag(null);
        this.dobTitle = (TextView) bindings[32];
        this.dobValue = (TextView) bindings[3];
        this.dobValue.setTag(null);
        this.dovTitle = (TextView) bindings[30];
        this.dovValue = (TextView) bindings[14];
        this.dovValue.setTag(null);
        this.ethnicityTitle = (TextView) bindings[44];
        this.ethnicityValue = (TextView) bindings[13];
        this.ethnicityValue.setTag(null);
        this.genderLayout = (FrameLayout) bindings[41];
        this.genderTitle = (TextView) bindings[40];
        this.genderSpinner = (HidingSpinner) bindings[42];
        this.guideline = (Guideline) bindings[54];
        this.gestationLayout = (FrameLayout) bindings[37];
        this.gestationTitle = (TextView) bindings[36];
        this.gestationSpinner = (HidingSpinner) bindings[38];
        this.modifiedTitle = (TextView) bindings[28];
        this.modifiedValue = (TextView) bindings[4];
        this.modifiedValue.setTag(null);
        this.caseNumberLayout = (FrameLayout) bindings[6];
        this.caseNumberLayout.setTag(null);
        this.caseNumberValue = (TextView) bindings[7];
        this.caseNumberValue.setTag(null);
        this.caseNameDivider = (View) bindings[8];
        this.caseNameDivider.setTag(null);
        this.rootScrollView = (ScrollView) bindings[0];
        this.rootScrollView.setTag(null);
        // Links this binding to the root view so it can be looked up from that view later.
        setRootTag(root);
        // Nothing is written to the views here; this only schedules the first full pass of
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x10000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (28 == variableId) {
            setCaseInfo((com.miterix.face2gene.viewmodel.CaseOverviewViewModel) variable);
        }
        else if (68 == variableId) {
            setCaseViewModel((com.miterix.face2gene.viewmodel.CaseViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Re-registers slot 0 before storing the field so change callbacks come from the new object.
     * Bit 0x1 is in every caseInfo mask, so all caseInfo-driven views refresh. Null is accepted:
     * executeBindings then yields null text, hides dobLayout and ageAtVisitLayout, and leaves both
     * case number rows unclickable.
     */
    public void setCaseInfo(com.miterix.face2gene.viewmodel.CaseOverviewViewModel CaseInfo) {
        updateRegistration(0, CaseInfo);
        this.caseInfo = CaseInfo;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    /**
     * Follows the same pattern for slot 1: bit 0x2 is in every caseViewModel mask. Apart from a
     * full refresh, it alone drives caseIdValue, since no single property bit maps to the case id.
     * A null model gives null text, no star drawable and GONE for the three team views.
     */
    public void setCaseViewModel(com.miterix.face2gene.viewmodel.CaseViewModel CaseViewModel) {
        updateRegistration(1, CaseViewModel);
        this.caseViewModel = CaseViewModel;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(68);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCaseInfo((com.miterix.face2gene.viewmodel.CaseOverviewViewModel) object, fieldId);
            case 1 :
                return onChangeCaseViewModel((com.miterix.face2gene.viewmodel.CaseViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Translates caseInfo property ids into dirty bits: 0 (whole object) sets 0x1 like
     * setCaseInfo, 117 sets 0x4 for ageValue, 13 sets 0x8 for the case number row, 7 sets 0x10 for
     * the age-at-visit row, 16 sets 0x20 for ethnicityValue and 14 sets 0x40 for dovValue. Any
     * other id returns false and changes nothing.
     */
    private boolean onChangeCaseInfo(com.miterix.face2gene.viewmodel.CaseOverviewViewModel caseInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 117) {
            synchronized(this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 13) {
            synchronized(this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 7) {
            synchronized(this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 16) {
            synchronized(this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 14) {
            synchronized(this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Does the same for caseViewModel: 0 sets 0x2, 12 sets 0x80 for caseNameEdit, 11 sets 0x100
     * for dobValue, 20 sets 0x200 for modifiedValue, 59 sets 0x400 for createdValue, 128 sets
     * 0x800 for caseGenderValue, 127 sets 0x1000 for the team views, 8 sets 0x2000 for
     * caseNameValue, 118 sets 0x4000 for the star text and 19 sets 0x8000 for the star drawable.
     */
    private boolean onChangeCaseViewModel(com.miterix.face2gene.viewmodel.CaseViewModel caseViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 12) {
            synchronized(this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 11) {
            synchronized(this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 20) {
            synchronized(this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 59) {
            synchronized(this) {
                dirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 128) {
            synchronized(this) {
                dirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 127) {
            synchronized(this) {
                dirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 8) {
            synchronized(this) {
                dirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 118) {
            synchronized(this) {
                dirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == 19) {
            synchronized(this) {
                dirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the mask under the lock means a change arriving mid-pass sets fresh
        // bits and triggers another pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Stays 0 unless the 0x10011 group runs, and is only read when that same group is written.
        float ageAtVisitPaddingTop = 0.0F;
        com.miterix.face2gene.viewmodel.CaseOverviewViewModel caseInfo = this.caseInfo;
        com.miterix.face2gene.viewmodel.CaseViewModel viewModel = this.caseViewModel;
        // Needs a default because the hasTeam block below has no else; the value is only read
        // under the same 0x11002 mask that assigns it.
        int caseGroupVisibility = 0;
        String caseInfoAgeAtVisitValue;
        String caseInfoCaseNumber;
        String caseInfoAge;
        String caseInfoDateOfVisit;
        String caseInfoEthnicity;
        int caseNameDividerVisibility;
        int dobLayoutVisibility;
        boolean caseNumberClickable;
        int ageAtVisitLayoutVisibility;

        // 0x1007d is the union of every caseInfo bit (0x1, 0x4, 0x8, 0x10, 0x20, 0x40) and the
        // full-refresh bit.
        if ((dirtyFlags & 0x1007dL) != 0) {
            if ((dirtyFlags & 0x10009L) != 0) {
                // The birth date text is what the 0x10009 write block puts into caseNumberValue.
                caseInfoCaseNumber = caseInfo != null ? caseInfo.getBirthDateText() : null;
                // Null and empty differ here: a null caseInfo or null text counts as not empty, so
                // the divider stays visible and the rows stay unclickable; only an empty string
                // flips them.
                boolean caseNumberEmpty = caseInfoCaseNumber != null ? caseInfoCaseNumber.isEmpty() : false;
                if (caseNumberEmpty) {
                    dirtyFlags |= 0x1000000L | 0x10000000L;
                }
                else {
                    dirtyFlags |= 0x800000L | 0x8000000L;
                }
                // an empty case number hides the divider and makes the row clickable
                caseNameDividerVisibility = caseNumberEmpty ? View.INVISIBLE : View.VISIBLE;
                caseNumberClickable = caseNumberEmpty;
            }
            else {
                caseInfoCaseNumber = null;
                caseNameDividerVisibility = 0;
                caseNumberClickable = false;
            }

            if ((dirtyFlags & 0x10011L) != 0) {
                // The age text feeds ageAtVisitValue; as with the case number, null counts as not
                // empty.
                caseInfoAgeAtVisitValue = caseInfo != null ? caseInfo.getAgeText() : null;
                boolean ageAtVisitEmpty = caseInfoAgeAtVisitValue != null ? caseInfoAgeAtVisitValue.isEmpty() : false;
                if (ageAtVisitEmpty) {
                    dirtyFlags |= 0x40000L | 0x40000000L;
                }
                else {
                    dirtyFlags |= 0x20000L | 0x20000000L;
                }
                // Dimensions are resolved through the target view's resources each time this group
                // is recomputed.
                Resources resources = ageAtVisitValue.getResources();
                // An empty age text picks the general_info_padding_bottom_age_at_visit_info
                // dimension. Anything else, null included, picks general_info_padding_bottom;
                // either value is applied as top padding on ageAtVisitValue.
                ageAtVisitPaddingTop = ageAtVisitEmpty ? resources.getDimension(R.dimen.general_info_padding_bottom_age_at_visit_info) : resources.getDimension(R.dimen.general_info_padding_bottom);
                // ageAtVisitLayout is shown only for an empty age text; a non-empty or null text
                // gives GONE.
                ageAtVisitLayoutVisibility = ageAtVisitEmpty ? View.VISIBLE : View.GONE;
            }
            else {
                caseInfoAgeAtVisitValue = null;
                ageAtVisitLayoutVisibility = 0;
            }

            // Each of these three is read only when its own bit, 0x1 or the full refresh is set:
            // visit date text for ageValue under 0x10005, ethnicity text for dovValue under
            // 0x10041, and gender for ethnicityValue under 0x10021.
            caseInfoAge = (dirtyFlags & 0x10005L) != 0 && caseInfo != null ? caseInfo.getVisitDateText() : null;
            caseInfoDateOfVisit = (dirtyFlags & 0x10041L) != 0 && caseInfo != null ? caseInfo.getEthnicityText() : null;
            caseInfoEthnicity = (dirtyFlags & 0x10021L) != 0 && caseInfo != null ? caseInfo.getGender() : null;

            // Only bit 0x1 or a full refresh re-reads hasTeams, since no single caseInfo property
            // bit maps to it; true shows dobLayout, otherwise it is GONE.
            if ((dirtyFlags & 0x10001L) != 0) {
                boolean dobAvailable = caseInfo != null ? caseInfo.hasTeams() : false;
                if (dobAvailable) {
                    dirtyFlags |= 0x4000000L;
                }
                else {
                    dirtyFlags |= 0x2000000L;
                }
                dobLayoutVisibility = dobAvailable ? View.VISIBLE : View.GONE;
            }
            else {
                dobLayoutVisibility = 0;
            }
        }
        else {
            // With no caseInfo bit set, these defaults are never written out, because every write
            // block that uses them tests a mask that also failed here.
            caseInfoAgeAtVisitValue = null;
            caseInfoCaseNumber = null;
            caseInfoAge = null;
            caseInfoDateOfVisit = null;
            caseInfoEthnicity = null;
            caseNameDividerVisibility = 0;
            dobLayoutVisibility = 0;
            caseNumberClickable = false;
            ageAtVisitLayoutVisibility = 0;
        }

        String viewModelCaseNameText;
        String viewModelPinnedText;
        String viewModelCaseName;
        String viewModelCaseId;
        String viewModelCaseGender;
        String viewModelDateOfBirth;
        String viewModelCreatedDate;
        String viewModelModifiedDate;
        Drawable pinnedDrawable;
        // 0x1ff82 covers 0x2, every caseViewModel property bit from 0x80 to 0x8000, and the full
        // refresh.
        if ((dirtyFlags & 0x1ff82L) != 0) {
            // The team label goes to caseGenderValue and the updated date text to modifiedValue.
            viewModelCaseGender = (dirtyFlags & 0x10802L) != 0 && viewModel != null ? viewModel.getTeamLabel() : null;
            viewModelModifiedDate = (dirtyFlags & 0x10202L) != 0 && viewModel != null ? viewModel.getUpdatedDateText() : null;

            if ((dirtyFlags & 0x18002L) != 0) {
                // A pinned case gets the star_black drawable; unpinned or a null model gives a
                // null drawable, which the write block applies so the icon is removed.
                boolean pinned = viewModel != null ? viewModel.isPinned() : false;
                if (pinned) {
                    dirtyFlags |= 0x100000L;
                }
                else {
                    dirtyFlags |= 0x80000L;
                }
                // The drawable is loaded through caseStarText so it uses that view's context.
                pinnedDrawable = pinned ? getDrawableFromResource(caseStarText, R.drawable.star_black) : null;
            }
            else {
                pinnedDrawable = null;
            }

            // The follow label becomes caseStarText's text, the created date text goes to
            // dobValue, and the custom name fills caseNameEdit.
            viewModelPinnedText = (dirtyFlags & 0x14002L) != 0 && viewModel != null ? viewModel.getFollowLabel() : null;
            viewModelDateOfBirth = (dirtyFlags & 0x10102L) != 0 && viewModel != null ? viewModel.getCreatedDateText() : null;
            viewModelCaseName = (dirtyFlags & 0x10082L) != 0 && viewModel != null ? viewModel.getCustomName() : null;

            if ((dirtyFlags & 0x11002L) != 0) {
                // hasTeam drives three views together: caseInfoDivider, assignedTitle and
                // caseGroupLayout become VISIBLE or GONE as one.
                boolean hasCaseGroup = viewModel != null ? viewModel.hasTeam() : false;
                caseGroupVisibility = hasCaseGroup ? View.VISIBLE : View.GONE;
                if (hasCaseGroup) {
                    dirtyFlags |= 0x400000L;
                }
                else {
                    dirtyFlags |= 0x200000L;
                }
            }

            // The assignee name fills caseNameValue. The case id is re-read only on 0x2 or a full
            // refresh, because no property bit maps to it. The gestational age text goes to
            // createdValue.
            viewModelCaseNameText = (dirtyFlags & 0x12002L) != 0 && viewModel != null ? viewModel.getAssigneeName() : null;
            viewModelCaseId = (dirtyFlags & 0x10002L) != 0 && viewModel != null ? viewModel.getCaseIdString() : null;
            viewModelCreatedDate = (dirtyFlags & 0x10402L) != 0 && viewModel != null ? viewModel.getGestationalAgeText() : null;
        }
        else {
            viewModelCaseNameText = null;
            viewModelPinnedText = null;
            pinnedDrawable = null;
            viewModelCaseName = null;
            viewModelCaseId = null;
            viewModelCaseGender = null;
            viewModelDateOfBirth = null;
            viewModelCreatedDate = null;
            viewModelModifiedDate = null;
            caseGroupVisibility = 0;
        }

        // Write phase: each block tests exactly the mask used to compute its values, so values
        // left at defaults above are never written.
        if ((dirtyFlags & 0x11002L) != 0) {
            this.caseInfoDivider.setVisibility(caseGroupVisibility);
            this.assignedTitle.setVisibility(caseGroupVisibility);
            this.caseGroupLayout.setVisibility(caseGroupVisibility);
        }
        if ((dirtyFlags & 0x10011L) != 0) {
            // The padding, text and layout visibility of the age-at-visit row always change
            // together because they derive from the same age text.
            ViewBindingAdapter.setPaddingTop(this.ageAtVisitValue, ageAtVisitPaddingTop);
            TextViewBindingAdapter.setText(this.ageAtVisitValue, caseInfoAgeAtVisitValue);
            this.ageAtVisitLayout.setVisibility(ageAtVisitLayoutVisibility);
        }
        if ((dirtyFlags & 0x10009L) != 0) {
            // caseNameLayout and caseNumberLayout take the same clickable flag, so an empty birth
            // date text makes both rows clickable at once.
            this.caseNameLayout.setClickable(caseNumberClickable);
            TextViewBindingAdapter.setText(this.caseNumberValue, caseInfoCaseNumber);
            this.caseNameDivider.setVisibility(caseNameDividerVisibility);
            this.caseNumberLayout.setClickable(caseNumberClickable);
        }
        if ((dirtyFlags & 0x12002L) != 0) {
            TextViewBindingAdapter.setText(this.caseNameValue, viewModelCaseNameText);
        }
        if ((dirtyFlags & 0x14002L) != 0) {
            TextViewBindingAdapter.setText(this.caseStarText, viewModelPinnedText);
        }
        if ((dirtyFlags & 0x18002L) != 0) {
            TextViewBindingAdapter.setDrawableLeft(this.caseStarText, pinnedDrawable);
            TextViewBindingAdapter.setDrawableStart(this.caseStarText, pinnedDrawable);
        }
        if ((dirtyFlags & 0x10082L) != 0) {
            // Runs whenever 0x80, 0x2 or a full refresh is set, replacing the EditText's current
            // content with the custom name.
            TextViewBindingAdapter.setText(this.caseNameEdit, viewModelCaseName);
        }
        if ((dirtyFlags & 0x10002L) != 0) {
            TextViewBindingAdapter.setText(this.caseIdValue, viewModelCaseId);
        }
        if ((dirtyFlags & 0x10802L) != 0) {
            TextViewBindingAdapter.setText(this.caseGenderValue, viewModelCaseGender);
        }
        if ((dirtyFlags & 0x10001L) != 0) {
            this.dobLayout.setVisibility(dobLayoutVisibility);
        }
        // From here on, each plain text view is written from the value its group computed; a null
        // model leaves null text in each.
        if ((dirtyFlags & 0x10102L) != 0) {
            TextViewBindingAdapter.setText(this.dobValue, viewModelDateOfBirth);
        }
        if ((dirtyFlags & 0x10005L) != 0) {
            TextViewBindingAdapter.setText(this.ageValue, caseInfoAge);
        }
        if ((dirtyFlags & 0x10041L) != 0) {
            TextViewBindingAdapter.setText(this.dovValue, caseInfoDateOfVisit);
        }
        if ((dirtyFlags & 0x10021L) != 0) {
            TextViewBindingAdapter.setText(this.ethnicityValue, caseInfoEthnicity);
        }
        if ((dirtyFlags & 0x10402L) != 0) {
            TextViewBindingAdapter.setText(this.createdValue, viewModelCreatedDate);
        }
        if ((dirtyFlags & 0x10202L) != 0) {
            TextViewBindingAdapter.setText(this.modifiedValue, viewModelModifiedDate);
        }
    }

    /**
     * Uses the app-wide default DataBindingComponent.
     */
    public static CaseGeneralInfoBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static CaseGeneralInfoBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry exactly this layout's tag string; any other tag, null included,
        // throws a RuntimeException that shows the found tag.
        if (!"layout/fragment_case_general_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CaseGeneralInfoBinding(bindingComponent, view);
    }
}

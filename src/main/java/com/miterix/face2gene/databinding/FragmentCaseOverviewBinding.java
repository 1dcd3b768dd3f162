/*
 * Binds the case overview layout's photo, case-info rows and click areas to a
 * CaseOverviewFragment, a CaseImageViewModel and a CaseViewModel. Each setter or observable
 * callback maps a change to its own bit in mDirtyFlags and requests a rebind. executeBindings then
 * takes a copy of the bits, re-reads only the getters behind dirty bits and writes only the views
 * tied to them. The photo and case models are registered in slots 2 and 3, so a single property
 * change reruns only its own block. The fragment supplies the click listeners and is stored
 * without observation.
 */
package com.miterix.face2gene.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.miterix.face2gene.fragments.clinic.CaseOverviewFragment;
import com.miterix.face2gene.listeners.SyndromeParentListener;
import com.miterix.face2gene.viewmodel.CaseImageViewModel;
import com.miterix.face2gene.viewmodel.CaseOverviewViewModel;
import com.miterix.face2gene.viewmodel.CaseViewModel;
import com.miterix.face2gene.viewmodel.DiagnosisViewModel;

public class FragmentCaseOverviewBinding extends android.databinding.ViewDataBinding  {

    /**
     * No included layouts, so mapBindings only needs the id table below.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views located by R.id get indices 12 to 19. Indices 0 to 11 are the tagged views whose
        // tags the constructor clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.miterix.face2gene.R.id.case_photo_layout, 12);
        sViewsWithIds.put(com.miterix.face2gene.R.id.case_info_case_id_title, 13);
        sViewsWithIds.put(com.miterix.face2gene.R.id.case_info_modified_title, 14);
        sViewsWithIds.put(com.miterix.face2gene.R.id.case_info_status_title, 15);
        sViewsWithIds.put(com.miterix.face2gene.R.id.case_info_team_title, 16);
        sViewsWithIds.put(com.miterix.face2gene.R.id.barrier, 17);
        sViewsWithIds.put(com.miterix.face2gene.R.id.divider_0, 18);
        sViewsWithIds.put(com.miterix.face2gene.R.id.fragment_case_overview_recycler_view, 19);
    }
    // views
    @NonNull
    public final android.support.constraint.Barrier barrier;
    @NonNull
    public final android.support.constraint.ConstraintLayout clickableLayout;
    @NonNull
    public final android.widget.TextView caseIdLabel;
    @NonNull
    public final android.widget.TextView caseIdValue;
    @NonNull
    public final android.widget.TextView caseIdTitle;
    @NonNull
    public final android.widget.TextView modifiedValue;
    @NonNull
    public final android.widget.TextView modifiedTitle;
    @NonNull
    public final android.widget.TextView statusValue;
    @NonNull
    public final android.widget.TextView teamIcon;
    @NonNull
    public final android.widget.TextView teamValue;
    @NonNull
    public final android.widget.TextView statusTitle;
    @NonNull
    public final android.widget.TextView nameValue;
    @NonNull
    public final android.widget.TextView teamTitle;
    @NonNull
    public final android.widget.TextView noteValue;
    @NonNull
    public final com.miterix.face2gene.views.SquareImageView photoImage;
    @NonNull
    public final android.widget.FrameLayout photoLayout;
    @NonNull
    public final android.view.View divider;
    @NonNull
    public final android.support.v7.widget.RecyclerView recyclerView;
    @NonNull
    private final android.support.constraint.ConstraintLayout rootLayout;
    @NonNull
    private final android.widget.ImageView photoOverlay;
    // variables
    @Nullable
    private CaseOverviewFragment mFragment;
    @Nullable
    private CaseOverviewViewModel mMeasures;
    @Nullable
    private DiagnosisViewModel mPatientInfo;
    @Nullable
    private CaseImageViewModel mPhoto;
    @Nullable
    private SyndromeParentListener mPatientDetails;
    @Nullable
    private CaseViewModel mCaseViewModel;
    // values
    private static final int sBindingTargetNumber = 4;

    public FragmentCaseOverviewBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four observable slots are reserved: 0 measures, 1 patientInfo, 2 photo and 3
        // caseViewModel, matching the cases in onFieldChange.
        super(bindingComponent, root, sBindingTargetNumber);
        // The array has 20 entries: 0 is the root, 1 to 11 are tagged views and 12 to 19 are
        // id-located views.
        final Object[] bindings = mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds);
        // The id-located views (barrier, titles, photoLayout, divider, recyclerView) keep their
        // tags. Only the tagged views get setTag(null).
        this.barrier = (android.support.constraint.Barrier) bindings[17];
        this.clickableLayout = (android.support.constraint.ConstraintLayout) bindings[3];
        this.clickableLayout.setTag(null);
        this.caseIdLabel = (android.widget.TextView) bindings[8];
        this.caseIdLabel.setTag(null);
        this.caseIdValue = (android.widget.TextView) bindings[9];
        this.caseIdValue.setTag(null);
        this.caseIdTitle = (android.widget.TextView) bindings[13];
        this.modifiedValue = (android.widget.TextView) bindings[4];
        this.modifiedValue.setTag(null);
        this.modifiedTitle = (android.widget.TextView) bindings[14];
        this.statusValue = (android.widget.TextView) bindings[5];
        this.statusValue.setTag(null);
        this.teamIcon = (android.widget.TextView) bindings[10];
        this.teamIcon.setTag(null);
        this.teamValue = (android.widget.TextView) bindings[11];
        this.teamValue.setTag(null);
        this.statusTitle = (android.widget.TextView) bindings[15];
        this.nameValue = (android.widget.TextView) bindings[6];
        this.nameValue.setTag(null);
        this.teamTitle = (android.widget.TextView) bindings[16];
        this.noteValue = (android.widget.TextView) bindings[7];
        this.noteValue.setTag(null);
        this.photoImage = (com.miterix.face2gene.views.SquareImageView) bindings[1];
        this.photoImage.setTag(null);
        this.photoLayout = (android.widget.FrameLayout) bindings[12];
        this.divider = (android.view.View) bindings[18];
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[19];
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.photoOverlay = (android.widget.ImageView) bindings[2];
        this.photoOverlay.setTag(null);
        setRootTag(root);
        // Triggers a full first pass, so every bound view is written even before any variable is
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4000 is the catch-all bit. Every block mask in executeBindings includes it, so
                // a full invalidation rewrites all bound views.
                mDirtyFlags = 0x4000L;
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 22 goes to fragment, 28 to measures, 125 to setPatientDetails with a
        // DiagnosisViewModel, 18 to photo, 120 to setPatientDetailsListener and 68 to
        // caseViewModel. Any other id returns false. A wrong type throws ClassCastException.
        if (22 == variableId) {
            setFragment((CaseOverviewFragment) variable);
        }
        else if (28 == variableId) {
            setMeasures((CaseOverviewViewModel) variable);
        }
        else if (125 == variableId) {
            setPatientDetails((DiagnosisViewModel) variable);
        }
        else if (18 == variableId) {
            setPhoto((CaseImageViewModel) variable);
        }
        else if (120 == variableId) {
            setPatientDetailsListener((SyndromeParentListener) variable);
        }
        else if (68 == variableId) {
            setCaseViewModel((CaseViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFragment(@Nullable CaseOverviewFragment fragment) {
        // No registration, so bit 0x10 drives only the click-listener block, and only when this
        // setter runs again.
        this.mFragment = fragment;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    public void setMeasures(@Nullable CaseOverviewViewModel measures) {
        // Only stores the reference. No registration, dirty bit, notification or rebind follows.
        this.mMeasures = measures;
    }
    public void setPatientDetails(@Nullable DiagnosisViewModel patientInfo) {
        // Stores into mPatientInfo and does nothing else, the same as setMeasures.
        this.mPatientInfo = patientInfo;
    }
    public void setPhoto(@Nullable CaseImageViewModel photo) {
        // Registers the photo model in slot 2, so its property changes reach onChangePhoto.
        updateRegistration(2, photo);
        this.mPhoto = photo;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    public void setPatientDetailsListener(@Nullable SyndromeParentListener patientDetails) {
        // Stores the listener reference only, with no rebind.
        this.mPatientDetails = patientDetails;
    }
    public void setCaseViewModel(@Nullable CaseViewModel caseViewModel) {
        // Registers the case model in slot 3, so its property changes reach onChangeCaseViewModel.
        updateRegistration(3, caseViewModel);
        this.mCaseViewModel = caseViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(68);
        super.requestRebind();
    }

    public static FragmentCaseOverviewBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentCaseOverviewBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Throws if the view was not inflated from the case overview layout, instead of casting
        // its children to the wrong types.
        if (!"layout/fragment_case_overview_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentCaseOverviewBinding(bindingComponent, view);
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by observable slot. Returning true schedules a rebind, and unknown slots
        // return false.
        switch (localFieldId) {
            case 0 :
                return onChangeMeasures((CaseOverviewViewModel) object, fieldId);
            case 1 :
                return onChangePatientInfo((DiagnosisViewModel) object, fieldId);
            case 2 :
                return onChangePhoto((CaseImageViewModel) object, fieldId);
            case 3 :
                return onChangeCaseViewModel((CaseViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMeasures(CaseOverviewViewModel measures, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePatientInfo(DiagnosisViewModel patientInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePhoto(CaseImageViewModel photo, int fieldId) {
        // fieldId 0 sets 0x4 and reruns both photo blocks. fieldId 15 sets 0x40, which only the
        // 0x4044 block tests: it re-reads getImageLabel and reloads the photo. fieldId 4 sets
        // 0x80, which only the 0x4084 block tests: it re-reads isFrontalImage and the overlay
        // visibility.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 15) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 4) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCaseViewModel(CaseViewModel caseViewModel, int fieldId) {
        // fieldId 0 sets 0x8, and since 0x8 is in every case-model mask, all case rows are
        // refreshed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 20) {
            // fieldId 20 sets 0x100, so updatedDateText is re-read into statusValue.
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 26) {
            // fieldId 26 sets 0x200, so statusText is re-read into nameValue.
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 25) {
            // fieldId 25 sets 0x400, so statusColor is re-read for nameValue's text color.
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 128) {
            // fieldId 128 sets 0x800, so teamLabel is re-read into noteValue.
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 9) {
            // fieldId 9 sets 0x1000, so hasAssignee is re-read and the visibility of the case-id
            // label and value is updated.
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 8) {
            // fieldId 8 sets 0x2000, so assigneeName is re-read into caseIdValue. Any other
            // fieldId returns false.
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The bits are copied and cleared under the lock, so a change during this pass sets fresh
        // bits and triggers another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.miterix.face2gene.fragments.clinic.CaseOverviewFragment fragment = mFragment;
        // These defaults are what reach the views when a variable is null. For example, a null
        // photo leaves photoHasImage false, which gives an overlay visibility of GONE.
        boolean photoHasImage = false;
        java.lang.String photoImageUrl = null;
        boolean caseViewModelHasAssignee = false;
        int photoHasImageViewGONEViewVISIBLE = 0;
        android.view.View.OnClickListener fragmentInfoClickListener = null;
        int caseViewModelHasAssigneeViewGONEViewVISIBLE = 0;
        com.miterix.face2gene.viewmodel.CaseImageViewModel photo = mPhoto;
        java.lang.String caseViewModelSourceName = null;
        com.miterix.face2gene.viewmodel.CaseViewModel caseViewModel = mCaseViewModel;
        int caseViewModelStatusColor = 0;
        java.lang.String caseViewModelUpdatedDateText = null;
        java.lang.String caseViewModelStatusText = null;
        java.lang.String caseViewModelTeamLabel = null;
        boolean caseViewModelIsIntake = false;
        int caseViewModelIsIntakeViewGONEViewVISIBLE = 0;
        java.lang.String caseViewModelAssigneeName = null;
        java.lang.String caseViewModelCaseIdLabel = null;
        android.view.View.OnClickListener fragmentPhotoClickListener = null;

        // 0x4010 is the fragment bit or the catch-all bit. With a null fragment, both listeners
        // stay null.
        if ((dirtyFlags & 0x4010L) != 0) {



                    // read fragment != null

                    if (fragment != null) {
                        // read fragment.photoClickListener
                        fragmentPhotoClickListener = fragment.getPhotoClickListener();
                        // read fragment.infoClickListener
                        fragmentInfoClickListener = fragment.getInfoClickListener();
                    }
        }
        // 0x40c4 is the union of the two photo blocks' masks, so the photo is read only when one
        // of them is dirty.
        if ((dirtyFlags & 0x40c4L) != 0) {


            // 0x4084 is catch-all, photo property 0x80 or whole photo 0x4. isFrontalImage true
            // gives VISIBLE and false gives GONE.
            if ((dirtyFlags & 0x4084L) != 0) {

                    // read photo != null

                    if (photo != null) {
                        // read photo.frontalImage
                        photoHasImage = photo.isFrontalImage();
                    }
                if ((dirtyFlags & 0x4084L) != 0) {
                    if (photoHasImage) {
                            // The branch bit is recorded only in the local copy. mDirtyFlags was
                            // already cleared and is not changed here.
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }

                    // read photo.hasImage ? View.VISIBLE : View.GONE
                    photoHasImageViewGONEViewVISIBLE = ((photoHasImage) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // 0x4044 is catch-all, photo property 0x40 or whole photo. A null photo passes a null
            // URL to setSquareImageUrl.
            if ((dirtyFlags & 0x4044L) != 0) {

                    // read photo != null

                    if (photo != null) {
                        // read photo.imageLabel
                        photoImageUrl = photo.getImageLabel();
                    }
            }
        }
        // 0x7f08 joins every case-model bit (0x100 to 0x2000), whole-model 0x8 and catch-all
        // 0x4000.
        if ((dirtyFlags & 0x7f08L) != 0) {


            // For example, fieldId 9 sets only 0x1000. This block and the visibility writes that
            // test 0x5008 run, and no other case row is touched.
            if ((dirtyFlags & 0x5008L) != 0) {

                    // read caseViewModel != null

                    if (caseViewModel != null) {
                        // read caseViewModel.hasAssignee
                        caseViewModelHasAssignee = caseViewModel.hasAssignee();
                    }
                if ((dirtyFlags & 0x5008L) != 0) {
                    if (caseViewModelHasAssignee) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }

                    // read caseViewModel.hasAssignee ? View.VISIBLE : View.GONE
                    caseViewModelHasAssigneeViewGONEViewVISIBLE = ((caseViewModelHasAssignee) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // 0x800 is the teamLabel property.
            if ((dirtyFlags & 0x4808L) != 0) {

                    if (caseViewModel != null) {
                        // read caseViewModel.teamLabel
                        caseViewModelTeamLabel = caseViewModel.getTeamLabel();
                    }
            }
            // sourceName, caseIdLabel and isIntake have no property bit of their own, so they
            // refresh only on a whole-model change, a new CaseViewModel or invalidateAll.
            if ((dirtyFlags & 0x4008L) != 0) {

                    if (caseViewModel != null) {
                        // read caseViewModel.sourceName
                        caseViewModelSourceName = caseViewModel.getSourceName();
                        // read caseViewModel.caseIdLabel
                        caseViewModelCaseIdLabel = caseViewModel.getCaseIdLabel();
                        // read caseViewModel.isIntake
                        caseViewModelIsIntake = caseViewModel.isIntake();
                    }
                if ((dirtyFlags & 0x4008L) != 0) {
                    if (caseViewModelIsIntake) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }

                    // read caseViewModel.isIntake ? View.VISIBLE : View.GONE
                    caseViewModelIsIntakeViewGONEViewVISIBLE = ((caseViewModelIsIntake) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // 0x100 is the updatedDateText property.
            if ((dirtyFlags & 0x4108L) != 0) {

                    if (caseViewModel != null) {
                        // read caseViewModel.updatedDateText
                        caseViewModelUpdatedDateText = caseViewModel.getUpdatedDateText();
                    }
            }
            // 0x200 is the statusText property.
            if ((dirtyFlags & 0x4208L) != 0) {

                    if (caseViewModel != null) {
                        // read caseViewModel.statusText
                        caseViewModelStatusText = caseViewModel.getStatusText();
                    }
            }
            // 0x2000 is the assigneeName property.
            if ((dirtyFlags & 0x6008L) != 0) {

                    if (caseViewModel != null) {
                        // read caseViewModel.assigneeName
                        caseViewModelAssigneeName = caseViewModel.getAssigneeName();
                    }
            }
            // 0x400 is statusColor. A null model leaves the color at 0.
            if ((dirtyFlags & 0x4408L) != 0) {

                    if (caseViewModel != null) {
                        // read caseViewModel.statusColor
                        caseViewModelStatusColor = caseViewModel.getStatusColor();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x4010L) != 0) {

            // Both listeners come from the fragment together. A null fragment passes null to both
            // views.
            this.clickableLayout.setOnClickListener(fragmentInfoClickListener);
            this.photoImage.setOnClickListener(fragmentPhotoClickListener);
        }
        if ((dirtyFlags & 0x5008L) != 0) {

            // hasAssignee false hides both the label and the value. The value's text is still set
            // separately under 0x6008.
            this.caseIdLabel.setVisibility(caseViewModelHasAssigneeViewGONEViewVISIBLE);
            this.caseIdValue.setVisibility(caseViewModelHasAssigneeViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x6008L) != 0) {

            // caseIdValue shows the assignee name. It refreshes on fieldId 8 without touching
            // visibility.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.caseIdValue, caseViewModelAssigneeName);
        }
        if ((dirtyFlags & 0x4008L) != 0) {

            // modifiedValue receives caseIdLabel. teamIcon and teamValue share the isIntake
            // visibility, so an intake case shows both and any other case hides both.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.modifiedValue, caseViewModelCaseIdLabel);
            this.teamIcon.setVisibility(caseViewModelIsIntakeViewGONEViewVISIBLE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.teamValue, caseViewModelSourceName);
            this.teamValue.setVisibility(caseViewModelIsIntakeViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x4108L) != 0) {

            // statusValue receives updatedDateText.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.statusValue, caseViewModelUpdatedDateText);
        }
        if ((dirtyFlags & 0x4208L) != 0) {

            // nameValue receives statusText. Its color is set in the separate 0x4408 block, so a
            // color change does not reset the text.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameValue, caseViewModelStatusText);
        }
        if ((dirtyFlags & 0x4408L) != 0) {

            this.nameValue.setTextColor(caseViewModelStatusColor);
        }
        if ((dirtyFlags & 0x4808L) != 0) {

            // noteValue receives teamLabel.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.noteValue, caseViewModelTeamLabel);
        }
        if ((dirtyFlags & 0x4044L) != 0) {

            // The image is loaded through the app's square-image adapter using the value from
            // getImageLabel.
            com.miterix.face2gene.viewmodels.BindingAdapters.setSquareImageUrl(this.photoImage, photoImageUrl);
        }
        if ((dirtyFlags & 0x4084L) != 0) {

            // The overlay follows isFrontalImage: VISIBLE when true, GONE when false or when no
            // photo is set.
            this.photoOverlay.setVisibility(photoHasImageViewGONEViewVISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): measures
        flag 1 (0x2L): patientInfo
        flag 2 (0x4L): photo
        flag 3 (0x8L): caseViewModel
        flag 4 (0x10L): fragment
        flag 6 (0x40L): photo.hasImage
        flag 7 (0x80L): photo.imageLabel
        flag 8 (0x100L): caseViewModel.updatedDateText
        flag 9 (0x200L): caseViewModel.statusText
        flag 10 (0x400L): caseViewModel.statusColor
        flag 11 (0x800L): caseViewModel.teamLabel
        flag 12 (0x1000L): caseViewModel.hasAssignee
        flag 13 (0x2000L): caseViewModel.assigneeName
        flag 14 (0x4000L): null
        flag 15 (0x8000L): photo.hasImage ? VISIBLE : GONE
        flag 16 (0x10000L): photo.hasImage ? VISIBLE : GONE
        flag 17 (0x20000L): caseViewModel.hasAssignee ? VISIBLE : GONE
        flag 18 (0x40000L): caseViewModel.hasAssignee ? VISIBLE : GONE
        flag 19 (0x80000L): caseViewModel.isIntake ? VISIBLE : GONE
        flag 20 (0x100000L): caseViewModel.isIntake ? VISIBLE : GONE
    flag mapping end*/
}

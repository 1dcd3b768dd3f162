/*
 * Drives a dialog for choosing between a clinic app and a forums app. It checks the matching
 * checkbox image, disables the chosen title and hides the forums row when the app selection says
 * so. The selection view model is registered in observable slot 0, so its change notifications
 * reach onAppSelectionChanged and set dirty bits. The option view model is only read, so its
 * changes show up only through setAppOption. executeBindings takes and clears the bits under the
 * lock, then recomputes visibility and checkbox state only for the groups whose bits are set.
 */
package com.miterix.face2gene.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miterix.face2gene.R;
import com.miterix.face2gene.viewmodels.AppConfigViewModel;
import com.miterix.face2gene.viewmodels.ModeViewModel;

public class SelectFace2geneAppDialogBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray sparseIntArray;
    public final ImageView clinicCheck;
    private final LinearLayout clinicContainer;
    private final TextView clinicTitle;
    public final ImageView forumsCheck;
    public final LinearLayout forumsContainer;
    private final TextView forumsTitle;
    public final LinearLayout switchAppClinic;
    private AppConfigViewModel appSelection;
    private ModeViewModel appOption;
    /**
     * Bit 0x1 means the selection was replaced or changed as a whole, 0x2 the option was replaced,
     * 0x4 selection property 84 changed, and 0x8 a full rebind. Higher bits are added inside
     * executeBindings.
     */
    private long mDirtyFlags;
    
    static {
        sparseIntArray = new SparseIntArray();
        SelectFace2geneAppDialogBinding.sparseIntArray.put(R.id.switch_app_clinic, 6);
    }
    
    public SelectFace2geneAppDialogBinding(final DataBindingComponent bindingComponent, final View view) {
        // One observable slot, used by appSelection.
        super(bindingComponent, view, 1);
        this.mDirtyFlags = -1L;
        // Seven positions: 0 to 5 come from tagged views whose tags are then cleared, and the
        // clinic switch layout is found by id at 6.
        final Object[] mapBindings = ViewDataBinding.mapBindings(bindingComponent, view, 7, includedLayouts, SelectFace2geneAppDialogBinding.sparseIntArray);
        (this.clinicContainer = (LinearLayout)mapBindings[0]).setTag((Object)null);
        (this.clinicTitle = (TextView)mapBindings[2]).setTag((Object)null);
        (this.forumsTitle = (TextView)mapBindings[5]).setTag((Object)null);
        this.switchAppClinic = (LinearLayout)mapBindings[6];
        (this.clinicCheck = (ImageView)mapBindings[1]).setTag((Object)null);
        (this.forumsContainer = (LinearLayout)mapBindings[3]).setTag((Object)null);
        (this.forumsCheck = (ImageView)mapBindings[4]).setTag((Object)null);
        this.setRootTag(view);
        this.invalidateAll();
    }
    
    public static SelectFace2geneAppDialogBinding bind(final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    
    public static SelectFace2geneAppDialogBinding bind(final View view, final DataBindingComponent dataBindingComponent) {
        if ("layout/dialog_fragment_select_face2gene_app_0".equals(view.getTag())) {
            return new SelectFace2geneAppDialogBinding(dataBindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 8 is bit 0x8, which is in both mask 0xD and mask 0xA, so a full rebind refreshes the
            // visibility and both checkboxes.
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
        if (5 == n) {
            this.setAppSelection((AppConfigViewModel)o);
        }
        else if (133 == n) {
            this.setAppOption((ModeViewModel)o);
        }
        else {
            b = false;
        }
        return b;
    }
    
    public void setAppSelection(final AppConfigViewModel appSelection) {
        // Registering in slot 0 routes the new selection's property notifications to
        // onAppSelectionChanged.
        this.updateRegistration(0, appSelection);
        this.appSelection = appSelection;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(5);
        super.requestRebind();
    }
    
    public void setAppOption(final ModeViewModel appOption) {
        // The option is not registered as an observable, so property changes inside it do not
        // trigger a rebind; only calling this setter does.
        this.appOption = appOption;
        synchronized (this) {
            this.mDirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(133);
        super.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(final int n, final Object o, final int n2) {
        switch (n) {
            default: {
                return false;
            }
            case 0: {
                return this.onAppSelectionChanged((AppConfigViewModel)o, n2);
            }
        }
    }
    
    private boolean onAppSelectionChanged(final AppConfigViewModel appConfigViewModel, final int n) {
        // Id 0 (the whole object) sets 0x1 and id 84 sets 0x4. Both bits are in mask 0xD, so
        // either one recomputes forums visibility; any other id returns false.
        if (n == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
                return true;
            }
        }
        if (n == 84) {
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
        final AppConfigViewModel appSelection = this.appSelection;
        final ModeViewModel appOption = this.appOption;
        // 0xD is 0x1 | 0x4 | 0x8: the selection was replaced, its property 84 changed, or a full
        // rebind is pending.
        final long selectionFlags = mDirtyFlags & 0xDL;
        int visibility;
        if (selectionFlags != 0x0L) {
            boolean forumHidden;
            // With no selection, forumHidden is false and the forums row gets visibility 0, which
            // is visible.
            if (appSelection != null) {
                forumHidden = appSelection.isForumHidden();
            }
            else {
                forumHidden = false;
            }
            if (selectionFlags != 0x0L) {
                mDirtyFlags = forumHidden ? (mDirtyFlags | 0x20L) : (mDirtyFlags | 0x10L);
            }
            // 8 is View.GONE
            if (forumHidden) {
                visibility = 8;
            }
            else {
                visibility = 0;
            }
        }
        else {
            visibility = 0;
        }
        // 0xA is 0x2 | 0x8: the option was replaced or a full rebind is pending.
        final long optionFlags = mDirtyFlags & 0xAL;
        Drawable clinicDrawable;
        Drawable forumsDrawable;
        boolean forumsTitleEnabled;
        boolean clinicTitleEnabled;
        if (optionFlags != 0x0L) {
            boolean isForumsMode;
            boolean isClinicMode;
            // A null option makes both modes false, which gives two unchecked checkbox images and
            // two enabled titles.
            if (appOption != null) {
                isClinicMode = appOption.isClinicMode();
                isForumsMode = appOption.isForumsMode();
            }
            else {
                isForumsMode = false;
                isClinicMode = false;
            }
            if (optionFlags != 0x0L) {
                if (isClinicMode) {
                    mDirtyFlags = (mDirtyFlags | 0x80L | 0x800L);
                }
                else {
                    mDirtyFlags = (mDirtyFlags | 0x40L | 0x400L);
                }
            }
            if ((mDirtyFlags & 0xAL) != 0x0L) {
                if (isForumsMode) {
                    mDirtyFlags = (mDirtyFlags | 0x200L | 0x2000L);
                }
                else {
                    mDirtyFlags = (mDirtyFlags | 0x100L | 0x1000L);
                }
            }
            // A title is enabled only while its mode is off. Example: clinic on and forums off
            // gives a disabled clinic title with the checked clinic image, and an enabled forums
            // title with the plain forums image.
            clinicTitleEnabled = !isClinicMode;
            clinicDrawable = ViewDataBinding.getDrawableFromResource(this.clinicCheck, isClinicMode ? R.drawable.checkbox_clinic_checked : R.drawable.checkbox_clinic);
            forumsDrawable = ViewDataBinding.getDrawableFromResource(this.forumsCheck, isForumsMode ? R.drawable.checkbox_forums_checked : R.drawable.checkbox_forums);
            forumsTitleEnabled = !isForumsMode;
        }
        else {
            clinicDrawable = null;
            forumsDrawable = null;
            forumsTitleEnabled = false;
            clinicTitleEnabled = false;
        }
        if ((mDirtyFlags & 0xAL) != 0x0L) {
            this.clinicTitle.setEnabled(clinicTitleEnabled);
            this.forumsTitle.setEnabled(forumsTitleEnabled);
            ImageViewBindingAdapter.setImageDrawable(this.clinicCheck, clinicDrawable);
            ImageViewBindingAdapter.setImageDrawable(this.forumsCheck, forumsDrawable);
        }
        // Visibility is written only when the selection group was dirty, so an option-only change
        // leaves the forums row as it was.
        if ((mDirtyFlags & 0xDL) != 0x0L) {
            this.forumsContainer.setVisibility(visibility);
        }
    }
}

/*
 * Binds one case list cell to a CaseViewModel. The constructor maps the inflated views, setCase
 * stores and observes the model, and executeBindings copies the model's values into the views.
 * Property changes reported by the model arrive through onFieldChange, which turns each known
 * property id into one bit of mDirtyFlags. executeBindings then takes and clears those bits and
 * refreshes only the views whose mask matches. Bit 0x1 (a new model) and bit 0x1000
 * (invalidateAll) are part of every mask, so either one rebinds the whole cell. mDirtyFlags is
 * read and written only inside blocks synchronized on this binding.
 */
package com.miterix.face2gene.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.Barrier;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.support.v4.content.ContextCompat;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.miterix.face2gene.R;
import com.miterix.face2gene.viewmodels.BindingAdapters;
import com.miterix.face2gene.viewmodel.CaseViewModel;

public class CellCaseBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.guideline1, 11);
        sViewsWithIds.put(R.id.guideline3, 12);
        sViewsWithIds.put(R.id.case_photo_layout, 13);
        sViewsWithIds.put(R.id.case_list_item_action_more, 14);
        sViewsWithIds.put(R.id.case_list_case_id_title, 15);
        sViewsWithIds.put(R.id.case_list_modified_title, 16);
        sViewsWithIds.put(R.id.case_list_status_title, 17);
        sViewsWithIds.put(R.id.case_list_team_title, 18);
        sViewsWithIds.put(R.id.barrier, 19);
        sViewsWithIds.put(R.id.guideline2, 20);
    }

    @NonNull
    public final Barrier barrier;
    @NonNull
    public final ImageView actionMoreButton;
    @NonNull
    public final ImageView avatarIcon;
    @NonNull
    public final ConstraintLayout cellLayout;
    @NonNull
    public final ImageView caseThumbnail;
    @NonNull
    public final TextView caseIdSubtitle;
    @NonNull
    public final TextView caseIdTitle;
    @NonNull
    public final TextView caseIdValue;
    @NonNull
    public final TextView dateValue;
    @NonNull
    public final Guideline guidelineEnd;
    @NonNull
    public final Guideline guidelineStart;
    @NonNull
    public final Guideline guidelineTop;
    @NonNull
    public final TextView modifiedTitle;
    @NonNull
    public final TextView modifiedValue;
    @NonNull
    public final FrameLayout photoLayout;
    @NonNull
    public final TextView statusTitle;
    @NonNull
    public final TextView statusValue;
    @NonNull
    public final TextView teamTitle;
    @NonNull
    public final TextView teamValue;
    @NonNull
    public final ImageView thumbnailIcon;
    @NonNull
    public final TextView titleValue;
    /**
     * Starts as -1, with every bit set, until the constructor's invalidateAll replaces it with the
     * single full-rebind bit 0x1000.
     */
    private long mDirtyFlags = -1;
    /**
     * Current case; when null, executeBindings computes null text, false flags and zero resource
     * ids and colors.
     */
    private CaseViewModel mCase;

    public CellCaseBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observed-field slot, slot 0, which setCase fills through
        // updateRegistration.
        super(bindingComponent, root, 1);
        // Collects the 21 views of the inflated tree into one array indexed by binding slot; each
        // cast below must match the view type at its slot or the constructor throws
        // ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds);
        this.barrier = (Barrier) bindings[19];
        this.actionMoreButton = (ImageView) bindings[14];
        // Each view in slots 0–10 has its lookup tag reset to null after mapping, while the views
        // reached through sViewsWithIds keep their tags.
        this.avatarIcon = (ImageView) bindings[2];
        this.avatarIcon.setTag(null);
        this.cellLayout = (ConstraintLayout) bindings[0];
        this.cellLayout.setTag(null);
        this.caseThumbnail = (ImageView) bindings[3];
        this.caseThumbnail.setTag(null);
        this.caseIdSubtitle = (TextView) bindings[5];
        this.caseIdSubtitle.setTag(null);
        this.caseIdTitle = (TextView) bindings[15];
        this.caseIdValue = (TextView) bindings[9];
        this.caseIdValue.setTag(null);
        this.dateValue = (TextView) bindings[8];
        this.dateValue.setTag(null);
        this.guidelineEnd = (Guideline) bindings[20];
        this.guidelineStart = (Guideline) bindings[11];
        this.guidelineTop = (Guideline) bindings[12];
        this.modifiedTitle = (TextView) bindings[16];
        this.modifiedValue = (TextView) bindings[10];
        this.modifiedValue.setTag(null);
        this.photoLayout = (FrameLayout) bindings[13];
        this.statusTitle = (TextView) bindings[17];
        this.statusValue = (TextView) bindings[6];
        this.statusValue.setTag(null);
        this.teamTitle = (TextView) bindings[18];
        this.teamValue = (TextView) bindings[7];
        this.teamValue.setTag(null);
        this.thumbnailIcon = (ImageView) bindings[1];
        this.thumbnailIcon.setTag(null);
        this.titleValue = (TextView) bindings[4];
        this.titleValue.setTag(null);
        // setRootTag links the root view back to this binding, and invalidateAll then schedules a
        // first full pass so every view reflects the current, initially null, case.
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static CellCaseBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CellCaseBinding bind(@NonNull View view, DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not the one this cell layout carries, so a binding is
        // never built over another layout's views; a null tag also fails the check and throws.
        if (!"layout/cell_case_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CellCaseBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 4096 is 0x1000, the bit that every mask in executeBindings includes, so the next
            // pass rewrites every bound view. Overwriting rather than OR-ing drops no work,
            // because this bit already covers all the others.
            mDirtyFlags = 4096;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit left by setCase, onFieldChange or invalidateAll means executeBindings has
            // not yet run since that change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 133 is accepted; any other id leaves the binding untouched and returns
        // false.
        if (133 == variableId) {
            setCase((CaseViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setCase(@Nullable CaseViewModel Case) {
        // Moves the slot-0 property listener from the previous model to this one, or drops it when
        // the case is null, so later changes inside the model reach onFieldChange.
        updateRegistration(0, Case);
        this.mCase = Case;
        synchronized (this) {
            // Bit 0x1 is in every mask, so a new model rebinds all views even if only some of its
            // values differ.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding that variable 133 changed, then schedules
        // executeBindings instead of running it immediately.
        notifyPropertyChanged(133);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Slot 0 is the only registered observable, the case passed to setCase.
                return onCaseFieldChanged((CaseViewModel) object, fieldId);
        }
        return false;
    }

    // Maps a changed property id of the bound case to its dirty flag bit
    private boolean onCaseFieldChanged(CaseViewModel object, int fieldId) {
        // Property id 0 sets the same 0x1 bit as a new model, so every view rebinds. Each other
        // recognised id sets its own bit; for example, id 6 sets 0x2, which only the 0x1003
        // background mask includes. An unknown id returns false and leaves the flags unchanged.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 6) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 27) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 131) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 19) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 21) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 20) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 26) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == 25) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        } else if (fieldId == 128) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        } else if (fieldId == 9) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        } else if (fieldId == 8) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing the flags in one locked step means a change that arrives while
            // views are being updated sets fresh bits and triggers another pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // mCase is read once so every value in this pass comes from the same model, even if mCase
        // is replaced meanwhile.
        final CaseViewModel Case = mCase;
        // Each value is fetched only when its own mask hits. Otherwise it keeps a placeholder
        // (false, null or 0) that is never written, because the matching view update below tests
        // the same mask. For example, flags 0x20 (id 21) compute only the title, and only
        // titleValue is touched.
        final boolean avatarIconShown = (dirtyFlags & 0x1001L) != 0 ? (Case != null ? Case.isIntake() : false) : false;
        final String caseIdSubtitleCaseIdLabel = (dirtyFlags & 0x1001L) != 0 ? (Case != null ? Case.getCaseIdLabel() : null) : null;
        // The avatar image and the cell background are drawable resource ids resolved against the
        // root view's context, whereas the teamValue color further down is used directly as a
        // color int.
        final Drawable avatarIconDrawable = (dirtyFlags & 0x1009L) != 0 ? ContextCompat.getDrawable(getRoot().getContext(), Case != null ? Case.getIntakeIconRes() : 0) : null;
        final Drawable cellLayoutBackground = (dirtyFlags & 0x1003L) != 0 ? ContextCompat.getDrawable(getRoot().getContext(), Case != null ? Case.getStatusIconRes() : 0) : null;
        // The team label computed here is written into dateValue, the updated date text into
        // statusValue, and the status text into teamValue.
        final String dateValueCaseModel = (dirtyFlags & 0x1201L) != 0 ? (Case != null ? Case.getTeamLabel() : null) : null;
        final String titleValueCaseModel = (dirtyFlags & 0x1021L) != 0 ? (Case != null ? Case.getCaseTitle() : null) : null;
        final String statusValueText = (dirtyFlags & 0x1041L) != 0 ? (Case != null ? Case.getUpdatedDateText() : null) : null;
        final String teamValueText = (dirtyFlags & 0x1081L) != 0 ? (Case != null ? Case.getStatusText() : null) : null;
        final boolean hasAssignee = (dirtyFlags & 0x1401L) != 0 ? (Case != null ? Case.hasAssignee() : false) : false;
        final String assigneeNameCaseModel = (dirtyFlags & 0x1801L) != 0 ? (Case != null ? Case.getAssigneeName() : null) : null;
        final boolean isPinned = (dirtyFlags & 0x1011L) != 0 ? (Case != null ? Case.isPinned() : false) : false;
        final int teamValueStatusColor = (dirtyFlags & 0x1101L) != 0 ? (Case != null ? Case.getStatusColor() : 0) : 0;
        final String caseSummaryCaseModel = (dirtyFlags & 0x1005L) != 0 ? (Case != null ? Case.getCaseSummary() : null) : null;

        if ((dirtyFlags & 0x1003L) != 0) {
            ViewBindingAdapter.setBackground(this.cellLayout, cellLayoutBackground);
        }
        if ((dirtyFlags & 0x1011L) != 0) {
            // INVISIBLE rather than GONE keeps the thumbnail's space when the case is not pinned,
            // so the rest of the cell does not move.
            this.caseThumbnail.setVisibility(isPinned ? View.VISIBLE : View.INVISIBLE);
        }
        if ((dirtyFlags & 0x1401L) != 0) {
            // Without an assignee, both views are GONE and give up their space.
            this.caseIdValue.setVisibility(hasAssignee ? View.VISIBLE : View.GONE);
            this.modifiedValue.setVisibility(hasAssignee ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x1801L) != 0) {
            TextViewBindingAdapter.setText(this.modifiedValue, assigneeNameCaseModel);
        }
        if ((dirtyFlags & 0x1001L) != 0) {
            TextViewBindingAdapter.setText(this.caseIdSubtitle, caseIdSubtitleCaseIdLabel);
            // The avatar shows only for intake cases, and INVISIBLE keeps its space otherwise.
            this.avatarIcon.setVisibility(avatarIconShown ? View.VISIBLE : View.INVISIBLE);
        }
        if ((dirtyFlags & 0x1041L) != 0) {
            TextViewBindingAdapter.setText(this.statusValue, statusValueText);
        }
        if ((dirtyFlags & 0x1081L) != 0) {
            TextViewBindingAdapter.setText(this.teamValue, teamValueText);
        }
        if ((dirtyFlags & 0x1101L) != 0) {
            // The color has its own bit (0x100, id 25), separate from the text (0x80, id 26), so a
            // status color change alone recolors teamValue without resetting its text.
            this.teamValue.setTextColor(teamValueStatusColor);
        }
        if ((dirtyFlags & 0x1201L) != 0) {
            TextViewBindingAdapter.setText(this.dateValue, dateValueCaseModel);
        }
        if ((dirtyFlags & 0x1005L) != 0) {
            // The case summary string is handed to BindingAdapters.setCircularImageUrl as the
            // image source for thumbnailIcon.
            BindingAdapters.setCircularImageUrl(this.thumbnailIcon, caseSummaryCaseModel);
        }
        if ((dirtyFlags & 0x1021L) != 0) {
            TextViewBindingAdapter.setText(this.titleValue, titleValueCaseModel);
        }
        if ((dirtyFlags & 0x1009L) != 0) {
            // The drawable depends on bit 0x8 (id 131) as well as 0x1001, so an icon change alone
            // replaces the image without touching the avatar's visibility.
            ImageViewBindingAdapter.setImageDrawable(this.avatarIcon, avatarIconDrawable);
        }
    }
}

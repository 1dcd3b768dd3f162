/*
 * Binds the syndrome details header to an observable SyndromeItemViewModel, showing the model's
 * name as the progressTitle text and its status color as that view's background. setTabModel
 * registers the model in observed slot 0, so its later property notifications reach
 * onTabFieldChanged, which maps each known id to a dirty bit. executeBindings clears the bits and
 * updates the title text and the background independently through masks 0xb and 0xd. Both masks
 * share the new-model bit 0x1 and the invalidate bit 0x8.
 */
package com.miterix.face2gene.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miterix.face2gene.R;
import com.miterix.face2gene.tabs.TabPagerWithoutSwipes;
import com.miterix.face2gene.viewmodel.SyndromeItemViewModel;

public class FragmentCaseSyndromeDetailsBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.syndrome_details_progress_bar_layout, 2);
        sViewsWithIds.put(R.id.syndrome_details_progress_bar, 3);
        sViewsWithIds.put(R.id.syndrome_details_tabs, 4);
        sViewsWithIds.put(R.id.syndrome_details_view_pager, 5);
    }

    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final FrameLayout progressBarLayout;
    @NonNull
    public final TextView progressTitle;
    @NonNull
    public final TabLayout tabs;
    @NonNull
    public final TabPagerWithoutSwipes viewPager;
    @NonNull
    private final LinearLayout rootLayout;
    private long mDirtyFlags = -1;
    private SyndromeItemViewModel mTabModel;

    public FragmentCaseSyndromeDetailsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.progressBar = (ProgressBar) bindings[3];
        this.progressBarLayout = (FrameLayout) bindings[2];
        this.progressTitle = (TextView) bindings[1];
        this.progressTitle.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tabs = (TabLayout) bindings[4];
        this.viewPager = (TabPagerWithoutSwipes) bindings[5];
        setRootTag(root);
        invalidateAll();
    }


    @NonNull
    public static FragmentCaseSyndromeDetailsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentCaseSyndromeDetailsBinding bind(@NonNull View view, DataBindingComponent bindingComponent) {
        if (!"layout/fragment_case_syndrome_details_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentCaseSyndromeDetailsBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is in both masks, so a full invalidation refreshes both the text and the
            // background.
            mDirtyFlags = 0x8;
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
        // Accepts only variable id 119, which is routed to setTabModel.
        if (119 == variableId) {
            setTabModel((SyndromeItemViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setTabModel(@Nullable SyndromeItemViewModel TabModel) {
        // Moves the slot-0 listener from the old model to the new one, so notifications from a
        // previous model stop affecting this binding.
        updateRegistration(0, TabModel);
        this.mTabModel = TabModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(119);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onTabFieldChanged((SyndromeItemViewModel) object, fieldId);
        }
        return false;
    }

    // Maps a changed property id of the tab model to its dirty flag bit
    private boolean onTabFieldChanged(SyndromeItemViewModel object, int fieldId) {
        // Id 0 is treated like a new model and dirties both views. Id 124 dirties only the title
        // (0x2, inside 0xb), and id 121 dirties only the background (0x4, inside 0xd).
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 124) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 121) {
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
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Clearing the flags under the lock means notifications that arrive during this pass
            // schedule another pass rather than being lost.
            mDirtyFlags = 0;
        }
        final SyndromeItemViewModel tabModel = mTabModel;
        // getStatusColorRes supplies a color resource id, which is resolved to a color int against
        // the root view's context.
        final int progressTitleBackgroundColor = (dirtyFlags & 0xdL) != 0 ? ContextCompat.getColor(getRoot().getContext(), tabModel != null ? tabModel.getStatusColorRes() : 0) : 0;
        final String progressTitleTabModelTitle = (dirtyFlags & 0xbL) != 0 ? (tabModel != null ? tabModel.getSyndromeName2() : null) : null;

        if ((dirtyFlags & 0xbL) != 0) {
            TextViewBindingAdapter.setText(this.progressTitle, progressTitleTabModelTitle);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // The color int is wrapped as a drawable so it can serve as the background. Because
            // text and background use separate masks, a color change alone does not reset the
            // title text.
            ViewBindingAdapter.setBackground(this.progressTitle, Converters.convertColorToDrawable(progressTitleBackgroundColor));
        }
    }
}

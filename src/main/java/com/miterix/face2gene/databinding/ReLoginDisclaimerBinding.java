/*
 * Binds a fixed layout of a scroll view, a linear layout and a disclaimer text view, with no
 * variables and no observables. The constructor maps the three views once and starts a rebind.
 * setVariable accepts any id and stores nothing, and executeBindings only clears the flags.
 */
package com.miterix.face2gene.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.miterix.face2gene.R;
import com.miterix.face2gene.views.DisclaimerTextView;

public class ReLoginDisclaimerBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray sparseIntArray;
    public final DisclaimerTextView disclaimer;
    public final LinearLayout mainLayout;
    private final ScrollView scrollView;
    
    /**
     * Starts with all bits set; the constructor's invalidateAll replaces this with 1.
     */
    private long mDirtyFlags = -1L;
    
    static {
        sparseIntArray = new SparseIntArray();
        // The main layout and the disclaimer are found by id at positions 1 and 2. Position 0 is
        // the root scroll view, whose tag is cleared.
        ReLoginDisclaimerBinding.sparseIntArray.put(R.id.re_login_main_layout, 1);
        ReLoginDisclaimerBinding.sparseIntArray.put(R.id.disclaimer, 2);
    }
    
    public ReLoginDisclaimerBinding(final DataBindingComponent bindingComponent, final View view) {
        super(bindingComponent, view, 0);
        final Object[] mapBindings = ViewDataBinding.mapBindings(bindingComponent, view, 3, includedLayouts, ReLoginDisclaimerBinding.sparseIntArray);
        this.disclaimer = (DisclaimerTextView)mapBindings[2];
        (this.scrollView = (ScrollView)mapBindings[0]).setTag((Object)null);
        this.mainLayout = (LinearLayout)mapBindings[1];
        this.setRootTag(view);
        this.invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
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
        // Returns true for any id and keeps nothing.
        return true;
    }
    
    @Override
    protected boolean onFieldChange(final int n, final Object o, final int n2) {
        return false;
    }
    
    // The layout has no bound expressions, so only the dirty flags are reset.
    @Override
    protected void executeBindings() {
        synchronized (this) {
            final long mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }
}

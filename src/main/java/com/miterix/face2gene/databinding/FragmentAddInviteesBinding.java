/*
 * Connects an add-invitees fragment to a layout with a recipient chips input and a two-action send
 * button. The fragment is held as a plain variable with no observable slot, so only setFragment
 * marks it dirty and requests a rebind, and onFieldChange never reports a change. executeBindings
 * reads the fragment's send and cancel listeners and hands them to the button. On the first full
 * bind it also sets the button's positive text and hides its disclaimer.
 */
package com.miterix.face2gene.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.ex.chips.RecipientEditTextView;
import com.miterix.face2gene.R;
import com.miterix.face2gene.fragments.forums.AddInviteesFragment;
import com.miterix.face2gene.views.HalfScreenWithDisclaimerButton;

public class FragmentAddInviteesBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray sparseIntArray;
    public final RecipientEditTextView emailAutoComplete;
    public final HalfScreenWithDisclaimerButton sendButton;
    private final RelativeLayout rootLayout;
    private AddInviteesFragment fragment;
    /**
     * Bit 0x1 means the fragment was set; bit 0x2 means a full rebind. Every read and write of
     * these bits happens under synchronized(this).
     */
    private long mDirtyFlags;
    
    static {
        sparseIntArray = new SparseIntArray();
        FragmentAddInviteesBinding.sparseIntArray.put(R.id.email_auto_complete, 2);
    }
    
    public FragmentAddInviteesBinding(final DataBindingComponent bindingComponent, final View view) {
        // Zero observable slots, because nothing here is registered with updateRegistration.
        super(bindingComponent, view, 0);
        this.mDirtyFlags = -1L;
        final Object[] mapBindings = ViewDataBinding.mapBindings(bindingComponent, view, 3, includedLayouts, FragmentAddInviteesBinding.sparseIntArray);
        (this.sendButton = (HalfScreenWithDisclaimerButton)mapBindings[1]).setTag((Object)null);
        this.emailAutoComplete = (RecipientEditTextView)mapBindings[2];
        (this.rootLayout = (RelativeLayout)mapBindings[0]).setTag((Object)null);
        this.setRootTag(view);
        this.invalidateAll();
    }
    
    public static FragmentAddInviteesBinding bind(final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    
    public static FragmentAddInviteesBinding bind(final View view, final DataBindingComponent dataBindingComponent) {
        // Only a view tagged with this layout's name is bound; any other view, including one with
        // a null tag, throws RuntimeException.
        if ("layout/fragment_add_invitees_0".equals(view.getTag())) {
            return new FragmentAddInviteesBinding(dataBindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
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
        // Only id 3 is handled; every other id returns false.
        if (3 == n) {
            this.setFragment((AddInviteesFragment)o);
        }
        else {
            b = false;
        }
        return b;
    }
    
    public void setFragment(final AddInviteesFragment fragment) {
        this.fragment = fragment;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(3);
        super.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(final int n, final Object o, final int n2) {
        return false;
    }
    
    @Override
    protected void executeBindings() {
        long mDirtyFlags;
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final AddInviteesFragment fragment = this.fragment;
        // Mask 0x3 covers both the fragment bit and the full-rebind bit, so the listeners are
        // re-read on either one.
        final long fragmentFlags = mDirtyFlags & 0x3L;
        View.OnClickListener cancelListener = null;
        View.OnClickListener sendListener;
        // With a null fragment, both listeners stay null and null is passed for both button
        // handlers.
        if (fragmentFlags != 0x0L && fragment != null) {
            cancelListener = fragment.getCancelListener();
            sendListener = fragment.getSendListener();
        }
        else {
            sendListener = null;
        }
        // Static button setup, applied only on the full initial bind.
        if ((mDirtyFlags & 0x2L) != 0x0L) {
            this.sendButton.setPositiveText(this.sendButton.getResources().getString(R.string.new_shared_case_send_colleagues));
            this.sendButton.setShowDisclaimer(false);
        }
        if (fragmentFlags != 0x0L) {
            this.sendButton.setOnPositiveClickListener(sendListener);
            this.sendButton.setOnNegativeClickListener(cancelListener);
        }
    }
}

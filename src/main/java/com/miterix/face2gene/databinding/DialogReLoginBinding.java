/*
 * Binds a re-login form view model to a dialog layout with two text inputs, their wrapping layouts
 * and a sign-in button, in both directions. setLoginForm registers the view model as an observable
 * in slot 1. Its property changes then reach onFieldChange and onLoginFormChanged, which turn each
 * property id into a bit of mDirtyFlags and ask for a rebind. executeBindings later takes and
 * clears those bits under the object lock and copies only the affected values into the views. In
 * the other direction, the text watchers attached on the first full bind push each edit back into
 * the view model through the two inverse listeners.
 */
package com.miterix.face2gene.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.miterix.face2gene.R;
import com.miterix.face2gene.viewmodels.AppConfigViewModel;
import com.miterix.face2gene.viewmodels.BindingAdapters;
import com.miterix.face2gene.viewmodel.ReferenceFieldsViewModel;

public class DialogReLoginBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray sparseIntArray;
    public final TextInputEditText emailInput;
    public final TextInputLayout emailLayout;
    public final LinearLayout mainLayout;
    public final TextInputEditText passwordInput;
    public final TextInputLayout passwordLayout;
    private final ScrollView scrollView;
    public final Button signInButton;
    private AppConfigViewModel appSelection;
    private ReferenceFieldsViewModel loginForm;
    private InverseBindingListener emailListener;
    private InverseBindingListener passwordListener;
    /**
     * Bit set of pending updates: 0x1 is set by slot 0 changes, 0x2 means the whole form changed,
     * 0x4, 0x8, 0x10 and 0x20 are single form properties, and 0x40 is a full rebind. Every read
     * and write happens under synchronized(this).
     */
    private long mDirtyFlags;
    
    static {
        sparseIntArray = new SparseIntArray();
        // The main linear layout and the sign-in button are looked up by id and placed at array
        // positions 5 and 6. The other positions come from the root and the tagged views.
        DialogReLoginBinding.sparseIntArray.put(R.id.re_login_main_layout, 5);
        DialogReLoginBinding.sparseIntArray.put(R.id.re_login_button_sign_in, 6);
    }
    
    public DialogReLoginBinding(final DataBindingComponent bindingComponent, final View view) {
        // The 2 is the number of observable slots this binding can register, matching slots 0 and
        // 1 handled in onFieldChange.
        super(bindingComponent, view, 2);
        // Inverse listener for the first input: it reads the current text and writes it to the
        // form's primary text. When no form is set, the edit is dropped, so typing before
        // setLoginForm changes only the view.
        this.emailListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                final String textString = TextViewBindingAdapter.getTextString(DialogReLoginBinding.this.emailInput);
                final ReferenceFieldsViewModel loginForm = DialogReLoginBinding.this.loginForm;
                boolean b;
                if (loginForm != null) {
                    b = true;
                }
                else {
                    b = false;
                }
                if (b) {
                    loginForm.setPrimaryText(textString);
                }
            }
        };
        // Inverse listener for the second input: it writes the current text to the form's
        // secondary text, and drops it when no form is set.
        this.passwordListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                final String textString = TextViewBindingAdapter.getTextString(DialogReLoginBinding.this.passwordInput);
                final ReferenceFieldsViewModel loginForm = DialogReLoginBinding.this.loginForm;
                boolean b;
                if (loginForm != null) {
                    b = true;
                }
                else {
                    b = false;
                }
                if (b) {
                    loginForm.setSecondaryText(textString);
                }
            }
        };
        // Starts with every bit set; the invalidateAll call at the end of the constructor narrows
        // this to the full-rebind bit 0x40.
        this.mDirtyFlags = -1L;
        // Seven view positions. The tagged views at 0 to 4 have their tags cleared once they have
        // been looked up.
        final Object[] mapBindings = ViewDataBinding.mapBindings(bindingComponent, view, 7, includedLayouts, DialogReLoginBinding.sparseIntArray);
        (this.scrollView = (ScrollView)mapBindings[0]).setTag((Object)null);
        this.signInButton = (Button)mapBindings[6];
        (this.emailInput = (TextInputEditText)mapBindings[2]).setTag((Object)null);
        (this.passwordInput = (TextInputEditText)mapBindings[4]).setTag((Object)null);
        (this.emailLayout = (TextInputLayout)mapBindings[1]).setTag((Object)null);
        (this.passwordLayout = (TextInputLayout)mapBindings[3]).setTag((Object)null);
        this.mainLayout = (LinearLayout)mapBindings[5];
        this.setRootTag(view);
        this.invalidateAll();
    }
    
    public static DialogReLoginBinding bind(final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    
    /**
     * Accepts only a view whose tag names this dialog's layout. Any other view, including one with
     * a null tag, throws RuntimeException.
     */
    public static DialogReLoginBinding bind(final View view, final DataBindingComponent dataBindingComponent) {
        if ("layout/dialog_fragment_re_login_0".equals(view.getTag())) {
            return new DialogReLoginBinding(dataBindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 64 is bit 0x40. Every mask in executeBindings includes it, so the next pass
            // refreshes all four values and attaches the text watchers.
            this.mDirtyFlags = 64L;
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
        else if (72 == n) {
            this.setLoginForm((ReferenceFieldsViewModel)o);
        }
        else {
            b = false;
        }
        return b;
    }
    
    public void setAppSelection(final AppConfigViewModel appSelection) {
        this.appSelection = appSelection;
    }
    
    public void setLoginForm(final ReferenceFieldsViewModel loginForm) {
        // Registering in slot 1 routes the new form's property notifications to
        // onLoginFormChanged. Bit 0x2 is in every value mask, so all four form-derived values
        // rebind.
        this.updateRegistration(1, loginForm);
        this.loginForm = loginForm;
        synchronized (this) {
            this.mDirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(72);
        super.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(final int n, final Object o, final int n2) {
        // Dispatches by observable slot: slot 0 goes to onAppSelectionChanged, slot 1 to
        // onLoginFormChanged, and any other slot reports no change.
        switch (n) {
            default: {
                return false;
            }
            case 0: {
                return this.onAppSelectionChanged((AppConfigViewModel)o, n2);
            }
            case 1: {
                return this.onLoginFormChanged((ReferenceFieldsViewModel)o, n2);
            }
        }
    }
    
    private boolean onAppSelectionChanged(final AppConfigViewModel appConfigViewModel, final int n) {
        if (n == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }
    
    // Property id 0 marks the whole form as changed; the other ids are single properties.
    private boolean onLoginFormChanged(final ReferenceFieldsViewModel referenceFieldsViewModel, final int n) {
        // Maps form property ids to bits read by executeBindings: 41 sets 0x4 (primary label, mask
        // 0x46) and 40 sets 0x8 (primary text, mask 0x4A). 90 sets 0x10 (secondary label, mask
        // 0x52) and 89 sets 0x20 (secondary text, mask 0x62). An unknown id returns false and
        // causes no rebind.
        if (n == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2L;
                return true;
            }
        }
        if (n == 41) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4L;
                return true;
            }
        }
        if (n == 40) {
            synchronized (this) {
                this.mDirtyFlags |= 0x8L;
                return true;
            }
        }
        if (n == 90) {
            synchronized (this) {
                this.mDirtyFlags |= 0x10L;
                return true;
            }
        }
        if (n == 89) {
            synchronized (this) {
                this.mDirtyFlags |= 0x20L;
                return true;
            }
        }
        return false;
    }
    
    @Override
    protected void executeBindings() {
        long mDirtyFlags;
        // Copies and clears the flags under the lock, so a change that arrives during binding sets
        // fresh bits and triggers another pass instead of being lost.
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final ReferenceFieldsViewModel loginForm = this.loginForm;
        String primaryText;
        String secondaryText;
        String primaryError;
        String secondaryError;
        // Each getter runs only when its own mask matches and the form is non-null; otherwise the
        // value stays null. Example: after property 89 changes, only 0x20 is pending, so only
        // getSecondaryText is read and only the password input's text is set. With a null form and
        // bit 0x2, all four views receive null.
        if ((mDirtyFlags & 0x7EL) != 0x0L) {
            primaryText = (mDirtyFlags & 0x4AL) != 0x0L && loginForm != null ? loginForm.getPrimaryText() : null;
            secondaryText = (mDirtyFlags & 0x62L) != 0x0L && loginForm != null ? loginForm.getSecondaryText() : null;
            primaryError = (mDirtyFlags & 0x46L) != 0x0L && loginForm != null ? loginForm.getPrimaryLabel() : null;
            secondaryError = (mDirtyFlags & 0x52L) != 0x0L && loginForm != null ? loginForm.getSecondaryLabel() : null;
        }
        else {
            primaryText = null;
            secondaryText = null;
            primaryError = null;
            secondaryError = null;
        }
        if ((mDirtyFlags & 0x4AL) != 0x0L) {
            TextViewBindingAdapter.setText(this.emailInput, primaryText);
        }
        // Two-way binding listeners are attached only on the full initial bind.
        if ((mDirtyFlags & 0x40L) != 0x0L) {
            final TextViewBindingAdapter.BeforeTextChanged beforeTextChanged = null;
            final TextViewBindingAdapter.OnTextChanged onTextChanged = null;
            final TextViewBindingAdapter.AfterTextChanged afterTextChanged = null;
            TextViewBindingAdapter.setTextWatcher(this.emailInput, beforeTextChanged, onTextChanged, afterTextChanged, this.emailListener);
            TextViewBindingAdapter.setTextWatcher(this.passwordInput, beforeTextChanged, onTextChanged, afterTextChanged, this.passwordListener);
        }
        if ((mDirtyFlags & 0x62L) != 0x0L) {
            TextViewBindingAdapter.setText(this.passwordInput, secondaryText);
        }
        // The form's labels are shown as errors on the wrapping layouts, each only when its own
        // mask matched.
        if ((mDirtyFlags & 0x46L) != 0x0L) {
            BindingAdapters.setError(this.emailLayout, primaryError);
        }
        if ((mDirtyFlags & 0x52L) != 0x0L) {
            BindingAdapters.setError(this.passwordLayout, secondaryError);
        }
    }
}

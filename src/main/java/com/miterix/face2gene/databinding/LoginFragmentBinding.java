/*
 * Binds the login form. Two text fields and their surrounding layouts are filled from a
 * ReferenceFieldsViewModel, and text typed into the fields flows back into that model through two
 * InverseBindingListener callbacks. The model is observed in slot 1, and each observed property
 * change sets its own dirty bit. executeBindings then rewrites only the field text or error text
 * tied to that bit. The text watchers that start the write-back are attached only on the full pass
 * that follows invalidateAll. The sign-in button, the forgot-password text and the inner layout
 * are exposed by id for callers, with no bound values.
 */
package com.miterix.face2gene.databinding;

import android.view.View;

import com.miterix.face2gene.R;

public class LoginFragmentBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * These views are found by id only. They take slots 5, 6 and 7 of the bindings array and keep
     * their tags, unlike the bound views cleared below.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.login_main_layout, 5);
        sViewsWithIds.put(R.id.forgot_password_button, 6);
        sViewsWithIds.put(R.id.button_sign_in, 7);
    }

    // views
    public final android.widget.Button signInButton;
    public final android.support.design.widget.TextInputEditText emailInput;
    public final android.support.design.widget.TextInputEditText passwordInput;
    public final android.widget.TextView forgotPasswordButton;
    public final android.support.design.widget.TextInputLayout emailLayout;
    public final android.support.design.widget.TextInputLayout passwordLayout;
    public final android.widget.LinearLayout loginMainLayout;
    private final android.widget.ScrollView mboundView0;
    // variables
    private com.miterix.face2gene.viewmodels.AppConfigViewModel mPresenter;
    /**
     * Observed through slot 1. It supplies both field texts and both error texts and receives the
     * write-back from the listeners.
     */
    private com.miterix.face2gene.viewmodel.ReferenceFieldsViewModel mLoginViewModel;
    // Inverse Binding Event Handlers
    private android.databinding.InverseBindingListener emailInputandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // writes the edited e-mail text back to loginViewModel
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(emailInput);
            com.miterix.face2gene.viewmodel.ReferenceFieldsViewModel loginViewModel = mLoginViewModel;
            boolean loginViewModelJavaLangObjectNull = false;

            // True only when a model is set. Without one, the typed text is not stored anywhere.
            loginViewModelJavaLangObjectNull = (loginViewModel) != (null);
            if (loginViewModelJavaLangObjectNull) {

                loginViewModel.setPrimaryText(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    private android.databinding.InverseBindingListener passwordInputandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // writes the edited password text back to loginViewModel
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(passwordInput);
            boolean loginViewModelJavaLangObjectNull = false;
            com.miterix.face2gene.viewmodel.ReferenceFieldsViewModel loginViewModel = mLoginViewModel;

            // Same null guard as the e-mail listener; here the text goes to setSecondaryText.
            loginViewModelJavaLangObjectNull = (loginViewModel) != (null);
            if (loginViewModelJavaLangObjectNull) {

                loginViewModel.setSecondaryText(((java.lang.String) (callbackArg_0)));
            }
        }
    };

    /**
     * 0x2 model replaced or all its fields changed; 0x4, 0x8, 0x10 and 0x20 the model's fields 41,
     * 40, 90 and 89; 0x40 full refresh. It holds all ones until the constructor runs
     * invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public LoginFragmentBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 2 reserves observable slots 0 and 1; setLoginViewModel registers slot 1.
        super(bindingComponent, root, 2);
        // Eight slots: bound views in 0 to 4 and id-only views in 5 to 7.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.signInButton = (android.widget.Button) bindings[7];
        this.emailInput = (android.support.design.widget.TextInputEditText) bindings[2];
        this.emailInput.setTag(null);
        this.passwordInput = (android.support.design.widget.TextInputEditText) bindings[4];
        this.passwordInput.setTag(null);
        this.forgotPasswordButton = (android.widget.TextView) bindings[6];
        this.emailLayout = (android.support.design.widget.TextInputLayout) bindings[1];
        this.emailLayout.setTag(null);
        this.passwordLayout = (android.support.design.widget.TextInputLayout) bindings[3];
        this.passwordLayout.setTag(null);
        this.loginMainLayout = (android.widget.LinearLayout) bindings[5];
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 lies in every mask executeBindings tests, and it is the only bit that
                // attaches the text watchers.
                mDirtyFlags = 0x40L;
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
        // 5 goes to setPresenter and 72 to setLoginViewModel; any other id returns false.
        if (5 == variableId) {
            setPresenter((com.miterix.face2gene.viewmodels.AppConfigViewModel) variable);
        }
        else if (72 == variableId) {
            setLoginViewModel((com.miterix.face2gene.viewmodel.ReferenceFieldsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPresenter(com.miterix.face2gene.viewmodels.AppConfigViewModel Presenter) {
        this.mPresenter = Presenter;
    }
    public void setLoginViewModel(com.miterix.face2gene.viewmodel.ReferenceFieldsViewModel LoginViewModel) {
        // Registering slot 1 moves observation to the new model, so its property changes arrive as
        // onFieldChange with localFieldId 1.
        updateRegistration(1, LoginViewModel);
        this.mLoginViewModel = LoginViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(72);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePresenter((com.miterix.face2gene.viewmodels.AppConfigViewModel) object, fieldId);
            case 1 :
                return onChangeLoginViewModel((com.miterix.face2gene.viewmodel.ReferenceFieldsViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangePresenter(com.miterix.face2gene.viewmodels.AppConfigViewModel Presenter, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLoginViewModel(com.miterix.face2gene.viewmodel.ReferenceFieldsViewModel LoginViewModel, int fieldId) {
        // Each field id has its own bit, so one changed property rewrites one view. 40 sets 0x8
        // for the e-mail text, 89 sets 0x20 for the password text, 41 sets 0x4 for the e-mail
        // error and 90 sets 0x10 for the password error.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 41) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 40) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 90) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 89) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String loginViewModelSecondaryError = null;
        java.lang.String loginViewModelPrimaryText = null;
        com.miterix.face2gene.viewmodel.ReferenceFieldsViewModel loginViewModel = mLoginViewModel;
        java.lang.String loginViewModelPrimaryError = null;
        java.lang.String loginViewModelSecondaryText = null;

        // 0x7e gathers every model bit plus the full refresh. Each inner mask is 0x40, 0x2 and one
        // field bit. Example: 0x4a is 0x40, 0x8 and 0x2, so a change to field 40 re-reads only
        // getPrimaryText.
        if ((dirtyFlags & 0x7eL) != 0) {

            if ((dirtyFlags & 0x4aL) != 0 && loginViewModel != null) {
                // read loginViewModel.primaryText
                loginViewModelPrimaryText = loginViewModel.getPrimaryText();
            }
            if ((dirtyFlags & 0x62L) != 0 && loginViewModel != null) {
                // read loginViewModel.secondaryText
                loginViewModelSecondaryText = loginViewModel.getSecondaryText();
            }
            // The error texts come from getPrimaryLabel and getSecondaryLabel. With no model, null
            // is passed to setError for both layouts.
            if ((dirtyFlags & 0x46L) != 0 && loginViewModel != null) {
                // read loginViewModel.primaryError
                loginViewModelPrimaryError = loginViewModel.getPrimaryLabel();
            }
            if ((dirtyFlags & 0x52L) != 0 && loginViewModel != null) {
                // read loginViewModel.secondaryError
                loginViewModelSecondaryError = loginViewModel.getSecondaryLabel();
            }
        }
        if ((dirtyFlags & 0x4aL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.emailInput, loginViewModelPrimaryText);
        }
        // Attached once, on the full pass, and kept for later passes. On that pass the e-mail text
        // is written just before the watchers are added, so that first write does not trigger the
        // write-back.
        if ((dirtyFlags & 0x40L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.emailInput, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, emailInputandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.passwordInput, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, passwordInputandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.passwordInput, loginViewModelSecondaryText);
        }
        if ((dirtyFlags & 0x46L) != 0) {

            com.miterix.face2gene.viewmodels.BindingAdapters.setError(this.emailLayout, loginViewModelPrimaryError);
        }
        if ((dirtyFlags & 0x52L) != 0) {

            com.miterix.face2gene.viewmodels.BindingAdapters.setError(this.passwordLayout, loginViewModelSecondaryError);
        }
    }

    public static LoginFragmentBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static LoginFragmentBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag string. On a mismatch a RuntimeException naming
        // the found tag is thrown before any view is cast.
        if (!"layout/fragment_login_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LoginFragmentBinding(bindingComponent, view);
    }
}

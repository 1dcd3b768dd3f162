/*
 * Binds a registration form layout to two view models, a RegisterViewModel and a
 * UserFormViewModel, in both directions. Replacing either model, or a property change one of them
 * reports, ORs a bit into mDirtyFlags and asks for a rebind. executeBindings then takes and clears
 * those bits, calls only the getters whose bits are set, and writes only the matching views. The
 * other direction runs through InverseBindingListener fields, which copy a view's text or checked
 * state back into a model setter; they are attached to the views only on a full rebind. The flag
 * word is guarded by synchronizing on the binding.
 */
package com.miterix.face2gene.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import com.miterix.face2gene.viewmodels.BindingAdapters;
import com.miterix.face2gene.viewmodel.UserFormViewModel;
import com.miterix.face2gene.viewmodel.RegisterViewModel;
import com.miterix.face2gene.views.DisclaimerTextView;

/**
 * Holds a final reference to each mapped view of the registration layout, plus the two bound
 * models. Instances come from bind(), which checks the root's layout tag before building one, or
 * from the constructor directly.
 */
public class RegisterFragmentBinding extends ViewDataBinding {
    /**
     * Null means no included layouts are mapped, so mapBindings resolves only views that belong to
     * this layout itself.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps view ids to slots 30 to 37 of the bindings array. These views are found by id rather
     * than by a binding tag, so the constructor does not clear their tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(com.miterix.face2gene.R.id.fragment_register_who_are_you_input_layout, 30);
        sViewsWithIds.put(com.miterix.face2gene.R.id.registration_disclaimer, 31);
        sViewsWithIds.put(com.miterix.face2gene.R.id.fragment_register_title_frame_layout, 32);
        sViewsWithIds.put(com.miterix.face2gene.R.id.fragment_register_profession_spinner_layout, 33);
        sViewsWithIds.put(com.miterix.face2gene.R.id.fragment_register_speciality_spinner_layout, 34);
        sViewsWithIds.put(com.miterix.face2gene.R.id.fragment_register_country_spinner_layout, 35);
        sViewsWithIds.put(com.miterix.face2gene.R.id.fragment_register_promo_code_layout, 36);
        sViewsWithIds.put(com.miterix.face2gene.R.id.dummy, 37);
    }

    // views
    public final CheckBox agreeCheckBox;
    /**
     * Slot 37, found by id. No binding in executeBindings reads it or writes to it.
     */
    public final EditText dummyEditText;
    public final TextInputEditText emailInput;
    public final TextInputLayout emailLayout;
    public final TextInputEditText passwordInput;
    public final TextInputLayout passwordLayout;
    public final FrameLayout countrySpinnerLayout;
    public final TextInputEditText nameInput;
    public final TextInputLayout nameLayout;
    public final ProgressBar progressBar;
    public final TextInputEditText lastNameInput;
    public final TextInputLayout lastNameLayout;
    public final TextInputEditText phoneInput;
    public final TextInputLayout phoneLayout;
    public final TextInputEditText addressInput;
    public final TextInputLayout addressLayout;
    public final TextInputEditText zipInput;
    public final TextInputLayout zipLayout;
    public final TextInputEditText cityInput;
    public final TextInputLayout cityLayout;
    public final FrameLayout professionSpinnerLayout;
    public final TextInputEditText licenseInput;
    public final TextInputLayout promoCodeLayout;
    public final TextInputEditText specialityInput;
    public final TextInputLayout specialityLayout;
    public final FrameLayout specialitySpinnerLayout;
    public final TextInputEditText countryInput;
    public final FrameLayout titleFrameLayout;
    public final TextInputEditText dateInput;
    public final TextInputLayout whoAreYouLayout;
    // variables
    private RegisterViewModel mRegisterViewModel;
    /**
     * With mRegisterViewModel above, either model may be null. Every read from a null model is
     * replaced by null, false or zero, and the inverse listeners then discard user input.
     */
    private UserFormViewModel mFormViewModel;
    public final FrameLayout progressFrame;
    public final Button nextButton;
    public final DisclaimerTextView disclaimerView;
    public final Button cancelButton;
    public final LinearLayout topLinearLayout;
    public final LinearLayout bottomLinearLayout;
    public final ScrollView scrollContainer;
    /**
     * Runs when the checkbox's checked state changes, once setListeners has attached it on a full
     * rebind, and stores the new state through setTosAccepted. With no register model the change
     * is dropped, and the checkbox keeps the user's tick although nothing stores it.
     */
    private InverseBindingListener agreeCheckedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of registerViewModel.tosAccepted
            boolean tosAccepted = agreeCheckBox.isChecked();
            // registerViewModel != null
            boolean registerViewModelJavaLangObjectNull = false;
            // registerViewModel
            RegisterViewModel registerViewModel = mRegisterViewModel;



            // The model is copied into a local first, so the null test and the setter call both
            // use the same reference even if setRegisterViewModel runs in between.
            registerViewModelJavaLangObjectNull = (registerViewModel) != (null);
            if (registerViewModelJavaLangObjectNull) {


                registerViewModel.setTosAccepted(tosAccepted);
            }
        }
    };
    /**
     * Reads emailInput's text and stores it through setConfirmPassword. executeBindings writes
     * getConfirmPassword back into emailInput, so this field and that property form one two-way
     * pair.
     */
    private InverseBindingListener emailTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of registerViewModel.confirmPassword
            String registerViewModelConfirmPassword = android.databinding.adapters.TextViewBindingAdapter.getTextString(emailInput);
            // registerViewModel != null
            boolean registerViewModelJavaLangObjectNull = false;
            // registerViewModel
            RegisterViewModel registerViewModel = mRegisterViewModel;



            registerViewModelJavaLangObjectNull = (registerViewModel) != (null);
            if (registerViewModelJavaLangObjectNull) {


                registerViewModel.setConfirmPassword(((String) (registerViewModelConfirmPassword)));
            }
        }
    };
    /**
     * Reads passwordInput's text and stores it through setCountry, the property executeBindings
     * writes back into passwordInput. A null form model drops the edit.
     */
    private InverseBindingListener passwordTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of formViewModel.country
            String formViewModelCountry = android.databinding.adapters.TextViewBindingAdapter.getTextString(passwordInput);
            // formViewModel != null
            boolean formViewModelJavaLangObjectNull = false;
            // formViewModel
            UserFormViewModel formViewModel = mFormViewModel;



            formViewModelJavaLangObjectNull = (formViewModel) != (null);
            if (formViewModelJavaLangObjectNull) {


                formViewModel.setCountry(((String) (formViewModelCountry)));
            }
        }
    };
    /**
     * Reads nameInput's text and stores it through setEmail, the same property executeBindings
     * writes into nameInput on a model change or full rebind.
     */
    private InverseBindingListener nameTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of registerViewModel.email
            String registerViewModelEmail = android.databinding.adapters.TextViewBindingAdapter.getTextString(nameInput);
            // registerViewModel != null
            boolean registerViewModelJavaLangObjectNull = false;
            // registerViewModel
            RegisterViewModel registerViewModel = mRegisterViewModel;



            registerViewModelJavaLangObjectNull = (registerViewModel) != (null);
            if (registerViewModelJavaLangObjectNull) {


                registerViewModel.setEmail(((String) (registerViewModelEmail)));
            }
        }
    };
    /**
     * Reads lastNameInput's text and stores it through setFirstName. executeBindings fills
     * lastNameInput from getFirstName.
     */
    private InverseBindingListener lastNameTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of formViewModel.firstName
            String formViewModelFirstName = android.databinding.adapters.TextViewBindingAdapter.getTextString(lastNameInput);
            // formViewModel != null
            boolean formViewModelJavaLangObjectNull = false;
            // formViewModel
            UserFormViewModel formViewModel = mFormViewModel;



            formViewModelJavaLangObjectNull = (formViewModel) != (null);
            if (formViewModelJavaLangObjectNull) {


                formViewModel.setFirstName(((String) (formViewModelFirstName)));
            }
        }
    };
    /**
     * Reads phoneInput's text and stores it through setInstitution. executeBindings fills
     * phoneInput from getInstitution.
     */
    private InverseBindingListener phoneTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of formViewModel.institution
            String formViewModelInstitution = android.databinding.adapters.TextViewBindingAdapter.getTextString(phoneInput);
            // formViewModel != null
            boolean formViewModelJavaLangObjectNull = false;
            // formViewModel
            UserFormViewModel formViewModel = mFormViewModel;



            formViewModelJavaLangObjectNull = (formViewModel) != (null);
            if (formViewModelJavaLangObjectNull) {


                formViewModel.setInstitution(((String) (formViewModelInstitution)));
            }
        }
    };
    /**
     * Reads addressInput's text and stores it through setLastName. executeBindings fills
     * addressInput from getLastName.
     */
    private InverseBindingListener addressTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of formViewModel.lastName
            String formViewModelLastName = android.databinding.adapters.TextViewBindingAdapter.getTextString(addressInput);
            // formViewModel != null
            boolean formViewModelJavaLangObjectNull = false;
            // formViewModel
            UserFormViewModel formViewModel = mFormViewModel;



            formViewModelJavaLangObjectNull = (formViewModel) != (null);
            if (formViewModelJavaLangObjectNull) {


                formViewModel.setLastName(((String) (formViewModelLastName)));
            }
        }
    };
    /**
     * Reads cityInput's text and stores it through setPassword. executeBindings fills cityInput
     * from getPassword.
     */
    private InverseBindingListener cityTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of registerViewModel.password
            String registerViewModelPassword = android.databinding.adapters.TextViewBindingAdapter.getTextString(cityInput);
            // registerViewModel != null
            boolean registerViewModelJavaLangObjectNull = false;
            // registerViewModel
            RegisterViewModel registerViewModel = mRegisterViewModel;



            registerViewModelJavaLangObjectNull = (registerViewModel) != (null);
            if (registerViewModelJavaLangObjectNull) {


                registerViewModel.setPassword(((String) (registerViewModelPassword)));
            }
        }
    };
    /**
     * Reads licenseInput's text and stores it through setPromoCode. executeBindings fills
     * licenseInput from getPromoCode, and that input also gets the promo-code touch listener.
     */
    private InverseBindingListener licenseTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of registerViewModel.promoCode
            String registerViewModelPromoCode = android.databinding.adapters.TextViewBindingAdapter.getTextString(licenseInput);
            // registerViewModel != null
            boolean registerViewModelJavaLangObjectNull = false;
            // registerViewModel
            RegisterViewModel registerViewModel = mRegisterViewModel;



            registerViewModelJavaLangObjectNull = (registerViewModel) != (null);
            if (registerViewModelJavaLangObjectNull) {


                registerViewModel.setPromoCode(((String) (registerViewModelPromoCode)));
            }
        }
    };
    /**
     * Reads countryInput's text and stores it through setTitle. executeBindings fills countryInput
     * from getTitle.
     */
    private InverseBindingListener countryTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of formViewModel.title
            String formViewModelTitle = android.databinding.adapters.TextViewBindingAdapter.getTextString(countryInput);
            // formViewModel != null
            boolean formViewModelJavaLangObjectNull = false;
            // formViewModel
            UserFormViewModel formViewModel = mFormViewModel;



            formViewModelJavaLangObjectNull = (formViewModel) != (null);
            if (formViewModelJavaLangObjectNull) {


                formViewModel.setTitle(((String) (formViewModelTitle)));
            }
        }
    };
    /**
     * Bit 0x1 means a new register model and 0x2 a new form model. Bits 0x4 to 0x80 are single
     * RegisterViewModel properties, 0x100 to 0x20000 single UserFormViewModel properties, and
     * 0x40000 a full rebind. The -1L start value never reaches a pass, because the constructor's
     * invalidateAll replaces it with 0x40000.
     */
    private long mDirtyFlags = -1L;

    /**
     * Builds the binding over an already inflated root. The 2 passed to the superclass is the
     * number of observable slots; the setters use slots 0 and 1 through updateRegistration.
     */
    public RegisterFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 2);
        // Fills a 38-entry array. Slots 0 to 29 are views tagged for binding in the layout, and
        // slots 30 to 37 come from the id table in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 38, sIncludes, sViewsWithIds);
        this.agreeCheckBox = ((android.widget.CheckBox) bindings[12]);
        // Clears the binding tag that mapBindings used to find this view. The id-mapped views
        // (slots 30 to 37) skip this step.
        this.agreeCheckBox.setTag(null);
        this.dummyEditText = ((android.widget.EditText) bindings[37]);
        this.emailInput = ((android.support.design.widget.TextInputEditText) bindings[18]);
        this.emailInput.setTag(null);
        this.emailLayout = ((android.support.design.widget.TextInputLayout) bindings[17]);
        this.emailLayout.setTag(null);
        this.passwordInput = ((android.support.design.widget.TextInputEditText) bindings[27]);
        this.passwordInput.setTag(null);
        this.passwordLayout = ((android.support.design.widget.TextInputLayout) bindings[26]);
        this.passwordLayout.setTag(null);
        this.countrySpinnerLayout = ((android.widget.FrameLayout) bindings[35]);
        this.nameInput = ((android.support.design.widget.TextInputEditText) bindings[9]);
        this.nameInput.setTag(null);
        this.nameLayout = ((android.support.design.widget.TextInputLayout) bindings[8]);
        this.nameLayout.setTag(null);
        this.progressBar = ((android.widget.ProgressBar) bindings[10]);
        this.progressBar.setTag(null);
        this.lastNameInput = ((android.support.design.widget.TextInputEditText) bindings[5]);
        this.lastNameInput.setTag(null);
        this.lastNameLayout = ((android.support.design.widget.TextInputLayout) bindings[4]);
        this.lastNameLayout.setTag(null);
        this.phoneInput = ((android.support.design.widget.TextInputEditText) bindings[25]);
        this.phoneInput.setTag(null);
        this.phoneLayout = ((android.support.design.widget.TextInputLayout) bindings[24]);
        this.phoneLayout.setTag(null);
        this.addressInput = ((android.support.design.widget.TextInputEditText) bindings[7]);
        this.addressInput.setTag(null);
        this.addressLayout = ((android.support.design.widget.TextInputLayout) bindings[6]);
        this.addressLayout.setTag(null);
        this.zipInput = ((android.support.design.widget.TextInputEditText) bindings[21]);
        this.zipInput.setTag(null);
        this.zipLayout = ((android.support.design.widget.TextInputLayout) bindings[20]);
        this.zipLayout.setTag(null);
        this.cityInput = ((android.support.design.widget.TextInputEditText) bindings[16]);
        this.cityInput.setTag(null);
        this.cityLayout = ((android.support.design.widget.TextInputLayout) bindings[15]);
        this.cityLayout.setTag(null);
        this.professionSpinnerLayout = ((android.widget.FrameLayout) bindings[33]);
        this.licenseInput = ((android.support.design.widget.TextInputEditText) bindings[28]);
        this.licenseInput.setTag(null);
        this.promoCodeLayout = ((android.support.design.widget.TextInputLayout) bindings[36]);
        this.specialityInput = ((android.support.design.widget.TextInputEditText) bindings[23]);
        this.specialityInput.setTag(null);
        this.specialityLayout = ((android.support.design.widget.TextInputLayout) bindings[22]);
        this.specialityLayout.setTag(null);
        this.specialitySpinnerLayout = ((android.widget.FrameLayout) bindings[34]);
        this.countryInput = ((android.support.design.widget.TextInputEditText) bindings[19]);
        this.countryInput.setTag(null);
        this.titleFrameLayout = ((android.widget.FrameLayout) bindings[32]);
        this.dateInput = ((android.support.design.widget.TextInputEditText) bindings[11]);
        this.dateInput.setTag(null);
        this.whoAreYouLayout = ((android.support.design.widget.TextInputLayout) bindings[30]);
        // Slot 0 is the root view passed in; its layout tag is cleared here like the other tagged
        // views.
        this.rootFrame = ((android.widget.FrameLayout) bindings[0]);
        this.rootFrame.setTag(null);
        this.progressFrame = ((android.widget.FrameLayout) bindings[1]);
        this.progressFrame.setTag(null);
        this.nextButton = ((android.widget.Button) bindings[13]);
        this.nextButton.setTag(null);
        this.disclaimerView = ((com.miterix.face2gene.views.DisclaimerTextView) bindings[31]);
        this.cancelButton = ((android.widget.Button) bindings[29]);
        this.cancelButton.setTag(null);
        this.topLinearLayout = ((android.widget.LinearLayout) bindings[3]);
        this.topLinearLayout.setTag(null);
        this.bottomLinearLayout = ((android.widget.LinearLayout) bindings[14]);
        this.bottomLinearLayout.setTag(null);
        this.scrollContainer = ((android.widget.ScrollView) bindings[2]);
        this.scrollContainer.setTag(null);
        // Stores this binding on the root view so the binding can be retrieved from it later.
        setRootTag(root);
        // Called last, after every final view field is assigned, so the first scheduled
        // executeBindings pass finds all views present.
        invalidateAll();
    }

    /**
     * Root view of the layout, slot 0 of the bindings array.
     */
    private final android.widget.FrameLayout rootFrame;

    /**
     * Replaces the flags rather than ORing them. No pending bit is lost, because every mask tested
     * in executeBindings includes 0x40000. The next pass therefore rereads every getter, rewrites
     * every view and re-attaches all inverse listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x40000L;
        }
        // Runs outside the synchronized block, so the lock is held only while the flag word is
        // changed.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports true while any bit is set. executeBindings zeroes the word at its start, so a
        // change reported during a pass shows as pending again.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (101 == variableId) {
            setRegisterViewModel((RegisterViewModel) variable);
        } else if (132 == variableId) {
            setFormViewModel((UserFormViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * The order matters. updateRegistration first ties slot 0 to the new model, so that model's
     * property changes arrive in onFieldChange as localFieldId 0. Then the reference is stored and
     * bit 0x1 set, so the next pass rereads every register-side value. Passing null detaches the
     * old model, and the next pass writes null, false or zero into the bound views.
     */
    public void setRegisterViewModel(RegisterViewModel registerViewModel) {
        updateRegistration(0, registerViewModel);
        this.mRegisterViewModel = registerViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(101);
        super.requestRebind();
    }

    /**
     * Same sequence as setRegisterViewModel, using slot 1, bit 0x2 and id 132. A new form model
     * makes the next pass reread all of its texts, errors, touch listeners and validationEnabled.
     */
    public void setFormViewModel(UserFormViewModel formViewModel) {
        updateRegistration(1, formViewModel);
        this.mFormViewModel = formViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(132);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeRegisterViewModel((RegisterViewModel) object, fieldId);
            case 1 :
                return onChangeFormViewModel((UserFormViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Turns a register-model property id into its own dirty bit. Id 0, meaning the whole object
     * changed, sets 0x1, the same bit as a new model, so every register-side getter is reread. Ids
     * not listed here return false, such as changes to email, password, confirmPassword or
     * promoCode. The views bound to those properties therefore refresh only on a whole-object
     * change, a new model or invalidateAll.
     */
    private boolean onChangeRegisterViewModel(RegisterViewModel registerViewModel, int fieldId) {
        // all properties
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // registering
        if (fieldId == 65) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // focusedFieldId
        if (fieldId == 42) {
            synchronized (this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // currentStep
        if (fieldId == 36) {
            synchronized (this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // emailValidating
        if (fieldId == 66) {
            synchronized (this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // optionTitle
        if (fieldId == 60) {
            synchronized (this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        // tosAccepted
        if (fieldId == 37) {
            synchronized (this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Turns a form-model property id into its dirty bit. Id 0 sets 0x2 and rereads everything from
     * the form model. The text values such as firstName, country and title have no bit of their
     * own, so a change to only one of them returns false and triggers no rebind.
     */
    private boolean onChangeFormViewModel(UserFormViewModel formViewModel, int fieldId) {
        // all properties
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // validationEnabled
        if (fieldId == 63) {
            synchronized (this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        // firstNameError
        if (fieldId == 49) {
            synchronized (this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        // lastNameError
        if (fieldId == 67) {
            synchronized (this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        // emailError
        if (fieldId == 41) {
            synchronized (this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        // passwordError
        if (fieldId == 90) {
            synchronized (this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        // confirmPasswordError
        if (fieldId == 34) {
            synchronized (this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        // professionError
        if (fieldId == 100) {
            synchronized (this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        // specialityError
        if (fieldId == 115) {
            synchronized (this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        // institutionError
        if (fieldId == 61) {
            synchronized (this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        // countryError
        if (fieldId == 35) {
            synchronized (this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are copied and cleared under the lock. A notification that arrives after
            // this point sets fresh bits for the next pass instead of being swallowed by this one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each model is read once into a local, so the whole pass uses one consistent pair of
        // models.
        RegisterViewModel registerViewModel = mRegisterViewModel;
        UserFormViewModel formViewModel = mFormViewModel;
        // Initialized here because it is assigned only inside conditional branches below.
        boolean formViewModelValidationEnabled = false;
        View.OnTouchListener registerViewModelPromoCodeTouchListener;
        View.OnClickListener registerViewModelFirstStepListener;
        View.OnClickListener registerViewModelSecondStepListener;
        String registerViewModelConfirmPassword;
        String registerViewModelPassword;
        String registerViewModelEmail;
        String registerViewModelPromoCode;
        String registerViewModelOptionTitle;
        boolean registerViewModelTosAccepted;
        int progressFrameAlpha;
        int topLinearLayoutVisibility;
        int bottomLinearLayoutVisibility;
        int topLinearLayoutAlpha;
        int bottomLinearLayoutAlpha;
        int registerViewModelFocusedFieldId;
        int progressBarAlpha;
        // 0x400fd combines 0x1, the property bits 0x4 to 0x80 and 0x40000, so it matches any
        // register-side change. When none of these bits is set, the else branch fills in defaults
        // that no guarded write below uses.
        if ((dirtyFlags & 0x400fdL) != 0) {
            // These getters have no property bit of their own, so they are reread only for a new
            // model, a whole-object change or a full rebind (mask 0x40001).
            if ((dirtyFlags & 0x40001L) != 0 && registerViewModel != null) {
                registerViewModelFirstStepListener = registerViewModel.getFirstStepListener();
                registerViewModelPromoCodeTouchListener = registerViewModel.getPromoCodeTouchListener();
                registerViewModelSecondStepListener = registerViewModel.getSecondStepListener();
                registerViewModelConfirmPassword = registerViewModel.getConfirmPassword();
                registerViewModelPassword = registerViewModel.getPassword();
                registerViewModelEmail = registerViewModel.getEmail();
                registerViewModelPromoCode = registerViewModel.getPromoCode();
            } else {
                registerViewModelFirstStepListener = null;
                registerViewModelPromoCodeTouchListener = null;
                registerViewModelSecondStepListener = null;
                registerViewModelConfirmPassword = null;
                registerViewModelPassword = null;
                registerViewModelEmail = null;
                registerViewModelPromoCode = null;
            }
            // For example, a registering change sets 0x4; 0x4 & 0x40005 is non-zero, so
            // isRegistering is read. If it returns true, progressFrameAlpha becomes 1 and the
            // guarded write near the end makes the progress frame opaque.
            long registeringFlags = dirtyFlags & 0x40005L;
            if (registeringFlags != 0) {
                boolean registerViewModelRegistering;
                if (registerViewModel != null) {
                    registerViewModelRegistering = registerViewModel.isRegistering();
                } else {
                    registerViewModelRegistering = false;
                }
                if (registerViewModelRegistering) {
                    dirtyFlags |= 0x1000000L;
                } else {
                    dirtyFlags |= 0x800000L;
                }
                progressFrameAlpha = registerViewModelRegistering ? 1 : 0;
            } else {
                progressFrameAlpha = 0;
            }
            // Without a model the focused id is 0, and that value is passed to scrollTo when mask
            // 0x40009 matches.
            registerViewModelFocusedFieldId = (dirtyFlags & 0x40009L) != 0 && registerViewModel != null
                    ? registerViewModel.getFocusedFieldId() : 0;
            // The same pattern as registering: emailValidating true gives the progress bar alpha 1
            // and false gives 0, and a null model counts as false.
            long emailValidatingFlags = dirtyFlags & 0x40021L;
            if (emailValidatingFlags != 0) {
                boolean registerViewModelEmailValidating;
                if (registerViewModel != null) {
                    registerViewModelEmailValidating = registerViewModel.isEmailValidating();
                } else {
                    registerViewModelEmailValidating = false;
                }
                if (registerViewModelEmailValidating) {
                    dirtyFlags |= 0x4000000L;
                } else {
                    dirtyFlags |= 0x2000000L;
                }
                progressBarAlpha = registerViewModelEmailValidating ? 1 : 0;
            } else {
                progressBarAlpha = 0;
            }
            long currentStepFlags = dirtyFlags & 0x40011L;
            if (currentStepFlags != 0) {
                // the top part is shown on the first step, the bottom part on any other
                boolean firstStep = (registerViewModel != null ? registerViewModel.getCurrentStep() : 0) == 1;
                // For example, if getCurrentStep() returns 2, firstStep is false, so the top
                // layout gets GONE with alpha 0 and the bottom layout VISIBLE with alpha 1. A null
                // model counts as step 0 and also shows the bottom part.
                topLinearLayoutAlpha = firstStep ? 1 : 0;
                bottomLinearLayoutAlpha = firstStep ? 0 : 1;
                topLinearLayoutVisibility = firstStep ? View.VISIBLE : View.GONE;
                bottomLinearLayoutVisibility = firstStep ? View.GONE : View.VISIBLE;
                if (firstStep) {
                    dirtyFlags |= 0x100000L | 0x400000L | 0x10000000L | 0x40000000L;
                } else {
                    dirtyFlags |= 0x80000L | 0x200000L | 0x8000000L | 0x20000000L;
                }
            } else {
                topLinearLayoutVisibility = 0;
                topLinearLayoutAlpha = 0;
                bottomLinearLayoutAlpha = 0;
                bottomLinearLayoutVisibility = 0;
            }
            // Without a model this is false, which leaves the checkbox unchecked and the next
            // button disabled.
            registerViewModelTosAccepted = (dirtyFlags & 0x40081L) != 0 && registerViewModel != null
                    ? registerViewModel.isTosAccepted() : false;
            // The option title is read only for its own bit 0x40 or a model-level change, and
            // becomes dateInput's text.
            if ((dirtyFlags & 0x40041L) != 0 && registerViewModel != null) {
                registerViewModelOptionTitle = registerViewModel.getOptionTitle();
            } else {
                registerViewModelOptionTitle = null;
            }
        } else {
            registerViewModelPromoCodeTouchListener = null;
            registerViewModelFirstStepListener = null;
            registerViewModelSecondStepListener = null;
            registerViewModelConfirmPassword = null;
            registerViewModelPassword = null;
            registerViewModelEmail = null;
            registerViewModelPromoCode = null;
            registerViewModelOptionTitle = null;
            progressBarAlpha = 0;
            registerViewModelTosAccepted = false;
            progressFrameAlpha = 0;
            topLinearLayoutVisibility = 0;
            bottomLinearLayoutVisibility = 0;
            topLinearLayoutAlpha = 0;
            bottomLinearLayoutAlpha = 0;
            registerViewModelFocusedFieldId = 0;
        }
        String formViewModelTitle;
        View.OnTouchListener formViewModelSingleSelectTouchListener;
        String formViewModelInstitution;
        String formViewModelFirstName;
        String formViewModelSpecialityNames;
        String formViewModelProfessionNames;
        String formViewModelCountry;
        String formViewModelLastName;
        View.OnTouchListener formViewModelMultiSelectTouchListener;
        String formViewModelInstitutionError;
        String formViewModelLastNameError;
        String formViewModelProfessionError;
        String formViewModelConfirmPasswordError;
        String formViewModelFirstNameError;
        String formViewModelSpecialityError;
        String formViewModelCountryError;
        String formViewModelEmailError;
        String formViewModelPasswordError;
        // 0x7ff02 combines 0x2, every form property bit from 0x100 to 0x20000 and 0x40000, so it
        // matches any form-side change.
        if ((dirtyFlags & 0x7ff02L) != 0) {
            // Text values and touch listeners are reread only for a new form model, a whole-object
            // change or a full rebind. Both create calls run again on each such pass.
            if ((dirtyFlags & 0x40002L) != 0 && formViewModel != null) {
                formViewModelTitle = formViewModel.getTitle();
                formViewModelSingleSelectTouchListener = formViewModel.createSingleSelectTouchListener();
                formViewModelInstitution = formViewModel.getInstitution();
                formViewModelFirstName = formViewModel.getFirstName();
                formViewModelSpecialityNames = formViewModel.getSpecialityNames();
                formViewModelProfessionNames = formViewModel.getProfessionNames();
                formViewModelCountry = formViewModel.getCountry();
                formViewModelLastName = formViewModel.getLastName();
                formViewModelMultiSelectTouchListener = formViewModel.createMultiSelectTouchListener();
            } else {
                formViewModelTitle = null;
                formViewModelSingleSelectTouchListener = null;
                formViewModelInstitution = null;
                formViewModelFirstName = null;
                formViewModelSpecialityNames = null;
                formViewModelProfessionNames = null;
                formViewModelCountry = null;
                formViewModelLastName = null;
                formViewModelMultiSelectTouchListener = null;
            }
            // Each error getter is guarded by its own bit plus 0x2 and 0x40000. For example, an
            // institutionError change sets 0x10000, and 0x10000 & 0x50002 is non-zero, so
            // getInstitutionError is called. The other error masks miss, so their getters are
            // skipped.
            formViewModelInstitutionError = (dirtyFlags & 0x50002L) != 0 && formViewModel != null
                    ? formViewModel.getInstitutionError() : null;
            formViewModelLastNameError = (dirtyFlags & 0x40402L) != 0 && formViewModel != null
                    ? formViewModel.getLastNameError() : null;
            formViewModelProfessionError = (dirtyFlags & 0x44002L) != 0 && formViewModel != null
                    ? formViewModel.getProfessionError() : null;
            formViewModelConfirmPasswordError = (dirtyFlags & 0x42002L) != 0 && formViewModel != null
                    ? formViewModel.getConfirmPasswordError() : null;
            formViewModelFirstNameError = (dirtyFlags & 0x40202L) != 0 && formViewModel != null
                    ? formViewModel.getFirstNameError() : null;
            formViewModelSpecialityError = (dirtyFlags & 0x48002L) != 0 && formViewModel != null
                    ? formViewModel.getSpecialityError() : null;
            formViewModelCountryError = (dirtyFlags & 0x60002L) != 0 && formViewModel != null
                    ? formViewModel.getCountryError() : null;
            formViewModelEmailError = (dirtyFlags & 0x40802L) != 0 && formViewModel != null
                    ? formViewModel.getEmailError() : null;
            // validationEnabled keeps its false initializer when bit 0x100 and the model bits are
            // clear, or when there is no form model.
            if ((dirtyFlags & 0x40102L) != 0 && formViewModel != null) {
                formViewModelValidationEnabled = formViewModel.isValidationEnabled();
            }
            // The password error follows the same pattern on bit 0x1000.
            if ((dirtyFlags & 0x41002L) != 0 && formViewModel != null) {
                formViewModelPasswordError = formViewModel.getPasswordError();
            } else {
                formViewModelPasswordError = null;
            }
        } else {
            formViewModelConfirmPasswordError = null;
            formViewModelCountry = null;
            formViewModelSingleSelectTouchListener = null;
            formViewModelFirstName = null;
            formViewModelInstitution = null;
            formViewModelLastName = null;
            formViewModelProfessionNames = null;
            formViewModelMultiSelectTouchListener = null;
            formViewModelSpecialityNames = null;
            formViewModelTitle = null;
            formViewModelCountryError = null;
            formViewModelEmailError = null;
            formViewModelFirstNameError = null;
            formViewModelInstitutionError = null;
            formViewModelLastNameError = null;
            formViewModelProfessionError = null;
            formViewModelPasswordError = null;
            formViewModelSpecialityError = null;
            formViewModelValidationEnabled = false;
        }
        // Example trace: the model reports tosAccepted (id 37), onChangeRegisterViewModel sets
        // 0x80, and 0x80 & 0x40081 matches. The checkbox is set from isTosAccepted, and the next
        // button is enabled only while that value is true. CompoundButtonBindingAdapter.setChecked
        // leaves the box alone when it already has that state, which stops a loop with
        // agreeCheckedListener.
        if ((dirtyFlags & 0x40081L) != 0) {
            CompoundButtonBindingAdapter.setChecked(agreeCheckBox, registerViewModelTosAccepted);
            nextButton.setEnabled(registerViewModelTosAccepted);
        }
        // Runs only when 0x40000 is set, which happens on each invalidateAll, the constructor's
        // call included. Each view then gets exactly one inverse listener, and the before, on and
        // after text callbacks stay null.
        if ((dirtyFlags & 0x40000L) != 0) {
            CompoundButtonBindingAdapter.setListeners(agreeCheckBox, (CompoundButton.OnCheckedChangeListener) null, agreeCheckedListener);
            TextViewBindingAdapter.BeforeTextChanged beforeTextChanged = null;
            TextViewBindingAdapter.OnTextChanged onTextChanged = null;
            TextViewBindingAdapter.AfterTextChanged afterTextChanged = null;
            TextViewBindingAdapter.setTextWatcher(emailInput, beforeTextChanged, onTextChanged, afterTextChanged, emailTextListener);
            TextViewBindingAdapter.setTextWatcher(passwordInput, beforeTextChanged, onTextChanged, afterTextChanged, passwordTextListener);
            TextViewBindingAdapter.setTextWatcher(nameInput, beforeTextChanged, onTextChanged, afterTextChanged, nameTextListener);
            TextViewBindingAdapter.setTextWatcher(lastNameInput, beforeTextChanged, onTextChanged, afterTextChanged, lastNameTextListener);
            TextViewBindingAdapter.setTextWatcher(phoneInput, beforeTextChanged, onTextChanged, afterTextChanged, phoneTextListener);
            TextViewBindingAdapter.setTextWatcher(addressInput, beforeTextChanged, onTextChanged, afterTextChanged, addressTextListener);
            TextViewBindingAdapter.setTextWatcher(cityInput, beforeTextChanged, onTextChanged, afterTextChanged, cityTextListener);
            // The same info icon is set as both the right and the end drawable of licenseInput,
            // covering both left-to-right and right-to-left layouts.
            TextViewBindingAdapter.setDrawableRight(licenseInput,
                    getDrawableFromResource(licenseInput, com.miterix.face2gene.R.drawable.ic_info_outline_24dp));
            TextViewBindingAdapter.setDrawableEnd(licenseInput,
                    getDrawableFromResource(licenseInput, com.miterix.face2gene.R.drawable.ic_info_outline_24dp));
            TextViewBindingAdapter.setTextWatcher(licenseInput, beforeTextChanged, onTextChanged, afterTextChanged, licenseTextListener);
            // zipInput, specialityInput and dateInput get no watcher, so the user's edits there
            // are never written back. Their text comes only from the models.
            TextViewBindingAdapter.setTextWatcher(countryInput, beforeTextChanged, onTextChanged, afterTextChanged, countryTextListener);
        }
        if ((dirtyFlags & 0x40001L) != 0) {
            // TextViewBindingAdapter.setText skips a view whose text already matches. A setter
            // called from an inverse listener that leads to a rebind therefore does not reset the
            // text or the cursor.
            TextViewBindingAdapter.setText(emailInput, registerViewModelConfirmPassword);
            TextViewBindingAdapter.setText(nameInput, registerViewModelEmail);
            TextViewBindingAdapter.setText(cityInput, registerViewModelPassword);
            TextViewBindingAdapter.setText(licenseInput, registerViewModelPromoCode);
            // The promo-code touch listener from the register model goes on licenseInput through
            // BindingAdapters.setOnTouchListener.
            BindingAdapters.setOnTouchListener(licenseInput, registerViewModelPromoCodeTouchListener);
            // The next button runs the model's first-step listener and the cancel button its
            // second-step listener; both become null when there is no register model.
            nextButton.setOnClickListener(registerViewModelFirstStepListener);
            cancelButton.setOnClickListener(registerViewModelSecondStepListener);
        }
        if ((dirtyFlags & 0x40102L) != 0) {
            // The same flag switches error display on nine layouts; whoAreYouLayout and
            // promoCodeLayout are not included.
            emailLayout.setErrorEnabled(formViewModelValidationEnabled);
            passwordLayout.setErrorEnabled(formViewModelValidationEnabled);
            nameLayout.setErrorEnabled(formViewModelValidationEnabled);
            lastNameLayout.setErrorEnabled(formViewModelValidationEnabled);
            phoneLayout.setErrorEnabled(formViewModelValidationEnabled);
            addressLayout.setErrorEnabled(formViewModelValidationEnabled);
            zipLayout.setErrorEnabled(formViewModelValidationEnabled);
            cityLayout.setErrorEnabled(formViewModelValidationEnabled);
            specialityLayout.setErrorEnabled(formViewModelValidationEnabled);
        }
        if ((dirtyFlags & 0x42002L) != 0) {
            // Each error write uses the mask of the getter that produced its value. Here
            // emailLayout receives confirmPasswordError whenever bit 0x2000, 0x2 or 0x40000 is
            // set.
            BindingAdapters.setError(emailLayout, formViewModelConfirmPasswordError);
        }
        if ((dirtyFlags & 0x40002L) != 0) {
            // The single-select touch listener goes on passwordInput and countryInput. The
            // multi-select one goes on zipInput and specialityInput, which show the joined
            // profession and speciality names.
            TextViewBindingAdapter.setText(passwordInput, formViewModelCountry);
            BindingAdapters.setOnTouchListener(passwordInput, formViewModelSingleSelectTouchListener);
            TextViewBindingAdapter.setText(lastNameInput, formViewModelFirstName);
            TextViewBindingAdapter.setText(phoneInput, formViewModelInstitution);
            TextViewBindingAdapter.setText(addressInput, formViewModelLastName);
            TextViewBindingAdapter.setText(zipInput, formViewModelProfessionNames);
            BindingAdapters.setOnTouchListener(zipInput, formViewModelMultiSelectTouchListener);
            TextViewBindingAdapter.setText(specialityInput, formViewModelSpecialityNames);
            BindingAdapters.setOnTouchListener(specialityInput, formViewModelMultiSelectTouchListener);
            TextViewBindingAdapter.setText(countryInput, formViewModelTitle);
            BindingAdapters.setOnTouchListener(countryInput, formViewModelSingleSelectTouchListener);
        }
        if ((dirtyFlags & 0x60002L) != 0) {
            // passwordLayout receives countryError, guarded by bit 0x20000 together with the
            // form-model and full-rebind bits.
            BindingAdapters.setError(passwordLayout, formViewModelCountryError);
        }
        if ((dirtyFlags & 0x40802L) != 0) {
            // nameLayout receives emailError on bit 0x800, 0x2 or 0x40000.
            BindingAdapters.setError(nameLayout, formViewModelEmailError);
        }
        // View.setAlpha exists only from API level 11, so on older platforms the progress bar
        // keeps its alpha and only the other writes happen.
        if ((dirtyFlags & 0x40021L) != 0 && getBuildSdkInt() >= 11) {
            progressBar.setAlpha(progressBarAlpha);
        }
        if ((dirtyFlags & 0x40202L) != 0) {
            // lastNameLayout receives firstNameError on bit 0x200, 0x2 or 0x40000.
            BindingAdapters.setError(lastNameLayout, formViewModelFirstNameError);
        }
        if ((dirtyFlags & 0x50002L) != 0) {
            // phoneLayout receives institutionError on bit 0x10000, 0x2 or 0x40000.
            BindingAdapters.setError(phoneLayout, formViewModelInstitutionError);
        }
        if ((dirtyFlags & 0x40402L) != 0) {
            // addressLayout receives lastNameError on bit 0x400, 0x2 or 0x40000.
            BindingAdapters.setError(addressLayout, formViewModelLastNameError);
        }
        if ((dirtyFlags & 0x44002L) != 0) {
            // zipLayout receives professionError on bit 0x4000, 0x2 or 0x40000.
            BindingAdapters.setError(zipLayout, formViewModelProfessionError);
        }
        if ((dirtyFlags & 0x41002L) != 0) {
            // cityLayout receives passwordError on bit 0x1000, 0x2 or 0x40000.
            BindingAdapters.setError(cityLayout, formViewModelPasswordError);
        }
        if ((dirtyFlags & 0x48002L) != 0) {
            // specialityLayout receives specialityError on bit 0x8000, 0x2 or 0x40000.
            BindingAdapters.setError(specialityLayout, formViewModelSpecialityError);
        }
        if ((dirtyFlags & 0x40041L) != 0) {
            // dateInput shows the option title; it has no inverse listener, so this is a one-way
            // binding.
            TextViewBindingAdapter.setText(dateInput, registerViewModelOptionTitle);
        }
        if ((dirtyFlags & 0x40005L) != 0 && getBuildSdkInt() >= 11) {
            // The progress frame's alpha follows registering, 1 or 0, and is written only from API
            // level 11 on.
            progressFrame.setAlpha(progressFrameAlpha);
        }
        if ((dirtyFlags & 0x40011L) != 0) {
            // The visibility of both parts is always written, while their alpha is written only
            // from API level 11 on. On older platforms the step switch therefore relies on
            // visibility alone.
            topLinearLayout.setVisibility(topLinearLayoutVisibility);
            bottomLinearLayout.setVisibility(bottomLinearLayoutVisibility);
            if (getBuildSdkInt() >= 11) {
                topLinearLayout.setAlpha(topLinearLayoutAlpha);
                bottomLinearLayout.setAlpha(bottomLinearLayoutAlpha);
            }
        }
        if ((dirtyFlags & 0x40009L) != 0) {
            // Passes the focused field id to BindingAdapters.scrollTo on the scroll container,
            // guarded by bit 0x8, the model bit and the full-rebind bit.
            BindingAdapters.scrollTo(scrollContainer, registerViewModelFocusedFieldId);
        }
    }
    public static RegisterFragmentBinding bind(android.view.View view) {
        // Uses the default DataBindingComponent registered with DataBindingUtil.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static RegisterFragmentBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. Any other tag, including null, makes the equals
        // test fail and throws a RuntimeException that quotes the tag found.
        if (!"layout/fragment_register_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RegisterFragmentBinding(bindingComponent, view);
    }
}

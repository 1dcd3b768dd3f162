/*
 * Connects the profile screen's views to two observable view models and keeps them in step in both
 * directions. The setters register each model for change callbacks and raise bits in mDirtyFlags,
 * and onFieldChange raises the same bits when a model reports a change. executeBindings later
 * takes and clears those bits under the object lock and pushes model values, touch listeners and
 * editor-action listeners into only the sections whose bits are set. Six text fields get watchers,
 * attached on the initial bind, that call the InverseBindingListener fields, which copy typed text
 * back into the matching model setter. Instances come from the static bind methods, which require
 * the root view to carry this layout's tag.
 */
package com.miterix.face2gene.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miterix.face2gene.R;
import com.miterix.face2gene.viewmodels.BindingAdapters;
import com.miterix.face2gene.viewmodel.ProfileViewModel;
import com.miterix.face2gene.viewmodel.UserFormViewModel;

/**
 * Binds the profile layout to two view models. ProfileViewModel supplies the phone, the image
 * address and the editor-action listener. UserFormViewModel supplies the name, occupation,
 * speciality, institute, country and title fields. Edits to text-bound fields flow back through
 * the inverse listeners below.
 */
public class FragmentProfileBinding extends ViewDataBinding  {

    /**
     * No layouts are included, so mapBindings receives null here and maps only this layout's own
     * views.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps resource ids of views that have no binding expression to slots in the bindings array;
     * slots 0 to 9 belong to the tagged, bound views, so the id-listed views start at 10.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.update_photo_layout, 10);
        sViewsWithIds.put(R.id.textViewUserName, 11);
        sViewsWithIds.put(R.id.fragment_register_title_layout, 12);
        sViewsWithIds.put(R.id.fragment_register_first_name_input_layout, 13);
        sViewsWithIds.put(R.id.fragment_register_last_name_input_layout, 14);
        sViewsWithIds.put(R.id.fragment_register_occupation_input_layout, 15);
        sViewsWithIds.put(R.id.fragment_register_speciality_input_layout, 16);
        sViewsWithIds.put(R.id.fragment_register_institute_input_layout, 17);
        sViewsWithIds.put(R.id.fragment_register_country_input_layout, 18);
        sViewsWithIds.put(R.id.fragment_register_phone_input_layout, 19);
        sViewsWithIds.put(R.id.fragment_register_password_input_layout, 20);
        sViewsWithIds.put(R.id.fragment_register_password, 21);
        // Slot 22 is the highest, so slots 0 to 22 give the array size of 23 passed to
        // mapBindings.
        sViewsWithIds.put(R.id.dummy, 22);
    }
    // views
    public final android.widget.EditText dummyEditText;
    public final android.support.design.widget.TextInputEditText countryEditText;
    public final android.support.design.widget.TextInputLayout countryLayout;
    public final android.support.design.widget.TextInputEditText firstNameEditText;
    public final android.support.design.widget.TextInputLayout firstNameLayout;
    public final android.support.design.widget.TextInputEditText instituteEditText;
    public final android.support.design.widget.TextInputLayout instituteLayout;
    public final android.support.design.widget.TextInputEditText lastNameEditText;
    public final android.support.design.widget.TextInputLayout lastNameLayout;
    public final android.support.design.widget.TextInputEditText occupationEditText;
    public final android.support.design.widget.TextInputLayout occupationLayout;
    public final android.support.design.widget.TextInputEditText passwordEditText;
    public final android.support.design.widget.TextInputLayout passwordLayout;
    public final android.support.design.widget.TextInputEditText phoneEditText;
    public final android.support.design.widget.TextInputLayout phoneLayout;
    public final android.support.design.widget.TextInputEditText specialityEditText;
    public final android.support.design.widget.TextInputLayout specialityLayout;
    public final android.support.design.widget.TextInputEditText emailEditText;
    public final android.support.design.widget.TextInputLayout titleLayout;

    public final ImageView profileImage;

    public final android.widget.ScrollView scrollView;
    public final TextView userNameText;
    public final LinearLayout updatePhotoLayout;


    // variables
    private ProfileViewModel mUserViewModel;
    /**
     * Both view model fields are plain references; executeBindings and the inverse listeners copy
     * them into a local before the null check, so the object tested is the one used.
     */
    private UserFormViewModel mRegisterViewModel;

    // listeners that write edited text back into the view models
    private android.databinding.InverseBindingListener countryEditTextandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs on each text change in countryEditText through the watcher installed in
            // executeBindings. When no form view model has been set yet, the typed text is not
            // stored anywhere, and the next bind after setRegisterViewModel overwrites the field
            // with the model's value.
            String registerViewModelCountryJavaLangObjectNull = android.databinding.adapters.TextViewBindingAdapter.getTextString(countryEditText);
            boolean registerViewModelJavaLangObjectNull = false;
            UserFormViewModel registerViewModel = mRegisterViewModel;
            registerViewModelJavaLangObjectNull = (registerViewModel) != (null);
            if (registerViewModelJavaLangObjectNull) {
                registerViewModel.setCountry(((java.lang.String) (registerViewModelCountryJavaLangObjectNull)));
            }
        }
    };
    /**
     * Same pattern as the country listener, writing the first name into the form view model, which
     * executeBindings reads back with getFirstName.
     */
    private android.databinding.InverseBindingListener firstNameEditTextandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            String registerViewModelFirstNamePropJavaLangObjectNull = android.databinding.adapters.TextViewBindingAdapter.getTextString(firstNameEditText);
            boolean registerViewModelJavaLangObjectNull = false;
            UserFormViewModel registerViewModel = mRegisterViewModel;
            registerViewModelJavaLangObjectNull = (registerViewModel) != (null);
            if (registerViewModelJavaLangObjectNull) {
                registerViewModel.setFirstName(((java.lang.String) (registerViewModelFirstNamePropJavaLangObjectNull)));
            }
        }
    };
    /**
     * Writes through setInstitution, the counterpart of the getInstitution value that
     * executeBindings puts into this field.
     */
    private android.databinding.InverseBindingListener instituteEditTextandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            String registerViewModelInstituteJavaLangObjectNull = android.databinding.adapters.TextViewBindingAdapter.getTextString(instituteEditText);
            boolean registerViewModelJavaLangObjectNull = false;
            UserFormViewModel registerViewModel = mRegisterViewModel;
            registerViewModelJavaLangObjectNull = (registerViewModel) != (null);
            if (registerViewModelJavaLangObjectNull) {
                registerViewModel.setInstitution(((java.lang.String) (registerViewModelInstituteJavaLangObjectNull)));
            }
        }
    };
    /**
     * Same pattern for the last name, paired with getLastName on the binding side.
     */
    private android.databinding.InverseBindingListener lastNameEditTextandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            String registerViewModelLastNamePropJavaLangObjectNull = android.databinding.adapters.TextViewBindingAdapter.getTextString(lastNameEditText);
            boolean registerViewModelJavaLangObjectNull = false;
            UserFormViewModel registerViewModel = mRegisterViewModel;
            registerViewModelJavaLangObjectNull = (registerViewModel) != (null);
            if (registerViewModelJavaLangObjectNull) {
                registerViewModel.setLastName(((java.lang.String) (registerViewModelLastNamePropJavaLangObjectNull)));
            }
        }
    };
    /**
     * Unlike the other five listeners, this one writes into the profile view model, because the
     * phone field's text comes from that model's getPhoneNumber.
     */
    private android.databinding.InverseBindingListener phoneEditTextandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            String userViewModelPhonePropJavaLangObjectNull = android.databinding.adapters.TextViewBindingAdapter.getTextString(phoneEditText);
            boolean userViewModelJavaLangObjectNull = false;
            ProfileViewModel userViewModel = mUserViewModel;
            userViewModelJavaLangObjectNull = (userViewModel) != (null);
            if (userViewModelJavaLangObjectNull) {
                userViewModel.setPhoneNumber(((java.lang.String) (userViewModelPhonePropJavaLangObjectNull)));
            }
        }
    };
    /**
     * Text from emailEditText is stored with setTitle, and executeBindings fills that field from
     * getTitle, so both directions use the same property.
     */
    private android.databinding.InverseBindingListener emailEditTextandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            String registerViewModelEmailPropJavaLangObjectNull = android.databinding.adapters.TextViewBindingAdapter.getTextString(emailEditText);
            boolean registerViewModelJavaLangObjectNull = false;
            UserFormViewModel registerViewModel = mRegisterViewModel;
            registerViewModelJavaLangObjectNull = (registerViewModel) != (null);
            if (registerViewModelJavaLangObjectNull) {
                registerViewModel.setTitle(((java.lang.String) (registerViewModelEmailPropJavaLangObjectNull)));
            }
        }
    };

    public FragmentProfileBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 2 is the number of observed local fields, matching ids 0 and 1 used by
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 2);
        // mapBindings walks the view tree once and fills one slot per tagged or id-listed view;
        // each cast below relies on the layout placing that view type at that slot, and a mismatch
        // fails here with ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds);
        this.dummyEditText = (android.widget.EditText) bindings[22];
        this.countryEditText = (android.support.design.widget.TextInputEditText) bindings[8];
        // Each tagged view has its binding tag cleared once its slot is filled, leaving its tag
        // free; the id-listed views were never tagged, so they are left alone.
        this.countryEditText.setTag(null);
        this.countryLayout = (android.support.design.widget.TextInputLayout) bindings[18];
        this.firstNameEditText = (android.support.design.widget.TextInputEditText) bindings[3];
        this.firstNameEditText.setTag(null);
        this.firstNameLayout = (android.support.design.widget.TextInputLayout) bindings[13];
        this.instituteEditText = (android.support.design.widget.TextInputEditText) bindings[7];
        this.instituteEditText.setTag(null);
        this.instituteLayout = (android.support.design.widget.TextInputLayout) bindings[17];
        this.lastNameEditText = (android.support.design.widget.TextInputEditText) bindings[4];
        this.lastNameEditText.setTag(null);
        this.lastNameLayout = (android.support.design.widget.TextInputLayout) bindings[14];
        this.occupationEditText = (android.support.design.widget.TextInputEditText) bindings[5];
        this.occupationEditText.setTag(null);
        this.occupationLayout = (android.support.design.widget.TextInputLayout) bindings[15];
        this.passwordEditText = (android.support.design.widget.TextInputEditText) bindings[21];
        this.passwordLayout = (android.support.design.widget.TextInputLayout) bindings[20];
        this.phoneEditText = (android.support.design.widget.TextInputEditText) bindings[9];
        this.phoneEditText.setTag(null);
        this.phoneLayout = (android.support.design.widget.TextInputLayout) bindings[19];
        this.specialityEditText = (android.support.design.widget.TextInputEditText) bindings[6];
        this.specialityEditText.setTag(null);
        this.specialityLayout = (android.support.design.widget.TextInputLayout) bindings[16];
        this.emailEditText = (android.support.design.widget.TextInputEditText) bindings[2];
        this.emailEditText.setTag(null);
        this.titleLayout = (android.support.design.widget.TextInputLayout) bindings[12];
        this.profileImage = (android.widget.ImageView) bindings[1];
        this.profileImage.setTag(null);
        this.scrollView = (android.widget.ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.userNameText = (android.widget.TextView) bindings[11];
        this.updatePhotoLayout = (android.widget.LinearLayout) bindings[10];
        // Records this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Field initializers have already run, so the inverse listeners exist before the first
        // bind; this call replaces the all-ones starting value of mDirtyFlags with the
        // initial-bind bit and schedules that bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs: 0x4 alone is enough, because each mask in executeBindings (0x5,
        // 0x6 and 0x4) contains it, so every section, watchers included, runs on the next pass.
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including one raised by a setter whose scheduled
            // rebind has not run yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Dispatches on the numeric variable id; each setter passes the same id to
        // notifyPropertyChanged. Any other id returns false and changes nothing, and a value of
        // the wrong type fails the cast with ClassCastException.
        boolean variableSet = true;
        if (105 == variableId) {
            setUserViewModel((ProfileViewModel) variable);
        }
        else if (132 == variableId) {
            setRegisterViewModel((UserFormViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setUserViewModel(ProfileViewModel UserViewModel) {
        // Registers the new model as observed local field 0 so its change notifications reach
        // onFieldChange; the previously observed model is dropped from that slot.
        updateRegistration(0, UserViewModel);
        this.mUserViewModel = UserViewModel;
        synchronized(this) {
            // Bit 0x1 selects the profile-model sections of executeBindings; the lock keeps this
            // read-modify-write from racing with the take-and-clear there.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(105);
        super.requestRebind();
    }
    public void setRegisterViewModel(UserFormViewModel RegisterViewModel) {
        // Uses observed slot 1 and bit 0x2, so form-model changes are kept apart from
        // profile-model changes.
        updateRegistration(1, RegisterViewModel);
        this.mRegisterViewModel = RegisterViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(132);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 for the profile model, 1 for the
        // form model. Returning true makes the base class schedule a rebind; false leaves the
        // change unbound.
        switch (localFieldId) {
            case 0 :
                return onChangeUserViewModel((ProfileViewModel) object, fieldId);
            case 1 :
                return onChangeRegisterViewModel((UserFormViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUserViewModel(ProfileViewModel UserViewModel, int fieldId) {
        // Only field id 0, the data-binding id for a change to all properties, marks the profile
        // model dirty; a change reported under any single property id returns false, so no rebind
        // follows from it.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRegisterViewModel(UserFormViewModel RegisterViewModel, int fieldId) {
        // Same rule for the form model, raising bit 0x2.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags in one locked step, so a change that arrives while the views
        // are being updated sets fresh bits and leads to another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each model is read once; every value below comes from these locals and stays null when a
        // model is absent, so the views then receive null text and null listeners.
        ProfileViewModel userViewModel = mUserViewModel;
        UserFormViewModel registerViewModel = mRegisterViewModel;
        android.widget.TextView.OnEditorActionListener userViewModelEditorListener = null;
        java.lang.String userViewModelPhoneProp = null;
        java.lang.String userViewModelImageAddress = null;
        java.lang.String registerViewModelEmail = null;
        android.view.View.OnTouchListener registerViewModelCountryClick = null;
        java.lang.String registerViewModelInstitute = null;
        java.lang.String registerViewModelFirstName = null;
        android.view.View.OnTouchListener registerViewModelOccupationClick = null;
        java.lang.String registerViewModelSpeciality = null;
        java.lang.String registerViewModelOccupation = null;
        java.lang.String registerViewModelCountry = null;
        java.lang.String registerViewModelLastName = null;

        // 0x5 is the profile bit 0x1 plus the initial-bind bit 0x4. Example: after
        // setUserViewModel alone the flags are 0x1, so 0x1 & 0x5 is nonzero and this block runs,
        // while 0x1 & 0x6 and 0x1 & 0x4 are zero and the form block and watcher block are skipped.
        if ((dirtyFlags & 0x5L) != 0) {
                if (userViewModel != null) {
                    userViewModelEditorListener = userViewModel.getEditorActionListener();
                    userViewModelPhoneProp = userViewModel.getPhoneNumber();
                    userViewModelImageAddress = userViewModel.getDefaultCountry();
                }
        }
        // 0x6 is the form bit 0x2 plus 0x4; after setRegisterViewModel alone (0x2) only the form
        // values and touch listeners are fetched again.
        if ((dirtyFlags & 0x6L) != 0) {
                if (registerViewModel != null) {
                    registerViewModelEmail = registerViewModel.getTitle();
                    registerViewModelCountryClick = registerViewModel.createSingleSelectTouchListener();
                    registerViewModelInstitute = registerViewModel.getInstitution();
                    registerViewModelFirstName = registerViewModel.getFirstName();
                    registerViewModelOccupationClick = registerViewModel.createMultiSelectTouchListener();
                    registerViewModelSpeciality = registerViewModel.getSpecialityNames();
                    registerViewModelOccupation = registerViewModel.getProfessionNames();
                    registerViewModelCountry = registerViewModel.getCountry();
                    registerViewModelLastName = registerViewModel.getLastName();
                }
        }
        // Local copies of the country and phone inverse listeners; the other four watchers below
        // take their listener fields directly, with the same effect.
        android.databinding.InverseBindingListener countryEditTextInverseBindingAdapter = countryEditTextandroidTextAttrChanged;
        android.databinding.InverseBindingListener phoneEditTextInverseBindingAdapter = phoneEditTextandroidTextAttrChanged;

        // TextViewBindingAdapter.setText leaves a view alone when its text already matches, so a
        // user edit that reaches the model and triggers this block does not rewrite the field
        // being typed in.
        if ((dirtyFlags & 0x6L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.countryEditText, registerViewModelCountry);
            // The single-select touch listener goes to countryEditText and emailEditText, and the
            // multi-select listener to occupationEditText and specialityEditText.
            BindingAdapters.setOnTouchListener(this.countryEditText, registerViewModelCountryClick);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.firstNameEditText, registerViewModelFirstName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.instituteEditText, registerViewModelInstitute);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.lastNameEditText, registerViewModelLastName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.occupationEditText, registerViewModelOccupation);
            BindingAdapters.setOnTouchListener(this.occupationEditText, registerViewModelOccupationClick);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.specialityEditText, registerViewModelSpeciality);
            BindingAdapters.setOnTouchListener(this.specialityEditText, registerViewModelOccupationClick);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.emailEditText, registerViewModelEmail);
            BindingAdapters.setOnTouchListener(this.emailEditText, registerViewModelCountryClick);
        }
        // The profile model's editor-action listener goes to every bound edit text;
        // passwordEditText and dummyEditText have no binding and are skipped. The phone text and
        // the profile image are refreshed in the same block.
        if ((dirtyFlags & 0x5L) != 0) {
            BindingAdapters.setOnEditorActionListener(this.countryEditText, userViewModelEditorListener);
            BindingAdapters.setOnEditorActionListener(this.firstNameEditText, userViewModelEditorListener);
            BindingAdapters.setOnEditorActionListener(this.instituteEditText, userViewModelEditorListener);
            BindingAdapters.setOnEditorActionListener(this.lastNameEditText, userViewModelEditorListener);
            BindingAdapters.setOnEditorActionListener(this.occupationEditText, userViewModelEditorListener);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.phoneEditText, userViewModelPhoneProp);
            BindingAdapters.setOnEditorActionListener(this.phoneEditText, userViewModelEditorListener);
            BindingAdapters.setOnEditorActionListener(this.specialityEditText, userViewModelEditorListener);
            BindingAdapters.setOnEditorActionListener(this.emailEditText, userViewModelEditorListener);
            BindingAdapters.setCircularImageUrl(this.profileImage, userViewModelImageAddress);
        }
        // Watchers are attached only on the initial-bind bit, from the constructor or
        // invalidateAll; they read the current model field at each change, so swapping a model
        // needs no new watcher. occupationEditText and specialityEditText get none, so their text
        // flows only from model to view.
        if ((dirtyFlags & 0x4L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.countryEditText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, countryEditTextInverseBindingAdapter);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.firstNameEditText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, firstNameEditTextandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.instituteEditText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, instituteEditTextandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.lastNameEditText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, lastNameEditTextandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.phoneEditText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, phoneEditTextInverseBindingAdapter);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.emailEditText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, emailEditTextandroidTextAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): userViewModel
        flag 1 (0x2L): registerViewModel
        flag 2 (0x4L): initial bind
    flag mapping end*/
    public static FragmentProfileBinding bind(View view) {
        // Uses the app-wide default DataBindingComponent.
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentProfileBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; any other view throws a RuntimeException that
        // names the tag it actually has.
        if (!"layout/fragment_profile_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentProfileBinding(bindingComponent, view);
    }

}

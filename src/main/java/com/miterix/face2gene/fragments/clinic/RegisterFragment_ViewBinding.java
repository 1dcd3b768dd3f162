/*
 * Binds the registration screen's views into RegisterFragment's fields and clears them again, in
 * ButterKnife's Unbinder form. The constructor looks up each view by ID in the inflated source and
 * assigns it. unbind nulls the same seven fields, so the fragment stops holding the view tree.
 */
package com.miterix.face2gene.fragments.clinic;

import android.support.design.widget.TextInputEditText;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miterix.face2gene.R;

public class RegisterFragment_ViewBinding implements Unbinder {
  private RegisterFragment target;

  public RegisterFragment_ViewBinding(RegisterFragment target, View source) {
    this.target = target;

    // findRequiredView throws if the ID is absent from source, and the quoted field name appears
    // in that error.
    target.registrationPage1 = Utils.findRequiredView(source, R.id.registration_page_1, "field 'registrationPage1'");
    target.registrationPage2 = Utils.findRequiredView(source, R.id.registration_page_2, "field 'registrationPage2'");
    target.progressBarLayout = Utils.findRequiredView(source, R.id.register_progress_bar_layout, "field 'progressBarLayout'");
    // findRequiredViewAsType also casts the found view to TextInputEditText.
    target.mIsHealthCareTextInputEditText = Utils.findRequiredViewAsType(source, R.id.fragment_register_who_are_you_edit_text, "field 'mIsHealthCareTextInputEditText'", TextInputEditText.class);
    target.mPromoCodeEditText = Utils.findRequiredViewAsType(source, R.id.fragment_register_promo_code, "field 'mPromoCodeEditText'", TextInputEditText.class);
    target.mConfirmPasswordEditText = Utils.findRequiredViewAsType(source, R.id.fragment_register_confirm_password, "field 'mConfirmPasswordEditText'", TextInputEditText.class);
    target.mInstituteEditText = Utils.findRequiredViewAsType(source, R.id.fragment_register_institute, "field 'mInstituteEditText'", TextInputEditText.class);
  }

  @Override
  public void unbind() {
    RegisterFragment target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.registrationPage1 = null;
    target.registrationPage2 = null;
    target.progressBarLayout = null;
    target.mIsHealthCareTextInputEditText = null;
    target.mPromoCodeEditText = null;
    target.mConfirmPasswordEditText = null;
    target.mInstituteEditText = null;
  }
}

/*
 * Connects CaseGeneralInfoFragment to its inflated layout. The constructor finds each required
 * view by id, stores it in the fragment's public fields, and attaches click listeners that forward
 * taps to the fragment's click methods. The clickable views are kept in fields so unbind can
 * detach their listeners. unbind clears the fragment fields and listeners once; calling it again
 * throws.
 */
package com.miterix.face2gene.fragments.clinic;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miterix.face2gene.R;
import com.miterix.face2gene.views.HidingSpinner;

public class CaseGeneralInfoFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a repeated unbind is detected.
   */
  private CaseGeneralInfoFragment target;

  /**
   * These views are kept only so unbind can remove their click listeners.
   */
  private View dateOfVisitView;
  private View dateOfBirthView;
  private View clearDateOfBirthView;
  private View ageAtVisitView;
  private View ethnicityView;

  public CaseGeneralInfoFragment_ViewBinding(final CaseGeneralInfoFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing or the view has the wrong type. The quoted
    // description names the field in that error message.
    target.mAssignedSpinner = Utils.findRequiredViewAsType(source, R.id.fragment_info_assigned_spinner, "field 'mAssignedSpinner'", HidingSpinner.class);
    target.mCaseTypeSpinner = Utils.findRequiredViewAsType(source, R.id.fragment_info_case_type_spinner, "field 'mCaseTypeSpinner'", HidingSpinner.class);
    target.mFollowCaseEdit = Utils.findRequiredViewAsType(source, R.id.fragment_info_case_follow, "field 'mFollowCaseEdit'", TextView.class);
    target.caseNameEdit = Utils.findRequiredViewAsType(source, R.id.fragment_info_case_name, "field 'caseNameEdit'", EditText.class);
    target.lGestationAgeEdit = Utils.findRequiredViewAsType(source, R.id.fragment_info_gestation_age, "field 'lGestationAgeEdit'", TextView.class);
    target.mGestationAgeSpinner = Utils.findRequiredViewAsType(source, R.id.fragment_info_gestation_age_spinner, "field 'mGestationAgeSpinner'", HidingSpinner.class);
    target.lGenderEdit = Utils.findRequiredViewAsType(source, R.id.fragment_info_gender, "field 'lGenderEdit'", TextView.class);
    target.mGenderSpinner = Utils.findRequiredViewAsType(source, R.id.fragment_info_gender_spinner, "field 'mGenderSpinner'", HidingSpinner.class);
    target.lCaseTypeEdit = Utils.findRequiredViewAsType(source, R.id.fragment_info_case_type, "field 'lCaseTypeEdit'", TextView.class);
    target.lAssignedEdit = Utils.findRequiredViewAsType(source, R.id.fragment_info_assigned, "field 'lAssignedEdit'", TextView.class);
    target.mFollowCaseSpinner = Utils.findRequiredViewAsType(source, R.id.fragment_info_case_follow_spinner, "field 'mFollowCaseSpinner'", HidingSpinner.class);
    view = Utils.findRequiredView(source, R.id.fragment_info_date_of_visit, "method 'dateOfVisitFieldClicked'");
    dateOfVisitView = view;
    // The debouncing listener ignores rapid repeat taps, so one double tap does not open two
    // pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dateOfVisitFieldClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_info_date_of_birth_layout, "method 'dateOfBirthFieldClicked'");
    dateOfBirthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dateOfBirthFieldClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_info_date_of_birth_clear, "method 'clearDateOfBirthField'");
    clearDateOfBirthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearDateOfBirthField();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_info_age_at_visit_layout, "method 'ageAtVisitFieldClicked'");
    ageAtVisitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ageAtVisitFieldClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_info_ethnicity, "method 'ethnicityFieldClicked'");
    ethnicityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ethnicityFieldClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CaseGeneralInfoFragment target = this.target;
    // Unbinding twice is treated as an error, not ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before anything else, so even a partly finished unbind counts as done.
    this.target = null;

    // Nulling the fields releases the fragment's references to the views.
    target.mAssignedSpinner = null;
    target.mCaseTypeSpinner = null;
    target.mFollowCaseEdit = null;
    target.caseNameEdit = null;
    target.lGestationAgeEdit = null;
    target.mGestationAgeSpinner = null;
    target.lGenderEdit = null;
    target.mGenderSpinner = null;
    target.lCaseTypeEdit = null;
    target.lAssignedEdit = null;
    target.mFollowCaseSpinner = null;

    // Each listener is removed before its view reference is dropped, so the view no longer holds
    // the forwarding listener.
    dateOfVisitView.setOnClickListener(null);
    dateOfVisitView = null;
    dateOfBirthView.setOnClickListener(null);
    dateOfBirthView = null;
    clearDateOfBirthView.setOnClickListener(null);
    clearDateOfBirthView = null;
    ageAtVisitView.setOnClickListener(null);
    ageAtVisitView = null;
    ethnicityView.setOnClickListener(null);
    ethnicityView = null;
  }
}

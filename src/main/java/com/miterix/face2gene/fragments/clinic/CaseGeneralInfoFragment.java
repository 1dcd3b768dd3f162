/*
 * Shows and edits the general details of the case held by the repository's shared case editor,
 * which is bound to the layout through data binding. onCreateView must run first because it sets
 * caseModel and caseUpdater, which every handler below uses. Spinners, date pickers, the age and
 * ethnicity dialogs and the case name field all send their changes through CaseActions. Each
 * request gets a Retrofit callback from createUpdateCallback: on success it may reload the case,
 * and on an error or failure it rolls back and hides progress if a listener is set. The case name
 * is sent when Done is pressed, and again in onPause if it still differs from savedCaseName.
 */
package com.miterix.face2gene.fragments.clinic;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.R;
import com.miterix.face2gene.casecontrol.CaseActions;
import com.miterix.face2gene.databinding.CaseGeneralInfoBinding;
import com.miterix.face2gene.dialogs.AgePickerDialogFragment;
import com.miterix.face2gene.dialogs.DatePickerDialogFragment;
import com.miterix.face2gene.dialogs.EthnicityDialog;
import com.miterix.face2gene.enums.CaseField;
import com.miterix.face2gene.enums.CaseViewType;
import com.miterix.face2gene.enums.DateType;
import com.miterix.face2gene.image.AlertDialogs;
import com.miterix.face2gene.listeners.ConfirmListener;
import com.miterix.face2gene.manager.CaseRepository;
import com.miterix.face2gene.manager.UserManager;
import com.miterix.face2gene.models.CaseUpdateResponse;
import com.miterix.face2gene.models.RollbackCase;
import com.miterix.face2gene.models.User;
import com.miterix.face2gene.helpers.TeamUtils;
import com.miterix.face2gene.views.HidingSpinner;
import com.miterix.face2gene.viewmodel.CaseOverviewViewModel;
import com.miterix.face2gene.viewmodel.CaseViewModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CaseGeneralInfoFragment extends ReceiverFragment
    implements AgePickerDialogFragment.AgeSelectionListener, EthnicityDialog.EthnicityListener,
    ConfirmListener {

  @BindView(R.id.fragment_info_gestation_age_spinner) public HidingSpinner mGestationAgeSpinner;
  @BindView(R.id.fragment_info_assigned_spinner) public HidingSpinner mAssignedSpinner;
  @BindView(R.id.fragment_info_gender_spinner) public HidingSpinner mGenderSpinner;
  @BindView(R.id.fragment_info_case_type_spinner) public HidingSpinner mCaseTypeSpinner;
  @BindView(R.id.fragment_info_case_follow_spinner) public HidingSpinner mFollowCaseSpinner;
  @BindView(R.id.fragment_info_case_name) public EditText caseNameEdit;
  @BindView(R.id.fragment_info_gestation_age) public TextView lGestationAgeEdit;
  @BindView(R.id.fragment_info_gender) public TextView lGenderEdit;
  @BindView(R.id.fragment_info_case_type) public TextView lCaseTypeEdit;
  @BindView(R.id.fragment_info_assigned) public TextView lAssignedEdit;
  @BindView(R.id.fragment_info_case_follow) public TextView mFollowCaseEdit;

  private DatePickerDialog.OnDateSetListener dateOfVisitListener;
  private DatePickerDialog.OnDateSetListener dateOfBirthListener;
  /**
   * Last case name known to have been sent or loaded. It starts empty and is set to the case title
   * at the end of onCreateView, so onPause only sends a name the user actually changed.
   */
  private String savedCaseName = "";

  private CaseOverviewViewModel caseModel;
  private CaseActions caseUpdater;

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_case_general_info, container, false);
    final View view = rootView;
    // The editor instance is shared through CaseRepository, so edits made here change the same
    // object other screens read. CaseActions performs the updates against that same model.
    caseModel = CaseRepository.getInstance().getCaseEditor();
    caseUpdater = new CaseActions(caseModel);
    CaseGeneralInfoBinding binding = CaseGeneralInfoBinding.bind(view);
    binding.setCaseInfo(caseModel);
    // The same editor object is bound twice. The cast assumes the editor is also a CaseViewModel;
    // if it is not, a ClassCastException is thrown here.
    binding.setCaseViewModel((CaseViewModel) caseModel);
    ButterKnife.bind(this, view);
    notifyListener(getString(R.string.case_overview_tab_general_info_label));

    logEvent("Clinic Case General Info");

    caseNameEdit.setOnEditorActionListener(editorActionListener);

    mGestationAgeSpinner.setAdapter(
        new ArrayAdapter<String>(getContext(), R.layout.case_description_spinner_item,
            caseModel.getGestationalAgeOptions()));

    mCaseTypeSpinner.setAdapter(
        new ArrayAdapter<String>(getContext(), R.layout.case_description_spinner_item,
            TeamUtils.getTeamNamesWithMyCase()));

    // Fills the assignee list before bindSpinnerField below selects the assignee name in it.
    updateAssignedSpinner();

    // The date listeners must exist before a date field can be clicked, because the click handlers
    // pass them to the picker dialogs.
    initDateListeners();

    // Each bindSpinnerField call preselects the model's current value and sends an update when the
    // user picks another item.
    bindSpinnerField(mGestationAgeSpinner, lGestationAgeEdit, caseModel.getGestationalAge(),
        CaseField.CASE_GESTATION_AGE);
    bindSpinnerField(mGenderSpinner, lGenderEdit, caseModel.getGender(), CaseField.CASE_GENDER);
    // Case type goes through bindSpinnerToggle, which can also make its label ignore touches.
    bindSpinnerToggle(mCaseTypeSpinner, lCaseTypeEdit, caseModel.getTeamLabel());
    bindSpinnerField(mAssignedSpinner, lAssignedEdit, caseModel.getAssigneeName(),
        CaseField.CASE_ASSIGNEE);
    bindSpinnerField(mFollowCaseSpinner, mFollowCaseEdit, caseModel.getFollowLabel(),
        CaseField.CASE_FOLLOW);
    setupNameFocus();

    savedCaseName = caseModel.getCaseTitle();
    return view;
  }

  private void initDateListeners() {
    dateOfBirthListener = new DatePickerDialog.OnDateSetListener() {
      @Override public void onDateSet(DatePicker datePicker, int year, int monthOfYear,
          int dayOfMonth) {
        final String dateText =
            Face2GeneApplication.getAppComponent().getDateFormatter().formatPickerDate(datePicker);

        // When an age or birth date already exists, the user must confirm before the new date is
        // sent; cancelling the dialog sends nothing.
        if (caseModel.hasAgeOrBirthDate()) {
          AlertDialogs.createConfirmDialog(getContext(),
              R.string.case_general_info_recalculate_age_dialog_title,
              R.string.case_general_info_recalculate_age_dialog_message,
              new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                  caseUpdater.updateField(CaseField.CASE_DOB, dateText,
                      createUpdateCallback(CaseField.CASE_DOB));
                }
              })
              .show();
        } else {
          caseUpdater.updateField(CaseField.CASE_DOB, dateText,
              createUpdateCallback(CaseField.CASE_DOB));
        }
      }
    };

    dateOfVisitListener = new DatePickerDialog.OnDateSetListener() {

      @Override public void onDateSet(DatePicker datePicker, int year, int monthOfYear,
          int dayOfMonth) {
        final String dateText =
            Face2GeneApplication.getAppComponent().getDateFormatter().formatPickerDate(datePicker);

        // A visit date is sent straight away; its callback reloads the case and takes the returned
        // age text.
        caseUpdater.updateField(CaseField.CASE_DOV, dateText,
            createUpdateCallback(CaseField.CASE_DOV));
      }
    };
  }

  @Override public void onCancel() {
    hideKeyboard();
    super.onCancel();
  }

  @Override public void onResume() {
    setSyndromesCallback(this);
    super.onResume();
  }

  @Override public void onPause() {
    super.onPause();
    // Unsaved edits are written when the fragment pauses. savedCaseName is not changed here, so a
    // later pause with the same text sends the name again.
    if (!savedCaseName.equals(caseNameEdit.getText().toString())) {
      caseUpdater.updateField(CaseField.CASE_NAME, caseNameEdit.getText().toString(),
          createUpdateCallback(CaseField.CASE_NAME));
    }
  }

  @Override public void onEthnicitiesSelected(List<String> ethnicities) {
    // A null list means nothing was chosen, and no request is made.
    if (ethnicities != null) {
      caseUpdater.updateEthnicity(ethnicities, createUpdateCallback(CaseField.CASE_ETHNICITY));
    }
  }

  private void setupNameFocus() {

    caseNameEdit.getViewTreeObserver()
        .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
          @SuppressWarnings("deprecation")
          @Override public void onGlobalLayout() {
            // The listener removes itself first, so focus is requested once, on the first layout
            // pass. Without this, every later layout would pull focus back to the name field.
            caseNameEdit.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            caseNameEdit.requestFocus();
          }
        });
  }

  private void bindSpinnerToggle(final HidingSpinner spinner, final TextView textView,
      String selectedItem) {
    bindSpinnerField(spinner, textView, selectedItem, CaseField.CASE_TYPE);

    // The case type can only be changed on the user's own case when the user has teams
    User user = UserManager.getCurrentUser();
    // Clearing the label's touch listener leaves the value visible but takes away its touch
    // handling. This happens when the case is not the user's own, or when the user has no teams.
    if (!caseModel.isMyCase() || user.getTeams() == null) {
      textView.setOnTouchListener(null);
    }
  }

  @SuppressWarnings("unused") @OnClick(R.id.fragment_info_date_of_visit) public void dateOfVisitFieldClicked() {
    // Both date pickers use the same "dialog" tag in the child fragment manager.
    DialogFragment newFragment = DatePickerDialogFragment.newInstance(DateType.DATE_OF_VISIT);
    ((DatePickerDialogFragment) newFragment).setDateSetListener(dateOfVisitListener);
    newFragment.show(getChildFragmentManager(), "dialog");
  }

  @SuppressWarnings("unused") @OnClick(R.id.fragment_info_date_of_birth_layout) public void dateOfBirthFieldClicked() {
    DialogFragment newFragment = DatePickerDialogFragment.newInstance(DateType.DATE_OF_BIRTH);
    ((DatePickerDialogFragment) newFragment).setDateSetListener(dateOfBirthListener);
    newFragment.show(getChildFragmentManager(), "dialog");
  }

  @SuppressWarnings("unused") @OnClick(R.id.fragment_info_date_of_birth_clear) public void clearDateOfBirthField() {
    // Clearing the birth date also asks for confirmation first. It uses the CASE_DOB callback, so
    // a successful clear reloads the case.
    AlertDialogs.createConfirmDialog(getContext(),
        R.string.case_general_info_delete_dob_dialog_title,
        R.string.case_general_info_delete_dob_dialog_message, new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            caseUpdater.clearDateOfBirth(createUpdateCallback(CaseField.CASE_DOB));
          }
        })
        .show();
  }

  @SuppressWarnings("unused") @OnClick(R.id.fragment_info_age_at_visit_layout) public void ageAtVisitFieldClicked() {
    // The picker opens with the current years and months text; the chosen values come back through
    // onAgeSelected.
    DialogFragment newFragment =
        AgePickerDialogFragment.newInstance(caseModel.getAgeYearsText(), caseModel.getAgeMonthsText());
    newFragment.show(getChildFragmentManager(), "dialog");
  }

  @SuppressWarnings("unused") @OnClick(R.id.fragment_info_ethnicity) public void ethnicityFieldClicked() {
    // The selected ethnicities come back through onEthnicitiesSelected.
    EthnicityDialog dialog = new EthnicityDialog();
    dialog.show(getChildFragmentManager(), "dialog");
  }

  private TextView.OnEditorActionListener editorActionListener =
      new TextView.OnEditorActionListener() {
        @Override public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
          // Only the Done action saves the name; other IME actions fall through and return false.
          if (i == EditorInfo.IME_ACTION_DONE) {

            if (listener != null) {
              onViewCleared();
            }

            // The name is sent only when the field is a TextInputEditText. Any other EditText
            // leaves the save to onPause.
            if (textView instanceof TextInputEditText) {
              TextInputEditText caseName = (TextInputEditText) textView;
              // Recording the name before sending it stops onPause from sending the same text a
              // second time.
              savedCaseName = caseName.getText().toString();
              caseUpdater.updateField(CaseField.CASE_NAME, caseName.getText().toString(),
                  createUpdateCallback(CaseField.CASE_NAME));
            }
          }

          // Returning false leaves the action unconsumed, so the platform's default handling for
          // Done still runs.
          return false;
        }
      };

  private void bindSpinnerField(final HidingSpinner spinner, TextView textView,
      String displayName, final CaseField field) {
    spinner.setSelectedItem(displayName);
    spinner.setViewOnClick(textView);
    spinner.setOnHidingSpinnerItemSelectedListener(new HidingSpinner.ItemSelectedListener() {
      @Override public void onItemSelected(int index) {
        // The assignee is sent by its list index. Every other field sends the selected item's
        // text.
        if (field == CaseField.CASE_ASSIGNEE) {
          caseUpdater.updateAssignee(field, index, createUpdateCallback(field));
        } else {
          caseUpdater.updateField(field, getSelectedText(spinner), createUpdateCallback(field));
          // A new case type changes which team's users can be assigned, so the assignee list is
          // rebuilt.
          if (field == CaseField.CASE_TYPE) {
            updateAssignedSpinner();
          }
        }
      }
    });
  }

  private void updateAssignedSpinner() {
    mAssignedSpinner.setAdapter(
        new ArrayAdapter<String>(getContext(), R.layout.case_description_spinner_item,
            caseModel.getTeamUserNames()));
    // After a rebuild, the current user is selected, not the previous assignee.
    mAssignedSpinner.setSelectedItem(TeamUtils.getCurrentUserDisplayName());
  }

  private String getSelectedText(Spinner spinner) {
    // An empty item is returned as "", and any other item as its string form.
    return spinner.getSelectedItem().equals("") ? "" : spinner.getSelectedItem().toString();
  }

  private Callback<CaseUpdateResponse> createUpdateCallback(final CaseField field) {
    // The rollback object is created when the callback is built, before the request is sent. Its
    // rollback runs only on an error or failure.
    final RollbackCase rollbackCase = new RollbackCase(CaseViewType.FULL_CASE);
    // For example, CASE_GENDER gives true, so a success reloads the case. CASE_NAME gives false,
    // so the model is left as it is.
    final boolean needsRefresh = (field == CaseField.CASE_DOB || field == CaseField.CASE_GENDER || field == CaseField.CASE_DOV);
    return new Callback<CaseUpdateResponse>() {
      @Override
      public void onResponse(Call<CaseUpdateResponse> call, Response<CaseUpdateResponse> response) {
        if (response.isSuccessful()) {
          if (needsRefresh) {
            reloadCase();
          }
          // Only date updates copy the server's formatted age. A null value keeps the current
          // text. Age picks also use CASE_DOB, so they take this path too.
          if ((field == CaseField.CASE_DOB || field == CaseField.CASE_DOV) && response.body().getFormattedAgeString() != null) {
            caseModel.setFormattedAgeString(response.body().getFormattedAgeString());
          }
        } else if (listener != null) {
          rollbackCase.rollback();
          listener.hideProgress();
        }
      }

      @Override public void onFailure(Call<CaseUpdateResponse> call, Throwable t) {
        if (listener != null) {
          rollbackCase.rollback();
          listener.hideProgress();
        }
      }
    };
  }

  private void reloadCase() {
    // Reloads the case's measurements by the case id of the current editor.
    CaseRepository.loadCaseMeasurements(null, caseModel.getCaseId());
  }

  @Override public void onEditCase() {
    // Marks the repository case as refined, then follows the cancel path, which hides the
    // keyboard.
    CaseRepository.getInstance().setRefined(true);
    onCancel();
  }

  @Override public void onAgeSelected(int years, int months) {
    // Sending the age with the CASE_DOB callback means a success reloads the case and takes the
    // returned age text, just like a new birth date.
    caseUpdater.updateAge(years, months, createUpdateCallback(CaseField.CASE_DOB));
  }
}

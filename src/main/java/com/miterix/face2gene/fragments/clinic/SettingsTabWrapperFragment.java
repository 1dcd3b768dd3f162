/*
 * Hosts the account settings screen as a tabbed pager and provides static helpers that send
 * user-settings changes to the API. onCreateView binds the views, reports the account title
 * through notifyListener, and attaches a SettingsPagerAdapter on the child fragment manager to the
 * ViewPager and TabLayout. For single-field edits, submitField first updates the cached current
 * user; submitUserUpdate then posts the request and restores the old value if the call fails.
 * submitSettings posts a whole form and saves it through the view model only after a successful
 * response that has a body.
 */
package com.miterix.face2gene.fragments.clinic;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.R;
import com.miterix.face2gene.adapters2.SettingsPagerAdapter;
import com.miterix.face2gene.fragments.BaseFragment;
import com.miterix.face2gene.listeners.MainScreenView;
import com.miterix.face2gene.manager.UserManager;
import com.miterix.face2gene.models.User;
import com.miterix.face2gene.models.request_models.UpdateUserRequest;
import com.miterix.face2gene.viewmodel.UserFormViewModel;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingsTabWrapperFragment extends BaseFragment {

  @BindView(R.id.settings_details_view_pager) public ViewPager viewPager;

  @BindView(R.id.settings_details_tabs) public TabLayout tabLayout;

  private SettingsPagerAdapter pagerAdapter;


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_settings_tab_wrapper, container, false);

    ButterKnife.bind(this, view);
    notifyListener(getString(R.string.nav_title_account));

    // The adapter outlives view recreation and is reattached to each new ViewPager; the child
    // fragment manager keeps its pages nested in this fragment.
    if (pagerAdapter == null) {
      pagerAdapter = new SettingsPagerAdapter(getChildFragmentManager());

    }

    viewPager.setAdapter(pagerAdapter);
    // setupWithViewPager builds the tabs from the adapter's pages and keeps tab selection and
    // paging in step.
    tabLayout.setupWithViewPager(viewPager);

    return view;
  }

  public static void submitUserUpdate(UpdateUserRequest updateUserRequest,
      final MainScreenView mainScreenView, final TextInputEditText fieldEditText,
      final String oldValue) {
    Call<ResponseBody> updateUser = Face2GeneApplication.getApiService().postSettingsUpdate(updateUserRequest);
    updateUser.enqueue(new Callback<ResponseBody>() {
      @Override
      public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
          response.body();
        }
      }

      @Override
      public void onFailure(Call<ResponseBody> call, Throwable t) {
        if (mainScreenView != null) {
          mainScreenView.clearSearch();
        }
        // Rollback runs only when the call itself fails; a non-success HTTP response leaves the
        // local change in place.
        restoreFieldValue(fieldEditText, oldValue);
      }
    });
  }

  public static void submitSettings(final UserFormViewModel viewModel, final MainScreenView mainScreenView) {
    UpdateUserRequest updateUserRequest = new UpdateUserRequest(viewModel);
    Call<ResponseBody> call = Face2GeneApplication.getApiService().postSettingsUpdate(updateUserRequest);
    call.enqueue(new Callback<ResponseBody>() {
      @Override
      public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // A successful status with a null body is handled like a failure.
        if (response.isSuccessful() && response.body() != null) {
          viewModel.saveUser();
        } else {
          if (mainScreenView != null) {
            mainScreenView.clearSearch();
          }
        }
      }

      @Override
      public void onFailure(Call<ResponseBody> call, Throwable t) {
        if (mainScreenView != null) {
          mainScreenView.clearSearch();
        }
      }
    });
  }

  /**
   * Undoes submitField's local change, chosen by the edit text's ID. Boolean.valueOf maps "true"
   * in any letter case to true and every other string to false, so an old value of "false"
   * restores false. A default-team old value equal to the text "null" is not written back.
   */
  private static void restoreFieldValue(TextInputEditText fieldEditText, String oldValue) {
    User user = UserManager.getCurrentUser();

    switch (fieldEditText.getId()) {
      case R.id.check_box_notifications:
        user.setEmailPref(Boolean.valueOf(oldValue));
        break;
      case R.id.case_default_mode:
        String oldDep = oldValue;
        if (!oldDep.equals("null")) {
          user.getUserSetting().setDefaultTeam(oldDep);
        }
        break;
    }
  }


  static void showFieldError(int errorTextRes, TextInputLayout fieldLayout) {
    fieldLayout.setError(fieldLayout.getContext().getString(errorTextRes));
  }

  /**
   * Calls showNotice with null before the form is sent.
   */
  public static void resetAndSubmit(UserFormViewModel viewModel,
      MainScreenView mainScreenView) {
    if (mainScreenView != null) {
      mainScreenView.showNotice(null);
    }

    submitSettings(viewModel, mainScreenView);
  }


  /**
   * Returns without sending when there is no current user. The cached user is changed before the
   * request goes out, and the previous value is kept as a string for restoreFieldValue. An ID that
   * matches neither case sends an empty request with an empty old value.
   */
  public static void submitField(TextInputEditText editText,
      final MainScreenView mainScreenView) {
    UpdateUserRequest updateUserRequest = new UpdateUserRequest();
    String oldValue = "";
    User user = UserManager.getCurrentUser();

    if (user == null) {
      return;
    }

    String textFromField = editText.getText().toString();
    switch (editText.getId()) {
      case R.id.case_default_mode:
        updateUserRequest.setDefaultDepartment(textFromField);
        oldValue = user.getUserSetting().getDefaultTeam();
        user.getUserSetting().setDefaultTeam(textFromField);
        break;

      case R.id.check_box_notifications:
        updateUserRequest.setEmailPref(Boolean.valueOf(textFromField));
        oldValue = String.valueOf(user.getEmailPref());
        user.setEmailPref(Boolean.valueOf(textFromField));
        break;
    }

    submitUserUpdate(updateUserRequest, mainScreenView, editText, oldValue);
  }

}

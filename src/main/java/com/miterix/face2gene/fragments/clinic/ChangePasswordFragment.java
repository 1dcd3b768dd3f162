/*
 * Lets the signed-in user change their password. The form is checked locally first, then a
 * confirmation dialog opens. Only its positive button passes the old and new passwords through
 * CommonUtils.md5Hex and sends them with api.changePassword. The fragment is itself the Retrofit
 * callback: onResponse and onFailure hide the progress bar that changePassword shows and turn
 * errors into a snackbar message. The keyboard send action and the change button both lead into
 * the same validateAndSubmit path.
 */
package com.miterix.face2gene.fragments.clinic;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.miterix.face2gene.R;
import com.miterix.face2gene.fragments.BaseFragment;
import com.miterix.face2gene.image.CommonUtils;
import com.miterix.face2gene.manager.UserManager;
import com.miterix.face2gene.models.RestError;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordFragment extends BaseFragment implements Callback<ResponseBody> {

    private View rootView, progressBar;
    private TextInputEditText oldPasswordInput, newPasswordInput, confirmPasswordInput;
    private TextInputLayout newPasswordLayout, confirmPasswordLayout;

    public ChangePasswordFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.change_password_fragment, container, false);
        if (listener != null)
            listener.setQueryText(getString(R.string.change_password));
        setupViews();
        return rootView;
    }

    private void setupViews() {
        progressBar = rootView.findViewById(R.id.password_progress_bar);
        oldPasswordInput = rootView.findViewById(R.id.old_password);
        newPasswordInput = rootView.findViewById(R.id.new_password);
        newPasswordLayout = rootView.findViewById(R.id.new_password_input_layout);
        confirmPasswordInput = rootView.findViewById(R.id.confirm_new_password);
        confirmPasswordLayout = rootView.findViewById(R.id.confirm_new_password_input_layout);
        confirmPasswordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME send action from the confirm field submits. Returning true consumes
                // it, while other actions return false so the default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    listener.hideKeyboard();
                    validateAndSubmit();
                    return true;
                }
                return false;
            }
        });

        // Without a current user the method stops here, so the forgot-password and change buttons
        // get no click listeners. The keyboard send action set above still works.
        if (UserManager.getCurrentUser() == null)
            return;

        // The email is read once when the view is built and captured for the forgot-password
        // dialog.
        final String email = UserManager.getCurrentUser().getEmail();
        rootView.findViewById(R.id.forgot_password_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginFragment.showForgotPasswordDialog(ChangePasswordFragment.this, email);
            }
        });

        rootView.findViewById(R.id.change_password_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndSubmit();
            }
        });
    }

    private void validateAndSubmit() {
        String password = newPasswordInput.getText().toString();
        String confirmPassword = confirmPasswordInput.getText().toString();
        // focusView doubles as the failure flag: it stays null only if every check passes, and
        // otherwise holds the first failing layout.
        View focusView = null;

        // An empty new password fails whatever CommonUtils.isValidPassword would return.
        if (password.length() == 0 || !CommonUtils.isValidPassword(password)) {
            SettingsTabWrapperFragment.showFieldError(R.string.register_error_password, newPasswordLayout);
            focusView = newPasswordLayout;
        } else {
            newPasswordLayout.setError(null);
        }

        if (confirmPassword.length() == 0) {
            SettingsTabWrapperFragment.showFieldError(R.string.register_error_confirm_password, confirmPasswordLayout);
            if (focusView == null)
                focusView = confirmPasswordLayout;
        } else {
            confirmPasswordLayout.setError(null);
        }

        // This check runs after the empty check on the same layout, so its setError call decides
        // what the confirm field finally shows. Example: new "abc123" (if it passes
        // isValidPassword) and confirm "abc124" leave focusView null through the first two checks;
        // this one sets it, and no dialog opens.
        if (!password.equals(confirmPassword)) {
            SettingsTabWrapperFragment.showFieldError(R.string.register_error_passwords_not_match, confirmPasswordLayout);
            if (focusView == null)
                focusView = confirmPasswordLayout;
        } else {
            confirmPasswordLayout.setError(null);
        }

        // Only submit when every field passed validation
        if (focusView == null) {
            // The old password goes through no check here; whatever is typed, an empty string
            // included, is passed on.
            final String oldPassword = oldPasswordInput.getText().toString();
            showConfirmDialog(oldPassword, password);
        }
    }

    private void showConfirmDialog(final String oldPassword, final String newPassword) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.change_password));
        builder.setMessage(getString(R.string.change_password_dialog_message));

        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                changePassword(oldPassword, newPassword);
            }
        });

        // A null listener on the negative button only dismisses the dialog, so nothing is sent.
        builder.setNegativeButton(android.R.string.no, null);
        builder.create().show();
    }

    private void changePassword(String oldPassword, String newPassword) {
        // The progress bar stays visible until a callback below hides it on an error or failure.
        progressBar.setVisibility(View.VISIBLE);
        api.changePassword(CommonUtils.md5Hex(oldPassword), CommonUtils.md5Hex(newPassword)).enqueue(this);
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            // On success the progress bar is not hidden; the keyboard is hidden and onCancel is
            // called instead.
            hideKeyboard();
            this.onCancel();
        } else {
            progressBar.setVisibility(View.GONE);
            RestError error = buildPasswordError(response);
            showSnackbar(error.message);
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        progressBar.setVisibility(View.GONE);
        RestError error;
        // An IOException means no response came back, so it is shown as a connection problem. Any
        // other throwable gets the generic update-failure message.
        if (t instanceof IOException) {
            error = new RestError(getString(R.string.registration_error), getString(R.string.no_internet_connection));
        } else {
            error = new RestError(getString(R.string.registration_error), getString(R.string.failed_update_password));
        }
        showSnackbar(error.message);
    }

    private void showSnackbar(String message) {
        // The response can arrive after the view is gone, so the snackbar is shown only while
        // getView returns a view.
        View v = getView();
        if (v != null)
            Snackbar.make(getView(), message, Snackbar.LENGTH_LONG).show();
    }

    public RestError buildPasswordError(Response<ResponseBody> response) {
        // HTTP 403 is read as a wrong old password; every other unsuccessful code gets the generic
        // update-failure message. The title is fixed text, and callers here show only the message.
        return response.code() == 403 ?
                new RestError("Password Change Error", getString(R.string.wrong_password))
                : new RestError("Password Change Error", getString(R.string.failed_update_password));
    }
}

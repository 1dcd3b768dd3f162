/*
 * Asks the user to sign in again or log out, and cannot be cancelled. Creation binds the layout,
 * casts the activity to the login base activity, and gives its login form and a new app-config
 * model to the data-bound layout. It then resets and initialises the OAuth helper and pre-fills
 * the saved email. On start any stored login response is cleared, on resume the browser check runs
 * again, and on stop the helper is disposed.
 */
package com.miterix.face2gene.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.miterix.face2gene.R;
import com.miterix.face2gene.activities.BaseActivity;
import com.miterix.face2gene.activities.LoginBaseActivity;
import com.miterix.face2gene.login.OAuthHelper;
import com.miterix.face2gene.databinding.DialogReLoginBinding;
import com.miterix.face2gene.viewmodels.AppConfigViewModel;

public class ReLoginDialogFragment extends DialogFragment {

    /**
     * Set in initLogin; the host activity must extend LoginBaseActivity, or the cast there throws
     * ClassCastException.
     */
    private LoginBaseActivity host;
    private OAuthHelper sessionMonitor;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_fragment_re_login, null);
        ButterKnife.bind(this, view);
        initLogin(view);
        builder.setView(view);
        builder.setPositiveButton(R.string.logout, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                ((BaseActivity) getActivity()).logout(true);
                dismiss();
            }
        });

        return builder.create();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (sessionMonitor != null) {
            sessionMonitor.checkChromeAvailable(getContext());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (host != null) {
            host.clearLoginResponse();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (sessionMonitor != null) {
            sessionMonitor.dispose();
        }
    }

    @OnClick
    public void signInWithPassword() {
        BaseActivity.reLoginDialogShown.set(false);
        // host is set in initLogin during onCreateDialog, before any click can arrive;
        // performLogin is passed null.
        host.performLogin(null);
    }

    private void initLogin(View view) {
        setCancelable(false);

        // The saved email is read from this private preference file under the key "email", with an
        // empty string when none is stored.
        SharedPreferences preferences = getActivity().getSharedPreferences("sharedPreferences", Context.MODE_PRIVATE);

        DialogReLoginBinding binding = DialogReLoginBinding.bind(view);
        host = (LoginBaseActivity) getActivity();
        binding.setLoginForm(host.getLoginPreferences());
        binding.setAppSelection(new AppConfigViewModel());

        // The login helper is refreshed before the OAuth helper is initialised, and only
        // afterwards is the helper read into sessionMonitor, which onResume and onStop then use.
        host.refreshLoginHelper();
        host.initOAuthHelper();
        sessionMonitor = host.getOAuthHelper();

        String email = preferences.getString("email", "");
        host.getLoginPreferences().setPrimaryText(email);
    }
}

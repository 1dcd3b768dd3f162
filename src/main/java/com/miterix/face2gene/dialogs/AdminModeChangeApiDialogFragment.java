/*
 * Lets an admin choose which server the app talks to, either one of three fixed environments from
 * radio buttons or a typed URL. On creation the views are bound and the current API URL is
 * compared with the three fixed ones to check the matching button and record the environment. A
 * listener then keeps that selection in step with the radio group. Pressing OK applies the choice:
 * a non-empty URL field takes precedence over the radio selection when it matches the web URL
 * pattern, otherwise the selected environment is applied, and a toast reports the outcome.
 */
package com.miterix.face2gene.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miterix.face2gene.R;
import com.miterix.face2gene.config.ApiEnvironment;
import com.miterix.face2gene.enums.ServerEnvironment;

public class AdminModeChangeApiDialogFragment extends DialogFragment {

    @BindView(R.id.api_radio_group)
    public RadioGroup apiRadioGroup;
    @BindView(R.id.baelish)
    public RadioButton baelish;
    @BindView(R.id.staging)
    public RadioButton staging;
    @BindView(R.id.production)
    public RadioButton production;
    @BindView(R.id.custom_url)
    public EditText customApiUrl;

    /**
     * Holds the environment that OK applies when the URL field is empty; restoreSelectedEndpoint
     * sets it first and radio changes update it afterwards.
     */
    private ServerEnvironment selectedEndpoint;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_fragment_replace_api, null);

        ButterKnife.bind(this, view);

        builder.setView(view)
                .setTitle("Choose Endpoint")
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        applyCustomUrl();
                        dismiss();
                    }
                });
        // Restoring runs before the listener is attached, so the buttons checked here do not reach
        // the listener; selectedEndpoint is set directly instead.
        restoreSelectedEndpoint();
        setupEndpointListener();
        return builder.create();
    }

    /**
     * Example: an empty field with staging checked applies STAGING, while a field whose text fails
     * Patterns.WEB_URL changes nothing and only shows the invalid toast.
     */
    private void applyCustomUrl() {
        boolean isUrlValid = true;
        if (customApiUrl.getText().toString().isEmpty()) {
            ApiEnvironment.applyEnvironment(selectedEndpoint);
        } else {
            if (Patterns.WEB_URL.matcher(customApiUrl.getText()).matches()) {
                ApiEnvironment.setApiUrl(customApiUrl.getText().toString());
            } else {
                isUrlValid = false;
            }
        }
        // Each path shows exactly one toast; the success toast asks the user to log in again after
        // the change.
        if (isUrlValid) {
            Toast.makeText(getContext(), "Url Changed, Please Login", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getContext(), "Url not valid", Toast.LENGTH_SHORT).show();
        }
    }

    private void restoreSelectedEndpoint() {
        String currentUrl = ApiEnvironment.getApiUrl();
        if (currentUrl.equals("https://dev.example")) {
            baelish.setChecked(true);
            selectedEndpoint = ServerEnvironment.DEV;
        } else if (currentUrl.equals("https://staging.example")) {
            staging.setChecked(true);
            selectedEndpoint = ServerEnvironment.STAGING;
        } else if (currentUrl.equals("https://production.example")) {
            production.setChecked(true);
            selectedEndpoint = ServerEnvironment.PRODUCTION;
        } else {
            // An unrecognised URL is shown in the text field with no button checked, and OTHER is
            // recorded; pressing OK without edits then re-applies that same URL through the URL
            // branch, provided it matches the pattern.
            customApiUrl.setText(currentUrl);
            selectedEndpoint = ServerEnvironment.OTHER;
        }
    }

    private void setupEndpointListener() {
        apiRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the three known buttons map to environments; any other id keeps the
                // previous selection.
                if (checkedId == R.id.baelish) {
                    selectedEndpoint = ServerEnvironment.DEV;
                } else if (checkedId == R.id.staging) {
                    selectedEndpoint = ServerEnvironment.STAGING;
                } else if (checkedId == R.id.production) {
                    selectedEndpoint = ServerEnvironment.PRODUCTION;
                }
            }
        });
    }
}

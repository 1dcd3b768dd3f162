/*
 * Offers three ways to start a new case: the camera, the gallery, or entering features. The layout
 * is bound to this fragment so clicks on its views reach the three handlers. Each handler logs an
 * analytics event, hands the activity to the case launcher, and closes the dialog.
 */
package com.miterix.face2gene.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.miterix.face2gene.R;
import com.miterix.face2gene.analytics.AnalyticsUtils;
import com.miterix.face2gene.image.NewCaseLauncher;

public class AddNewCaseDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_fragment_add_new_case, null);
        // Binding attaches the click handlers declared below to views in this layout, so it must
        // happen before the dialog is shown.
        ButterKnife.bind(this, view);

        builder.setView(view);

        return builder.create();
    }

    @OnClick
    public void openNewCaseFromCamera() {
        AnalyticsUtils.trackEvent("Menu", "New Case from Camera");
        NewCaseLauncher.startFromCamera(getActivity());
        // Closes the picker once the launch is requested, so it does not stay on top of the new
        // screen.
        dismiss();
    }

    @OnClick
    public void openNewCaseFromGallery() {
        AnalyticsUtils.trackEvent("Menu", "New Case from Photos");
        NewCaseLauncher.startFromGallery(getActivity());
        dismiss();
    }

    @OnClick
    public void openNewCaseFromFeatures() {
        AnalyticsUtils.trackEvent("Menu", "New Case from Features");
        NewCaseLauncher.startFromFeatures(getActivity());
        dismiss();
    }
}

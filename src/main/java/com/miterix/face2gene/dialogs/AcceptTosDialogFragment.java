/*
 * Shows a non-cancellable terms-of-service dialog whose only button records acceptance on the
 * server. The positive button builds an update request with the accepted flag set, sends it
 * asynchronously through the shared API service, and closes the dialog without waiting for the
 * reply. Before the dialog is built, the disclaimer text in the inflated layout has its HTML links
 * made active.
 */
package com.miterix.face2gene.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.R;
import com.miterix.face2gene.models.request_models.UpdateUserRequest;
import com.miterix.face2gene.views.DisclaimerTextView;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AcceptTosDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Cancelling is turned off, so a back press or a tap outside cannot close the dialog; the
        // accept button is the only way out.
        setCancelable(false);
        builder.setTitle(R.string.tos_in_app_title);

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_fragment_accept_tos, null);
        builder.setView(view);

        setupDisclaimer(view);

        builder.setPositiveButton(R.string.i_accept, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                final UpdateUserRequest request = new UpdateUserRequest();
                request.setAcceptedTos(true);
                Call<ResponseBody> responseCall = Face2GeneApplication.getApiService().postSettingsUpdate(request);
                responseCall.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                    }
                });
                // Dismissal runs right after enqueue, so the dialog closes whether the request
                // later succeeds or fails.
                AcceptTosDialogFragment.this.dismiss();
            }
        });
        return builder.create();
    }

    /**
     * Finds the disclaimer view in the inflated layout and has it turn its HTML content into
     * clickable links; the cast assumes that id belongs to a DisclaimerTextView.
     */
    private void setupDisclaimer(View view) {
        DisclaimerTextView tosTextView = (DisclaimerTextView) view.findViewById(R.id.disclaimer);
        tosTextView.linkifyHtml();
    }
}

/*
 * Shows a dialog that asks for a forum access code, sends it with the forum id to the API service,
 * and hands the returned Forum to the parent fragment through AccessCodeListener. newInstance
 * stores the forum id in the arguments, onAttach takes the listener from the parent fragment, and
 * onCreateDialog builds the view and sends both the OK button and the keyboard Done action to
 * submitCode. submitCode checks the input and shows the progress bar. Its asynchronous callback
 * then either passes the forum on and dismisses, marks the code as wrong on a 403, or replaces the
 * dialog with a problem alert.
 */
package com.miterix.face2gene.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.R;
import com.miterix.face2gene.image.AlertDialogs;
import com.miterix.face2gene.models.forums.Forum;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccessCodeDialog extends DialogFragment {

    public interface AccessCodeListener {
        void onAccessCodeVerified(Forum forum);
    }

    private static final String ARG_FORUM_ID = "arg_forum_id";

    /**
     * Set in onAttach from the parent fragment; casting a null parent yields null rather than
     * throwing, so callers check it before use.
     */
    private AccessCodeListener listener;
    private ProgressBar progressBar;
    private TextInputEditText codeInput;
    private TextInputLayout codeLayout;

    /**
     * The forum id must be supplied this way: onCreateDialog throws if the argument is missing,
     * and submitCode reads it back.
     */
    public static AccessCodeDialog newInstance(int forumId) {
        AccessCodeDialog accessCodeDialog = new AccessCodeDialog();
        final Bundle args = new Bundle();
        args.putInt(ARG_FORUM_ID, forumId);
        accessCodeDialog.setArguments(args);
        return accessCodeDialog;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        try {
            listener = (AccessCodeListener) getParentFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling fragment must implement Callback interface");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.access_code_forum_enter_code_title);
        builder.setMessage(R.string.access_code_forum_enter_code_message );

        // custom layout that holds an edit_text for the code
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.dialog_enter_access_code, null);
        builder.setView(dialoglayout);

        //get the edittext view
        codeInput = (TextInputEditText) dialoglayout.findViewById(R.id.dialog_enter_access_code_edit_text);
        codeLayout = (TextInputLayout) dialoglayout.findViewById(R.id.dialog_enter_access_code_input_layout);
        progressBar = (ProgressBar) dialoglayout.findViewById(R.id.dialog_enter_access_code_progress);

        showKeyboard();

        // Registered with a null listener so the button exists. Its real click handler is set in
        // onShow, which keeps the AlertDialog from closing itself on OK, so the dialog stays open
        // while the code is checked or after it is rejected.
        builder.setPositiveButton(R.string.ok, null);
        builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                hideKeyboard();
                dialog.cancel();
            }
        });

        final AlertDialog dialog = builder.create();

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

                // getButton only returns the button once the dialog is shown, which is why this
                // runs in an OnShowListener.
                Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        submitCode();
                    }
                });
            }
        });

        codeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The action id is masked with IME_MASK_ACTION so only the action part is
                // compared. Returning true consumes Done; other actions fall through to default
                // handling.
                if ((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE) {
                    submitCode();
                    return true;
                }
                return false;
            }
        });

        // Checked after the dialog is built, so a missing forum id fails when the dialog is
        // created rather than later in submitCode.
        if(getArguments() == null || ! getArguments().containsKey(ARG_FORUM_ID)){
            throw new RuntimeException("Must have forumId");
        }

        return dialog;
    }

    private void showKeyboard() {
        if (getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_FORCED toggles the soft keyboard open as the dialog is created; hideKeyboard
            // puts it away on cancel and on each server answer.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    private void hideKeyboard() {
        if (getActivity() != null && codeInput != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(codeInput.getWindowToken(), 0);
        }
    }

    private void submitCode() {
        final String codeString = codeInput.getText().toString();
        // Empty input never reaches the server: the error appears on the TextInputLayout and the
        // dialog stays open.
        if (codeString.isEmpty()) {
            codeLayout.setError(getString(R.string.access_code_forum_empty));
        } else {
            progressBar.setVisibility(View.VISIBLE);
            // The id falls back to 0 only if the argument is missing, which onCreateDialog already
            // rules out.
            Call<Forum> accessCall = Face2GeneApplication.getApiService().checkAccessCode(getArguments().getInt(ARG_FORUM_ID, 0), codeString);
            accessCall.enqueue(new Callback<Forum>() {
                @Override
                public void onResponse(Call<Forum> call, Response<Forum> response) {
                    if(response.isSuccessful()){
                        if(listener !=null){
                            listener.onAccessCodeVerified(response.body());
                            hideKeyboard();
                            dismiss();
                        }
                    }
                    else if (codeLayout !=null && isAdded()) {
                        hideKeyboard();
                        progressBar.setVisibility(View.INVISIBLE);
                        // HTTP 403 means the code was rejected, so the dialog stays open with an
                        // inline error for another try. Any other error code goes to
                        // showProblemDialog.
                        if(response.code() == 403){
                            codeLayout.setError(getString(R.string.access_code_forum_incorrect));
                        }
                        else{
                            showProblemDialog();
                        }
                    }
                }

                @Override
                public void onFailure(Call<Forum> call, Throwable t) {
                    // A network failure is handled like a non-403 error, unless the dialog is
                    // gone.
                    if (!isAdded()) return;
                    progressBar.setVisibility(View.INVISIBLE);
                    hideKeyboard();
                    showProblemDialog();
                }
            });
        }
    }

    private void showProblemDialog() {
        // The alert is shown on the activity, so it remains visible after this dialog is dismissed
        // on the next line.
        AlertDialogs.createDialogForResource(getActivity(), R.string.access_code_forum_problem, null).show();
        dismiss();
    }
}

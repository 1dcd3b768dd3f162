/*
 * Shows a single text field, prefilled with an initial value under a given title, and returns the
 * typed text to the parent fragment through TextEntryListener on OK. newInstance stores the title
 * and initial text in the arguments, and onAttach takes the listener from the parent.
 * onCreateDialog builds the view and opens the soft keyboard, and each button closes the keyboard
 * again.
 */
package com.miterix.face2gene.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.miterix.face2gene.R;

public class TextEntryDialog extends DialogFragment {

    public interface TextEntryListener {
        void onTextEntered(String enteredText);
    }

    /**
     * Null when there is no parent fragment, since casting null does not throw; OK then neither
     * hides the keyboard nor reports text.
     */
    private TextEntryListener listener;
    private EditText textInput;

    public static TextEntryDialog newInstance(String title, String initial) {
        TextEntryDialog textEntryDialog = new TextEntryDialog();
        final Bundle args = new Bundle();
        args.putString("arg_dialog_title", title);
        args.putString("arg_dialog_text", initial);
        textEntryDialog.setArguments(args);
        return textEntryDialog;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        try {
            listener = (TextEntryListener) getParentFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling fragment must implement Callback interface");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Reads the arguments without a null check, so the dialog has to be created through
        // newInstance.
        builder.setTitle(getArguments().getString("arg_dialog_title", ""));

        String message = getArguments().getString("arg_dialog_message", "");
        // A message line is added only for a non-empty string; when the argument is absent the
        // empty default leaves the dialog without one.
        if (!message.isEmpty()) {
            builder.setMessage(getArguments().getString("arg_dialog_message", ""));
        }

        // custom layout that holds an edit_text
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.dialog_enter_text, null);
        builder.setView(dialoglayout);

        //get the edittext view
        textInput = (EditText) dialoglayout.findViewById(R.id.dialog_enter_text_edit_text);
        // Prefills with the initial text, or with an empty string when none was stored.
        textInput.setText(getArguments().getString("arg_dialog_text", ""));

        // Forces the soft keyboard open while the dialog is built. hideKeyboard needs textInput's
        // window token and does nothing while textInput or the activity is null.
        showKeyboard();

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (listener != null) {
                    hideKeyboard();
                    listener.onTextEntered(textInput.getText().toString());
                }
            }
        });
        builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                hideKeyboard();
                // cancel() runs the dialog's cancel path, while the OK button relies on the
                // AlertDialog closing itself after the click.
                dialog.cancel();
            }
        });
        return builder.create();

    }

    private void showKeyboard() {
        if (getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    private void hideKeyboard() {
        if (getActivity() != null && textInput != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
        }
    }
}

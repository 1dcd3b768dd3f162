/*
 * Connects CaseNotesFragment's note input field and routes post-button clicks to onPostNoteClicked
 * through ButterKnife's DebouncingOnClickListener, which is meant to ignore a rapid repeat tap.
 * unbind clears the field and the button's listener, and a second call throws
 * IllegalStateException.
 */
package com.miterix.face2gene.fragments.clinic;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miterix.face2gene.R;

public class CaseNotesFragment_ViewBinding implements Unbinder {
    private CaseNotesFragment target;
    private View postNoteButton;

    public CaseNotesFragment_ViewBinding(final CaseNotesFragment target, View source) {
        this.target = target;

        target.postNoteEditText = Utils.findRequiredViewAsType(source, R.id.post_note_edit_text, "field 'postNoteEditText'", EditText.class);
        // The button is kept in a field so unbind can remove its click listener later.
        postNoteButton = Utils.findRequiredView(source, R.id.post_note_button, "method 'onPostNoteClicked'");
        postNoteButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPostNoteClicked();
            }
        });
    }

    @Override
    public void unbind() {
        CaseNotesFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.postNoteEditText = null;

        postNoteButton.setOnClickListener(null);
        postNoteButton = null;
    }
}

/*
 * Binds a list of notes to a RecyclerView from layouts. The first binding installs a
 * NoteListAdapter holding the list, and each later binding hands the new list to that same adapter
 * through setNotes.
 */
package com.miterix.face2gene.bindings;

import android.databinding.BindingAdapter;
import android.support.v7.widget.RecyclerView;

import com.miterix.face2gene.adapters2.NoteListAdapter;
import com.miterix.face2gene.models.Note;

import java.util.List;

public class CaseNotesBindingAdapter {
    @BindingAdapter("case_notes")
    public static void bindCaseNotes(RecyclerView recyclerView, List<Note> notes) {
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(new NoteListAdapter(notes));
        } else if (recyclerView.getAdapter() instanceof NoteListAdapter) {
            ((NoteListAdapter) recyclerView.getAdapter()).setNotes(notes);
        }
    }
}

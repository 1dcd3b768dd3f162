/*
 * Lists the notes of the currently selected case and posts new ones. The constructor takes the
 * repository's case editor as noteStore; the data binding displays it, and it gathers both fetched
 * and newly posted notes. onCreateView sets up the list and fetches the notes for the case list's
 * selected case id through the api. A post adds the note to noteStore, hands it to
 * CaseActions.postNote, then clears the input and scrolls to the end.
 */
package com.miterix.face2gene.fragments.clinic;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.miterix.face2gene.R;
import com.miterix.face2gene.casecontrol.CaseActions;
import com.miterix.face2gene.databinding.FragmentCaseNotesBinding;
import com.miterix.face2gene.manager.CaseRepository;
import com.miterix.face2gene.models.Note;
import com.miterix.face2gene.viewmodel.CaseOverviewViewModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CaseNotesFragment extends ReceiverFragment {

    private CaseOverviewViewModel noteStore;

    private View rootView;
    @BindView(R.id.post_note_edit_text)
    public EditText postNoteEditText;
    private RecyclerView notesRecyclerView;

    /**
     * noteStore is captured once, at construction, so the fragment keeps whatever editor
     * CaseRepository held at that moment.
     */
    public CaseNotesFragment(){
        this.noteStore = CaseRepository.getInstance().getCaseEditor();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Create the UI
        rootView = inflater.inflate(R.layout.fragment_case_notes, container, false);
        FragmentCaseNotesBinding binding = FragmentCaseNotesBinding.bind(rootView);
        binding.setCaseNotes(noteStore);

        ButterKnife.bind(this, rootView);

        onEditCase();
        loadNotes();

        logEvent("Clinic Case Notes");

        return rootView;
    }

    @Override
    public void onResume() {
        setSyndromesFragmentCallback(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @OnClick(R.id.post_note_button)
    public void onPostNoteClicked() {
        // Blank or whitespace-only input is ignored. Text is trimmed before posting, so "  ok " is
        // posted as "ok".
        if(postNoteEditText != null && !postNoteEditText.getText().toString().trim().isEmpty()) {
            String text = postNoteEditText.getText().toString().trim();
            Note note = noteStore.addNote(text);
            CaseActions.postNote(noteStore, note);
            onNotePosted();
        }
    }

    private void onEditCase() {
        notesRecyclerView = (RecyclerView) rootView.findViewById(R.id.fragment_case_notes_recycler_view);
        notesRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        notesRecyclerView.setHasFixedSize(true);
    }

    private void loadNotes() {
        showProgress();
        Call<ArrayList<Note>> call = api.getCaseNotes(CaseRepository.getInstance().getCaseList().getSelectedCaseId());
        call.enqueue(new Callback<ArrayList<Note>>() {
            @Override
            public void onResponse(Call<ArrayList<Note>> call, Response<ArrayList<Note>> response) {
                // Responses that arrive after the fragment is no longer active are dropped before
                // any view is touched.
                if(!isActive()) {
                    return;
                }
                hideProgress();
                // A successful, non-null body is both shown with the empty-notes message and added
                // to noteStore. A failed status, a null body or a network failure falls back to
                // refreshContent.
                if (response.isSuccessful() && response.body() != null) {
                    submitList(response.body(), getString(R.string.case_notes_empty));
                    noteStore.addNotes(response.body());
                } else {
                    refreshContent();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Note>> call, Throwable t) {
                if(!isActive()) {
                    return;
                }
                hideProgress();
                refreshContent();
            }
        });

    }

    private void onNotePosted() {
        hideKeyboard();
        // Runs only after a note was added and posted: the keyboard closes, the input empties,
        // then the list scrolls.
        postNoteEditText.getText().clear();
        scrollToBottom();
        onViewCleared();
    }

    private void scrollToBottom() {
        // The scroll waits 100 ms and checks the view and adapter again when it runs. With 5
        // items, it scrolls to position 4.
        notesRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (notesRecyclerView != null && notesRecyclerView.getAdapter() != null) {
                    int position = notesRecyclerView.getAdapter().getItemCount() - 1;
                    notesRecyclerView.smoothScrollToPosition(position);
                }
            }
        }, 100);
    }


}

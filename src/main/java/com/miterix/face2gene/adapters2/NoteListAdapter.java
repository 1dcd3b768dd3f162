/*
 * Lists notes in a RecyclerView, binding each note and its own NoteViewModel into a data-bound
 * cell. Tapping a row posts that row's current note through CaseActions, using the repository's
 * case editor. setNotes swaps the list and redraws every row.
 */
package com.miterix.face2gene.adapters2;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miterix.face2gene.R;
import com.miterix.face2gene.casecontrol.CaseActions;
import com.miterix.face2gene.databinding.CellNoteBinder;
import com.miterix.face2gene.manager.CaseRepository;
import com.miterix.face2gene.models.Note;
import com.miterix.face2gene.viewmodel.NoteViewModel;

import java.util.List;

public class NoteListAdapter extends RecyclerView.Adapter {

  /**
   * Kept by reference. A null list shows no rows.
   */
  private List<Note> notes;

  public NoteListAdapter(List<Note> notes) {
    this.notes = notes;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Every row uses the same holder type, so this cast always matches what createHolder returns.
    bindNoteHolder((NoteViewHolder) holder, position);
  }

  public NoteViewHolder createHolder(ViewGroup parent, int viewType) {
    return new NoteViewHolder(CellNoteBinder.bind(LayoutInflater.from(parent.getContext())
        .inflate(R.layout.cell_note, parent, false)));
  }

  public void bindNoteHolder(NoteViewHolder holder, int position) {
    holder.bind(notes.get(position));
  }

  @Override
  public int getItemCount() {
    return notes == null ? 0 : notes.size();
  }

  public void setNotes(List<Note> notes) {
    this.notes = notes;
    notifyDataSetChanged();
  }

  class NoteViewHolder extends RecyclerView.ViewHolder {
    private CellNoteBinder binding;
    private NoteViewModel viewModel;

    /**
     * The click handler reads the view model at tap time. After recycling, it posts the note bound
     * most recently, not the first one.
     */
    private NoteViewHolder(CellNoteBinder itemBiding) {
      super(itemBiding.root);
      binding = itemBiding;
      viewModel = new NoteViewModel();
      binding.root.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          CaseActions.postNote(CaseRepository.getInstance().getCaseEditor(), viewModel.getNote());
        }
      });
    }

    /**
     * Both the view model and the raw note are set on the binding. executePendingBindings applies
     * them at once instead of on the next frame.
     */
    public void bind(Note note) {
      viewModel.setNote(note);
      binding.setViewModel(viewModel);
      binding.setNote(note);
      binding.executePendingBindings();
    }
  }
}

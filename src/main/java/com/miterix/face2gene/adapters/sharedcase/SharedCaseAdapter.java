/*
 * Lists shared cases as cards. A tap reports the row's view model to a SelectableListener, while a
 * long press or the more-options button opens a dialog whose single item toggles following the
 * case. Each holder owns one ForumPostViewModel that is reused across rebinds. The click,
 * long-click and dialog callbacks are attached once at creation and all read that view model, so
 * they act on whichever case was bound last. A null case list shows zero rows.
 */
package com.miterix.face2gene.adapters.sharedcase;

import android.content.Context;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miterix.face2gene.R;
import com.miterix.face2gene.casecontrol.SharedCaseActions;
import com.miterix.face2gene.databinding.SharedCaseListItemBinding;
import com.miterix.face2gene.listeners.SelectableListener;
import com.miterix.face2gene.models.SharedCase;
import com.miterix.face2gene.sharing.viewmodels.ForumPostViewModel;
import com.miterix.face2gene.sharing.viewmodels.SharedCaseViewModel;

import java.util.ArrayList;
import java.util.Locale;

public class SharedCaseAdapter extends RecyclerView.Adapter<SharedCaseAdapter.SharedCaseViewHolder> {

    private ArrayList<SharedCase> cases;
    private SelectableListener listener;

    public SharedCaseAdapter(ArrayList<SharedCase> cases, SelectableListener listener) {
        // Keeps the list reference as given, with no copy.
        this.cases = cases;
        this.listener = listener;
    }

    @Override
    public SharedCaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        SharedCaseListItemBinding binding =  DataBindingUtil.inflate(inflater, R
                .layout.cell_shared_case, parent, false);

        return new SharedCaseViewHolder(binding, listener);
    }

    @Override
    public void onBindViewHolder(SharedCaseViewHolder holder, int position) {
        // Needs no null guard, because getItemCount returns 0 for a null list and binding is then
        // never reached.
        holder.bind(cases.get(position));
    }

    @Override
    public int getItemCount() {
        return cases == null ? 0 : cases.size();
    }

    /**
     * The holder is also the dialog's item listener, which lets the dialog callback reach this
     * row's view model.
     */
    static class SharedCaseViewHolder extends RecyclerView.ViewHolder implements
            DialogInterface.OnClickListener {

        private SharedCaseListItemBinding binding;
        private ForumPostViewModel viewModel;

        SharedCaseViewHolder(SharedCaseListItemBinding binding, SelectableListener listener) {
            super(binding.cardView);
            this.binding = binding;
            // One view model per holder. bind later casts it to SharedCaseViewModel, so its
            // runtime type must also be one, or bind throws ClassCastException.
            this.viewModel = new ForumPostViewModel();
            // The listeners are set here rather than in bind, so they are never re-created on
            // recycling and always go through the holder's current view model.
            itemView.setLongClickable(true);
            itemView.setOnLongClickListener(longClickListener(listener));
            itemView.setOnClickListener(clickListener(listener));
            binding.moreOptionsLayout.setOnClickListener(contextMenuListener());
        }

        void bind(SharedCase sc) {
            viewModel.setSharedCase(sc);
            binding.setItem(viewModel);
            // The same object is bound a second time as the options variable through the cast.
            binding.setOptions((SharedCaseViewModel) viewModel);
            binding.executePendingBindings();
        }

        View.OnClickListener clickListener(final SelectableListener listener) {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener may be null, and taps then do nothing.
                    if (listener != null) {
                        listener.onOptionSelected(viewModel);
                    }
                }
            };
        }

        View.OnLongClickListener longClickListener(final SelectableListener listener) {
            return new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showActionsDialog(v);
                    // Returning true consumes the long press, so no ordinary click fires after it.
                    return true;
                }
            };
        }

        View.OnClickListener contextMenuListener() {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showActionsDialog(v);
                }
            };
        }

        /**
         * Builds and shows a dialog titled with the case id. Its one item is the view model's
         * follow-button text, and Cancel is set as the positive button with a null listener, so
         * Cancel only closes the dialog.
         */
        private void showActionsDialog(View v) {
            Context context = v.getContext();
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            // Locale.US formats the case id the same way whatever the device locale is.
            dialog.setTitle(String.format(Locale.US, context.getString(R.string
                    .shared_case_actions_dialog_title), viewModel.getCaseId()));
            // Passing this routes an item pick to onClick below, with which equal to the item's
            // index.
            dialog.setItems(new String[]{viewModel.getFollowButtonText()}, this);
            dialog.setPositiveButton(context.getString(R.string.dialog_cancel), null);
            dialog.show();
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The item array has one entry, so index 0 is the only item choice, and any other
            // value is ignored.
            switch(which) {
                case 0:
                    SharedCaseActions.toggleSharedFollow(viewModel);
                    break;
            }
        }
    }
}

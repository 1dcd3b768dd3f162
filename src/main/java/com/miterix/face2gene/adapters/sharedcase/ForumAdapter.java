/*
 * Lists forums behind a fixed "add new" cell at adapter position 0, so forum i shows at position i
 * + 1 and every lookup subtracts one. The add-new cell is built with the sharing flag as its
 * colleague mode, and a tap on it calls ForumCallback.onForumsRefreshed. Forum cells bind a
 * ForumViewModel. A tap on a forum cell reports the forum taken from ForumManager's list rather
 * than from this adapter's forums field, so the two lists must be in the same order for the
 * reported forum to match the tapped cell. Long presses are consumed and do nothing.
 */
package com.miterix.face2gene.adapters.sharedcase;

import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miterix.face2gene.R;
import com.miterix.face2gene.databinding.ForumItemBinding;
import com.miterix.face2gene.databinding.ForumTextBinding;
import com.miterix.face2gene.listeners.ForumCallback;
import com.miterix.face2gene.manager.ForumManager;
import com.miterix.face2gene.models.forums.Forum;
import com.miterix.face2gene.sharing.viewmodels.ForumViewModel;

import java.util.ArrayList;

public class ForumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The add-new cell is counted even when this list is null, so a null list shows only that
     * cell.
     */
    public ArrayList<Forum> forums;
    private boolean hasAddNewCell = false;
    private ForumCallback listener;
    private boolean isSharing;

    public ForumAdapter(ArrayList<Forum> forums, ForumCallback listener, boolean isSharing) {
        this.isSharing = isSharing;
        this.listener = listener;
        this.forums = forums;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) { // "add new" cell
            ForumTextBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.cell_forum_add_new_shared_case, parent, false);
            // The adapter's sharing flag is handed to the cell as its colleague mode.
            return new AddNewForumViewHolder(binding, listener, isSharing);
        } else if (viewType == 1) { // forum cell
            ForumItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.cell_forum, parent, false);
            return new ForumViewHolder(binding, listener);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            // Skips the add-new cell: position 1 shows forums[0].
            int forumPosition = position - 1;
            Forum forum = forums.get(forumPosition);
            ForumViewHolder forumViewHolder = (ForumViewHolder) holder;
            forumViewHolder.bind(forum);
        }
    }

    @Override
    public int getItemCount() {
        // Example: 3 forums give 4 rows.
        return forums != null ? 1 + forums.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (isAddNewPosition(position)) {
            return 0;
        }
        return 1;
    }

    private boolean isAddNewPosition(int position) {
        return position == 0;
    }

    private static class AddNewForumViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {
        private ForumTextBinding binding;
        private ForumCallback listener;
        private ForumViewModel viewModel;

        /**
         * Binding happens once here, because the cell's content does not depend on position and
         * onBindViewHolder skips view type 0.
         */
        public AddNewForumViewHolder(ForumTextBinding binding, ForumCallback listener, boolean isColleagueMode) {
            super(binding.textCard);
            this.binding = binding;
            this.listener = listener;
            viewModel = new ForumViewModel();
            viewModel.setColleagueMode(isColleagueMode);
            itemView.setOnClickListener(this);
            bindData();
        }

        private void bindData() {
            binding.setForumPost(viewModel);
            binding.executePendingBindings();
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onForumsRefreshed();
            }
        }
    }

    private static class ForumViewHolder extends RecyclerView.ViewHolder implements DialogInterface.OnClickListener, View.OnClickListener, View.OnLongClickListener {
        private ForumViewModel viewModel;
        private ForumItemBinding binding;
        private ForumCallback listener;

        ForumViewHolder(ForumItemBinding binding, ForumCallback listener) {
            super(binding.forumCard);
            this.listener = listener;
            this.binding = binding;
            viewModel = new ForumViewModel();

            itemView.setLongClickable(true);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        /**
         * Dialog clicks are accepted and ignored.
         */
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {

        }

        public void bind(Forum forum) {
            viewModel.setForum(forum);
            binding.setForumPost(viewModel);
            binding.executePendingBindings();
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                ArrayList<Forum> forums = ForumManager.getInstance().getForums();
                // The position is read at tap time and reduced by one for the add-new cell; the
                // same index is passed along with the forum.
                Forum forum = forums.get(getAdapterPosition() - 1);
                listener.onForumSelected(forum, getAdapterPosition() - 1);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            // Returning true consumes the long press, so releasing the finger does not also fire
            // onClick.
            return true;
        }
    }

}

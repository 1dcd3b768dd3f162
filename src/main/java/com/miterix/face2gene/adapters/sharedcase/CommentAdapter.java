/*
 * Lists comments in a RecyclerView and can insert one extra "new comment" cell. Adapter positions
 * are translated to comment indices around that cell. View type 0 is that cell and type 1 is a
 * comment bound through a CommentViewModel with data binding. setComments and refreshDivider work
 * out the cell's position from a count of trailing comments and then call notifyDataSetChanged. A
 * tap on a comment reaches the SectionItemListener only when posting that comment failed, because
 * only then does the comment cell stay clickable.
 */
package com.miterix.face2gene.adapters.sharedcase;

import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.R;
import com.miterix.face2gene.databinding.CommentItemBinding;
import com.miterix.face2gene.enums.CaseSection;
import com.miterix.face2gene.image.ApiUrls;
import com.miterix.face2gene.image.PhotoLoader;
import com.miterix.face2gene.listeners.SectionItemListener;
import com.miterix.face2gene.models.forums.Comment;
import com.miterix.face2gene.sharing.viewmodels.CommentViewModel;

import java.util.ArrayList;

/**
 * Shows comments with an optional "new comment" cell.
 * dividerPosition holds the adapter position of that cell, or -1 when there is none.
 */

public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<Comment> comments;
    private int dividerPosition = -1;
    private SectionItemListener listener;

    public CommentAdapter(ArrayList<Comment> comments, int dividerPosition, SectionItemListener listener) {
        this.comments = comments;
        this.listener = listener;
        // Runs after comments is assigned, because the conversion reads comments.size(). The
        // argument here is a count of trailing comments, not a position.
        updateDividerPosition(dividerPosition);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0: { // new comment cell
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_new_cell, parent, false);
                return new NewCommentViewHolder(view);
            }

            case 1: { // comment cell
                CommentItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.cell_comment, parent, false);
                return new CommentViewHolder(binding, listener);
            }

            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only comment rows get data; the new-comment cell is static.
        if (getItemViewType(position) == 1) {
            int commentPos = mapToCommentIndex(position);
            Comment comment = comments.get(commentPos);
            CommentViewHolder commentHolder = (CommentViewHolder) holder;

            commentHolder.bind(comment);
            // The divider is hidden when shouldShowDivider returns true: on the comment just above
            // the new-comment cell and on the last row.
            int visibility = shouldShowDivider(position) ? View.GONE : View.VISIBLE;
            commentHolder.divider.setVisibility(visibility);
        }
    }

    @Override
    public int getItemCount() {
        // Example: 5 comments with the cell present gives 6 rows; without it, 5.
        int newCommentCount = dividerPosition != -1 ? 1 : 0;
        return comments != null ? comments.size() + newCommentCount : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // While dividerPosition is -1 this never matches, since adapter positions start at 0.
        if (dividerPosition == position) {
            return 0;
        }

        return 1;
    }

    private boolean shouldShowDivider(int position) {
        if (comments == null) {
            return false;
        } else {
            // Example: dividerPosition 3 and 6 rows. Position 2 matches because it sits just above
            // the cell, and position 5 matches because it is the last row.
            return position + 1 == dividerPosition || getItemCount() - 1 == position;
        }
    }

    /*** HELPERS ***/
    public int mapToCommentIndex(int position) {
        if (dividerPosition == -1) {
            return position;
        }

        if (position < dividerPosition) {
            return position;
        }

        return position - 1;
    }

    /**
     * Comments must be replaced before the divider is recomputed, because the recomputation
     * depends on the new list's size.
     */
    public void setComments(ArrayList<Comment> comments, int dividerPosition) {
        this.comments = comments;
        refreshDivider(dividerPosition);
    }

    public void refreshDivider(int dividerPosition) {
        updateDividerPosition(dividerPosition);
        notifyDataSetChanged();
    }

    /**
     * Puts the new comment cell before the last {@code dividerPosition} comments;
     * a count out of range removes the cell.
     */
    public void updateDividerPosition(int dividerPosition) {
        // Example: 5 comments and a count of 2 give position 3, so comments 3 and 4 show at
        // positions 4 and 5. A count equal to the size puts the cell at the top. A count of zero
        // or less, a count above the size, or a null list leaves no cell.
        if (comments != null && dividerPosition > 0 && comments.size() >= dividerPosition) {
            this.dividerPosition = comments.size() - dividerPosition;
        } else {
            this.dividerPosition = -1;
        }
    }

    private static class CommentViewHolder extends RecyclerView.ViewHolder {
        private CommentItemBinding binding;
        private CommentViewModel viewModel;
        /**
         * The comment last bound to this holder, read by the click listener at tap time.
         */
        private Comment comment;
        private ImageView photo;
        private View divider;

        CommentViewHolder(CommentItemBinding binding, final SectionItemListener listener) {
            super(binding.commentFrame);
            this.binding = binding;
            this.viewModel = new CommentViewModel();
            photo = (ImageView) itemView.findViewById(R.id.comment_posting_user_photo);
            divider = itemView.findViewById(R.id.comment_cell_divider);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSectionItemSelected(comment, CaseSection.COMMENTS);
                    }
                }
            });
        }

        private void bind(Comment comment) {
            this.comment = comment;
            viewModel.setComment(comment);
            updateClickable();
            loadPhoto();

            // Records on the model the position the comment is shown at.
            comment.setAdapterPos(getAdapterPosition());
            binding.setCommentData(viewModel);
            binding.executePendingBindings();
        }

        /**
         * The click listener installed in the constructor makes the row clickable. This method
         * switches that off again for every comment except those whose post failed.
         */
        private void updateClickable() {
            if (comment.isPostFailure()) {
                itemView.setClickable(true);
            } else {
                itemView.setClickable(false);
            }
        }

        private void loadPhoto() {
            // The avatar URL is built from the shared case id and the posting user's id, both read
            // from the view model, which is why setComment must run first.
            String user_photo_url = ApiUrls.getSharedUserImagePostingUrl(Integer.toString(viewModel.getSharedCaseId()), viewModel.getPostingUserId());
            // Shows the default mask while loading. Overriding setResource wraps the loaded bitmap
            // in a circular drawable, so the avatar is drawn round instead of as the raw square
            // bitmap.
            PhotoLoader.newLoader(photo.getContext()).loadBitmap(user_photo_url).placeholder(R.drawable.syndrome_default_mask).into(new BitmapImageViewTarget(photo) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(Face2GeneApplication.getInstance().getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    photo.setImageDrawable(circularBitmapDrawable);
                }
            });
        }

    }

    /**
     * Holds only the inflated layout; the cell has no data to bind.
     */
    private static class NewCommentViewHolder extends RecyclerView.ViewHolder {
        public NewCommentViewHolder(View view) {
            super(view);
        }
    }

}

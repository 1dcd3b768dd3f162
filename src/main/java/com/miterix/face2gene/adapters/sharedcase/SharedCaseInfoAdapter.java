/*
 * Shows a shared case's general-info rows. The item count comes from infoItems through
 * EmptyStateAdapter's helper, but each row is bound from the whole SharedCase plus its position,
 * which is passed to a ForumPostViewModel as the general-info index. Type 1 rows are bound as the
 * base class placeholder with the no-general-info message. Each row shows a divider below it
 * unless it is the last entry in infoItems.
 */
package com.miterix.face2gene.adapters.sharedcase;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miterix.face2gene.R;
import com.miterix.face2gene.adapters.EmptyStateAdapter;
import com.miterix.face2gene.databinding.SharedCaseGeneralInfoBinding;
import com.miterix.face2gene.models.SharedCase;
import com.miterix.face2gene.sharing.viewmodels.ForumPostViewModel;

import java.util.ArrayList;

public class SharedCaseInfoAdapter extends EmptyStateAdapter {
    private SharedCase sharedCase;
    /**
     * Only the size of this list is used: for the row count and for placing dividers. The row text
     * comes from sharedCase.
     */
    private ArrayList<String> infoItems;

    public SharedCaseInfoAdapter(SharedCase sharedCase, ArrayList<String> infoItems) {
        this.sharedCase = sharedCase;
        this.infoItems = infoItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0: { // general info cell
                SharedCaseGeneralInfoBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.shared_case_general_info_cell, parent, false);
                return new GeneralInfoViewHolder(binding);
            }

            case 1: { // empty placeholder
                return createViewHolder(parent);
            }

            default:
                return null;
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0: {
                GeneralInfoViewHolder generalInfoViewHolder = (GeneralInfoViewHolder) holder;
                // The position is passed along so the view model and the divider logic know which
                // entry this row shows.
                generalInfoViewHolder.bind(sharedCase, position);
                break;
            }
            case 1: {
                bindEmptyViewHolder(holder, R.string.no_shared_case_general_info);
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return getItemCountWithPlaceholder(infoItems);
    }

    /**
     * Not static, so that bind can read the enclosing adapter's infoItems.
     */
    private class GeneralInfoViewHolder extends RecyclerView.ViewHolder {
        private SharedCaseGeneralInfoBinding binding;
        private ForumPostViewModel viewModel;

        GeneralInfoViewHolder(SharedCaseGeneralInfoBinding binding) {
            super(binding.rootLayout);
            this.binding = binding;
            viewModel = new ForumPostViewModel();
        }

        void bind(SharedCase sharedCase, int position) {
            viewModel.setSharedCase(sharedCase);
            viewModel.setGeneralInfoIndex(position);
            // Example: with 3 items, rows 0 and 1 show a divider and row 2 hides it.
            binding.divider.setVisibility(position < infoItems.size()-1 ? View.VISIBLE : View.GONE);
            binding.setPostModel(viewModel);
            binding.executePendingBindings();
        }
    }
}

/*
 * Gives subclasses helpers for showing a single empty-state row: creating its holder, binding its
 * text, and counting rows so that one row is reserved when the data list is null or empty.
 */
package com.miterix.face2gene.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miterix.face2gene.R;
import com.miterix.face2gene.listeners.SectionItemListener;
import com.miterix.face2gene.syndromes.holders.EmptyViewHolder;

import java.util.List;

/**
 * Base RecyclerView adapter that shows a placeholder text view when its list is empty.
 */
public abstract class EmptyStateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected SectionItemListener listener;

    protected EmptyViewHolder createViewHolder(ViewGroup parent) {

        View cell = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_list_special_layout, parent, false);
        return new EmptyViewHolder(cell);
    }

    protected void bindEmptyViewHolder(RecyclerView.ViewHolder holder, int stringResource) {

        EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
        emptyViewHolder.emptyText.setText(stringResource);
    }

    /**
     * Returns 1 for a null or empty list so the RecyclerView has a row for the placeholder;
     * otherwise it returns the list size, for example 3 for three items.
     */
    protected int getItemCountWithPlaceholder(List dataSource) {

        if (dataSource == null || dataSource.isEmpty())
            return 1;
        else return dataSource.size();
    }

    /**
     * Returns 1 only when the given count is zero and the list is null or empty, so it can be
     * added to a count of other rows.
     */
    protected int getEmptyPlaceholderCount(int itemCount, List dataSource) {

        return itemCount == 0 && (dataSource == null || dataSource.isEmpty()) ? 1 : 0;
    }

}

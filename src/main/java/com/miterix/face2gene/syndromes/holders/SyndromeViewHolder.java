package com.miterix.face2gene.syndromes.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holds no views of its own; only wraps the row view.
 */
public class SyndromeViewHolder extends RecyclerView.ViewHolder {

    public SyndromeViewHolder(View itemView) {
        super(itemView);
    }
}

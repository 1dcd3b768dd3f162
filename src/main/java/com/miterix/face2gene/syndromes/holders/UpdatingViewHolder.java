/*
 * Minimal RecyclerView holder: it keeps the row view given to its constructor and binds nothing,
 * so the row shows whatever its layout draws.
 */
package com.miterix.face2gene.syndromes.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holds no views of its own; only wraps the row view.
 */
public class UpdatingViewHolder extends RecyclerView.ViewHolder {

    public UpdatingViewHolder(View itemView) {
        super(itemView);
    }
}

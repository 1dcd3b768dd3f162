/*
 * Looks up the message TextView of an empty-section row once, so binding code can set its text
 * directly.
 */
package com.miterix.face2gene.syndromes.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.miterix.face2gene.R;

public class EmptyViewHolder extends RecyclerView.ViewHolder {

    public TextView emptyText;

    public EmptyViewHolder(View itemView) {
        super(itemView);
        this.emptyText = (TextView)itemView.findViewById(R.id.empty_special_text_view);
    }
}

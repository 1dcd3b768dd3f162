/*
 * Draws a line drawable below each RecyclerView child except children whose adapter view type is
 * 1. getItemOffsets reserves the drawable's intrinsic height below each such item. onDrawOver then
 * paints the line over the list after the children are drawn. Both methods look up the view type
 * through the adapter position, so they skip the same rows. If one of them were changed alone,
 * rows would get reserved space with no line, or a line with no reserved space.
 */
package com.miterix.face2gene.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.miterix.face2gene.R;
import com.miterix.face2gene.image.CommonUtils;

public class ListDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * One drawable serves every row; onDrawOver resets its bounds before each draw.
     */
    private Drawable divider;
    private int leftMargin = 30, rightMargin = 30;
    private int topMargin = 10, bottomMargin = 10;

    /**
     * Tints the divider with the given color and keeps only the horizontal insets, zeroing the
     * vertical ones.
     */
    public ListDividerDecoration(Context context, int paddingStart, int paddingEnd, int color) {
        divider = CommonUtils.tintDrawable(context, R.drawable.line_divider, color);
        setMargins(paddingStart, paddingEnd, 0, 0);
    }

    /**
     * Uses the untinted divider and sets all four margins.
     */
    public ListDividerDecoration(Context context, int left, int right, int top, int bottom) {
        divider = ContextCompat.getDrawable(context, R.drawable.line_divider);
        setMargins(left, right, top, bottom);
    }

    public void setMargins(int l, int r, int t, int b) {
        leftMargin = l;
        rightMargin = r;
        topMargin = t;
        bottomMargin = b;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Maps the child view back to its adapter position so the adapter can report its view
        // type.
        int pos = parent.getChildAdapterPosition(view);
        int type = parent.getAdapter().getItemViewType(pos);

        // items of view type 1 get no divider
        if (type == 1) {
            outRect.setEmpty();
        } else {
            outRect.bottom = divider.getIntrinsicHeight();
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The line spans the parent's width inside its padding and is then inset by the margins.
        // For example, width 1080, no padding and margins of 30 give a line from 30 to 1050.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(child);
            int type = parent.getAdapter().getItemViewType(pos);
            if (type == 1) {
                continue;
            }

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left + leftMargin, top, right - rightMargin, bottom);
            divider.draw(c);
        }
    }
}

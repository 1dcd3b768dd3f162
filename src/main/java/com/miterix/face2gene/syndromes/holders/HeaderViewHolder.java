/*
 * Renders a section header row. bind stores the HeaderItem, sets its title, and writes the
 * effective expanded state back into that item. It then picks the arrow or refresh style and
 * attaches the click listener, so setExpanded may be called only after bind. The refresh view
 * spins with one animation per holder that repeats until stopRefreshAnimation cancels it.
 */
package com.miterix.face2gene.syndromes.holders;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.miterix.face2gene.R;
import com.miterix.face2gene.image.CommonUtils;
import com.miterix.face2gene.models.HeaderItem;

public class HeaderViewHolder extends RecyclerView.ViewHolder {

    public TextView titleText;
    private HeaderItem header;
    private ImageView arrowView;
    private View refreshView;
    /**
     * A full turn about the view's centre, set in the constructor to repeat forever over 800 ms at
     * constant speed. It is used for the refresh view.
     */
    private RotateAnimation arrowAnimation = new RotateAnimation(0f, 360f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f);

    public HeaderViewHolder(View itemView) {
        super(itemView);
        this.titleText = (TextView) itemView.findViewById(R.id.list_item_header_text_view);
        this.arrowView = (ImageView) itemView.findViewById(R.id.list_item_header_arrow);
        this.refreshView = itemView.findViewById(R.id.collapsible_header_refresh);

        arrowAnimation.setRepeatCount(Animation.INFINITE);
        arrowAnimation.setDuration(800);
        arrowAnimation.setInterpolator(new LinearInterpolator());

        loadArrowIcon(itemView);
    }


    /**
     * A non-collapsible list forces the header to expanded and stores that in the shared
     * HeaderItem itself.
     */
    public void bind(HeaderItem header, boolean collapsible, View.OnClickListener onClickListener) {
        this.header = header;
        this.titleText.setText(header.getHeaderText());

        boolean isExpanded = !collapsible || header.isExpanded();

        setExpanded(isExpanded);

        applyStyle(collapsible);

        this.itemView.setOnClickListener(onClickListener);
    }

    /**
     * Rotation shows the state: 180 degrees when expanded, 0 when collapsed.
     */
    public void setExpanded(boolean isExpanded) {
        this.header.setExpanded(isExpanded);
        if (isExpanded) {
            arrowView.setRotation(180);
        } else {
            arrowView.setRotation(0);
        }
    }

    public void startRefreshAnimation() {
        refreshView.startAnimation(arrowAnimation);
    }

    public void stopRefreshAnimation() {
        if (arrowAnimation != null) {
            arrowAnimation.cancel();
        }
    }

    /**
     * A header that shows refresh hides the arrow even in a collapsible list and uses the
     * reanalyze colors. Otherwise the arrow is visible only when the list is collapsible.
     */
    private void applyStyle(boolean isCollapsible) {
        if (header.shouldShowRefreshSyndromes()) {
            arrowView.setVisibility(View.GONE);
            refreshView.setVisibility(View.VISIBLE);
            itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.fdna_clickable_reanalyze_header));
            titleText.setTextColor(ContextCompat.getColor(titleText.getContext(), R.color.fdna_clickable_reanalyze_header_text_color));

        } else {
            arrowView.setVisibility(isCollapsible ? View.VISIBLE : View.GONE);
            refreshView.setVisibility(View.GONE);
            itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.fdna_clickable_header));
            titleText.setTextColor(ContextCompat.getColor(titleText.getContext(), R.color.fdna_clickable_header_text_color));
        }
    }

    /**
     * Tinted once when the holder is created, and skipped if the layout has no arrow view.
     */
    private void loadArrowIcon(View itemView) {
        if (arrowView != null) {
            Drawable icon = CommonUtils.tintDrawable(itemView.getContext(), R.drawable.icon_arrow_up, R.color.gray_40);
            arrowView.setImageDrawable(icon);
        }
    }
}

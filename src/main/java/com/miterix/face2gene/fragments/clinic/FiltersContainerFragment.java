/*
 * Hosts the sort and filter tabs in a side panel whose background fades in through a
 * TransitionDrawable and fades out on cancel. It keeps style values in static fields that
 * FiltersFragment reads when it builds its rows. It also builds the reset button that fragment
 * adds, so the values must be loaded in onCreateView before the child views are built. Children
 * report changes through notifyFilterChanged and notifyQueryChanged, which forward to the
 * FilterListener given to setListener. A tap that starts and ends left of the tab strip cancels
 * the panel.
 */
package com.miterix.face2gene.fragments.clinic;

import android.graphics.Color;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miterix.face2gene.R;
import com.miterix.face2gene.adapters2.FilterSortPagerAdapter;
import com.miterix.face2gene.enums.CaseSortField;
import com.miterix.face2gene.enums.SortOrder;
import com.miterix.face2gene.fragments.BaseFragment;

public class FiltersContainerFragment extends BaseFragment implements View.OnTouchListener {

    /**
     * Cleared in onDetach, after which the notify methods do nothing.
     */
    private FilterListener listener;
    private TransitionDrawable transition;
    /**
     * Set by a touch down left of the panel and used by the matching touch up, so a press that
     * ends on the panel doesn't close it.
     */
    private boolean pendingClose = false;
    /**
     * The tab strip's x position, captured after the first layout. Until then it is 0, so a touch
     * counts as left of the panel only at a negative x.
     */
    private float panelStartX = 0;
    private View filterSortViewTabs;

    /**
     * Static so FiltersFragment can style its headers and buttons without a reference to this
     * fragment. Every instance overwrites them when its view is created.
     */
    public static int
            horizontalMargin,
            primaryTextColor,
            sectionBackgroundColor,
            sectionTextColor,
            accentColor;
    public static float titleTextSize;

    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.fragment_filters_container, viewGroup, false);
        filterSortViewTabs = root.findViewById(R.id.filters_sort_view_tabs);
        final View root2 = root.findViewById(R.id.sort_filter_root);
        // The cast requires this view's background in the layout to be a TransitionDrawable.
        transition = (TransitionDrawable) root2.getBackground();
        root.setOnTouchListener(this);

        horizontalMargin = getResources().getDimensionPixelSize(R.dimen.sort_filter_horizontal_margin);
        titleTextSize = getResources().getDimension(R.dimen.sort_filter_title_text_size);
        loadColors();
        setupTabs(root);

        //Start the background transition after the first layout pass
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so the delayed start below is scheduled only for the first
                // layout pass, not on every later relayout.
                root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                //300ms delay before the transition starts and the tabs position is captured
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (root != null) {
                            // The background fades in over 500 ms. The tab position is read here,
                            // after layout, so getX reflects where the strip was placed.
                            transition.startTransition(500);
                            captureTabsX();
                        }
                    }
                }, 300);
            }
        });
        return root;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    public void onCancel() {
        // The background fade is reversed in 100 ms before the base cancel runs.
        collapse();
        super.onCancel();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isTouchLeftOfPanel(event)) {
                    pendingClose = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Both ends of the gesture must be left of the panel, and the flag is reset after
                // every touch up whatever the result.
                if (pendingClose && isTouchLeftOfPanel(event)) {
                    this.onCancel();
                }
                pendingClose = false;
                break;
        }
        // Returning false leaves the event unconsumed.
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(false);
    }

    public void setListener(FilterListener listener) {
        this.listener = listener;
    }

    public void collapse() {
        transition.reverseTransition(100);
    }

    private void loadColors() {
        // Without a context the colors keep whatever values they last held, which are 0 if never
        // set.
        if (getContext() == null) return;
        primaryTextColor = Color.WHITE;
        sectionBackgroundColor = ContextCompat.getColor(getContext(), R.color.gray_85);
        sectionTextColor = ContextCompat.getColor(getContext(), R.color.white);
        accentColor = ContextCompat.getColor(getContext(), R.color.fdna_blue);
    }

    private boolean isTouchLeftOfPanel(MotionEvent event) {
        return event.getX() < panelStartX;
    }

    private void captureTabsX() {
        panelStartX = filterSortViewTabs.getX();
    }

    private void setupTabs(View v) {
        ViewPager viewPager = v.findViewById(R.id.filters_sort_view_pager);
        TabLayout tabLayout = v.findViewById(R.id.filters_sort_view_tabs);
        viewPager.setAdapter(new FilterSortPagerAdapter(getChildFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
    }

    public void addResetButton(ViewGroup viewGroup, View.OnClickListener listener) {
        // The clear-all margin is used for the left, right and bottom margins, with no top margin.
        int marginBottom = getResources().getDimensionPixelSize(R.dimen.sort_filter_clear_all_margin);
        int vPadding = getResources().getDimensionPixelSize(R.dimen.filter_radio_button_padding);

        TextView button = new TextView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(marginBottom, 0, marginBottom, marginBottom); // Margin around the button
        button.setPadding(horizontalMargin, vPadding, horizontalMargin, vPadding); // Extra padding to touch
        button.setLayoutParams(params);
        button.setText(getString(R.string.filter_reset));
        button.setTextColor(primaryTextColor);
        button.setBackgroundColor(accentColor);
        // titleTextSize comes from getDimension and is already in pixels, hence COMPLEX_UNIT_PX
        // rather than sp scaling.
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        button.setOnClickListener(listener);
        button.setGravity(Gravity.CENTER);

        viewGroup.addView(button);
    }

    public void notifyFilterChanged(CaseSortField sortField, SortOrder order) {
        if (listener != null) {
            listener.onFilterChanged(sortField, order);
        }
    }

    public void notifyQueryChanged(String query) {
        if (listener != null) {
            listener.onQueryChanged(query);
        }
    }

    public interface FilterListener {
        void onFilterChanged(CaseSortField sortField, SortOrder order);

        void onQueryChanged(String query);
    }
}

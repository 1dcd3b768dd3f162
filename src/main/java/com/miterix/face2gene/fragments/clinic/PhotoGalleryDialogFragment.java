/*
 * Shows a modal gallery that pages through a caller-supplied PagerAdapter, with arrow buttons and
 * a bottom sheet for one photo's details. setAdapter must be called before the dialog is created;
 * without it an empty AlertDialog is returned. showDetails and setArrowsEnabled use views built in
 * onCreateDialog, so they rely on it having run. The sheet and a dim overlay move together:
 * expanding the sheet shows the overlay and disables the dismiss button, and collapsing or hiding
 * it undoes both.
 */
package com.miterix.face2gene.fragments.clinic;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.miterix.face2gene.R;

/**
 * Contains a modal dialog fragment with a photo gallery.
 */
public class PhotoGalleryDialogFragment extends DialogFragment {

    private boolean arrowsEnabled = true;
    private boolean showFromBottom = false;
    private View swipeLeftView;
    private View swipeRightView;
    private View dismissButton;
    private ViewPager galleryPager;
    private int startPosition;

    private PagerAdapter photoAdapter;
    private BottomSheetBehavior bottomSheet;
    private View overlayBackground;
    private TextView detailsText;
    private TextView detailsHeader;

    /**
     * Call before showing the dialog; startPosition is the page opened first and the first one
     * whose arrows are set.
     */
    public void setAdapter(PagerAdapter photoAdapter, int startPosition) {
        this.photoAdapter = photoAdapter;
        this.startPosition = startPosition;
    }

    /**
     * Call before showing; it picks the bottom-entry dialog style instead of the top one.
     */
    public void useBottomStyle() {
        showFromBottom = true;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (photoAdapter == null) {
            Log.w("PhotoGalleryFragment", "No adapter set, skipping gallery dialog");
            return new AlertDialog.Builder(getActivity()).create();
        }

        View layout = createGalleryView(getActivity().getLayoutInflater());
        dismissButton = layout.findViewById(R.id.dismiss);
        dismissButton.setVisibility(View.VISIBLE);
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        overlayBackground = layout.findViewById(R.id.bottom_sheet_bg);
        detailsHeader = (TextView) layout.findViewById(R.id.photo_details_sheet_header);
        detailsText = (TextView) layout.findViewById(R.id.photo_details_sheet_text);
        bindBottomSheet(layout);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
                showFromBottom ? R.style.ShowDialogFromBottom : R.style.ShowDialogFromTop);
        builder.setView(layout);

        return builder.create();
    }

    private void bindBottomSheet(View layout) {
        View bottomSheetLayout = layout.findViewById(R.id.photo_details_bottom_sheet);
        bottomSheet = BottomSheetBehavior.from(bottomSheetLayout);

        // Dragging the sheet closed reaches collapsed or hidden, so the overlay is removed and the
        // dismiss button re-enabled just as when the sheet is closed by a tap.
        bottomSheet.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN ||
                        newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    hideOverlay();
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        });
    }

    /**
     * Works as a toggle. Empty text is ignored. A collapsed or hidden sheet expands with the new
     * text, and an expanded sheet collapses even if the text differs. During dragging or settling
     * only the text changes.
     */
    public void showDetails(String header, String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }

        detailsText.setText(text);
        detailsHeader.setText(header);
        if (bottomSheet.getState() == BottomSheetBehavior.STATE_COLLAPSED ||
                bottomSheet.getState() == BottomSheetBehavior.STATE_HIDDEN) {
            bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
            showOverlay();
        } else if (bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            hideOverlay();
        }
    }

    /**
     * Fades the overlay in over 350 ms. A tap on it collapses the sheet, and the dismiss button is
     * disabled while details are open.
     */
    private void showOverlay() {
        ObjectAnimator
                .ofFloat(overlayBackground, "alpha", 1)
                .setDuration(350)
                .start();

        overlayBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                hideOverlay();
            }
        });

        dismissButton.setEnabled(false);
    }

    private void hideOverlay() {
        ObjectAnimator
                .ofFloat(overlayBackground, "alpha", 0)
                .setDuration(350)
                .start();

        // Clearing the listener and clickable flag lets touches reach the gallery again once the
        // overlay is hidden.
        overlayBackground.setOnClickListener(null);
        overlayBackground.setClickable(false);
        dismissButton.setEnabled(true);
    }

    private View createGalleryView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.syndrome_photo_gallery, null);

        galleryPager = (ViewPager) view.findViewById(R.id.galleryPager);
        galleryPager.setAdapter(photoAdapter);

        swipeLeftView = view.findViewById(R.id.swipe_left);
        swipeRightView = view.findViewById(R.id.swipe_right);

        // Only bother updating when arrowsEnabled; otherwise no need to update the arrows state
        galleryPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateArrows(position);
            }
        });

        swipeLeftView.setOnClickListener(new ArrowClickListener(View.FOCUS_LEFT));
        swipeRightView.setOnClickListener(new ArrowClickListener(View.FOCUS_RIGHT));

        // The arrows are set here directly because opening the pager on startPosition may not fire
        // onPageSelected.
        galleryPager.setCurrentItem(startPosition);
        updateArrows(startPosition);

        return view;
    }

    public void setArrowsEnabled(boolean enable) {
        arrowsEnabled = enable;
        if (arrowsEnabled) {
            updateArrows(galleryPager.getCurrentItem());
        } else {
            swipeLeftView.setVisibility(View.INVISIBLE);
            swipeRightView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * With five pages, position 0 hides only the left arrow and position 4 hides only the right
     * arrow; with one page both are hidden.
     */
    private void updateArrows(int position) {
        if (!arrowsEnabled) {
            return;
        }

        if (position == 0) {
            swipeLeftView.setVisibility(View.INVISIBLE);
        } else {
            swipeLeftView.setVisibility(View.VISIBLE);
        }

        if (position == galleryPager.getAdapter().getCount() - 1) {
            swipeRightView.setVisibility(View.INVISIBLE);
        } else {
            swipeRightView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each arrow moves the pager one page left or right; any other direction is rejected at
     * construction.
     */
    private class ArrowClickListener implements View.OnClickListener {
        private int direction;

        private ArrowClickListener(int direction) {
            if (direction != View.FOCUS_LEFT && direction != View.FOCUS_RIGHT) {
                throw new IllegalArgumentException("Unknown direction, should be either FOCUS_LEFT or FOCUS_RIGHT");
            }

            this.direction = direction;
        }

        @Override
        public void onClick(View view) {
            galleryPager.arrowScroll(direction);
        }
    }
}

/*
 * Runs the clinic dashboard. It sets the title to the total case count and manages a bottom sheet
 * that offers three ways to start a new case. The add button's rotation and background colour
 * follow the sheet in two ways. While the user drags, onSlide maps the slide offset to a rotation
 * and a blended colour. A tap runs timed animations instead and sets the animating flag so that
 * onSlide stays out of the way; the flag is cleared once the sheet settles expanded or collapsed.
 */
package com.miterix.face2gene.fragments.clinic;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.miterix.face2gene.R;
import com.miterix.face2gene.fragments.BaseFragment;
import com.miterix.face2gene.image.NewCaseLauncher;
import com.miterix.face2gene.manager.CaseRepository;

public class DashboardFragment extends BaseFragment {

  /**
   * Public because DashboardFragment_ViewBinding assigns these fields directly.
   */
  @BindView(R.id.add_case_bar) public RelativeLayout addCaseBar;
  @BindView(R.id.open_add_case_sheet_bg) public View addCaseButtonBg;
  @BindView(R.id.open_add_case_animate) public ImageView addCaseButton;

  private BottomSheetBehavior bottomSheetBehavior;

  /**
   * True from a tap-driven animation until the sheet reaches a settled state; while it is true,
   * drag updates and new tap animations are ignored.
   */
  private boolean animating = false;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_dashboard, container, false);
    ButterKnife.bind(this, v);
    // The title string is followed by the count in parentheses; for example, a total of 12 appends
    // " (12)".
    notifyListener(getString(R.string.nav_title_my_cases) + " (" + CaseRepository.getInstance().getTotal() + ")");
    logEvent("Clinic Dashboard");
    // Must run after ButterKnife.bind, because it needs addCaseBar.
    setupBottomSheet();
    return v;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    setHasOptionsMenu(false);
  }

  @OnClick(R.id.dashboard_add_new_case_camera)
  public void addCaseFromCamera() {
    logEventWithLabel("Clinic Dashboard", "New Case from Camera");
    // Toggles the sheet before launching, so an expanded sheet collapses as the new-case screen
    // starts.
    onOpenSheet();
    NewCaseLauncher.startFromCamera(getActivity());
  }

  @OnClick(R.id.dashboard_add_new_case_photos)
  public void addCaseFromGallery() {
    logEventWithLabel("Clinic Dashboard", "New Case from Photos");
    onOpenSheet();
    NewCaseLauncher.startFromGallery(getActivity());
  }

  @OnClick(R.id.dashboard_add_new_case_features)
  public void addCaseFromFeatures() {
    logEventWithLabel("Clinic Dashboard", "New Case from Features");
    onOpenSheet();
    NewCaseLauncher.startFromFeatures(getActivity());
  }

  /**
   * Acts only from a settled state; taps made while the sheet is dragging or settling change
   * nothing.
   */
  @OnClick(R.id.add_case_main_layout) public void onOpenSheet() {
    if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
      bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
      animateAddButton(true);
    } else if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
      bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
      animateAddButton(false);
    }
  }

  private void setupBottomSheet() {
    bottomSheetBehavior = BottomSheetBehavior.from(addCaseBar);
    bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
      @Override
      public void onStateChanged(View bottomSheet, int newState) {
        // Only a settled state clears the flag, so intermediate states keep drag updates disabled.
        if (newState == BottomSheetBehavior.STATE_EXPANDED
            || newState == BottomSheetBehavior.STATE_COLLAPSED)
          animating = false;
      }

      @Override public void onSlide(View bottomSheet, float slideOffset) {
        if (!animating) {
          // The offset runs from 0 when collapsed to 1 when expanded, giving 0 to 45 degrees; for
          // example, an offset of 0.5 rotates the button by 22.5 degrees.
          addCaseButton.setRotation(45 * slideOffset);
          setAddButtonBackground(blendColor(slideOffset));
        }
      }
    });
    // Starts blue, which matches blendColor at offset 0.
    setAddButtonBackground(ContextCompat.getColor(getContext(), R.color.fdna_blue));
  }

  /**
   * Opening rotates to 135 degrees and closing to -90, both over 250 ms with the colour animated
   * alongside. The view animator starts on its own without an explicit start call.
   */
  private void animateAddButton(boolean open) {
    if (!animating) {
      animating = true;

      if (open) {
        addCaseButton.animate().rotation(180 - 45).setInterpolator(new android.support.v4.view.animation.FastOutSlowInInterpolator()).setDuration(250);
      } else {
        addCaseButton.animate().rotation(-90).setInterpolator(new android.support.v4.view.animation.FastOutSlowInInterpolator()).setDuration(250);
      }
      animateBackgroundColor(open);
    }
  }

  // Interpolates each ARGB channel between blue and grey by the given offset.
  private int blendColor(float offset) {

    int cFrom = ContextCompat.getColor(getContext(), R.color.fdna_blue);
    int cTo = ContextCompat.getColor(getContext(), R.color.fdna_grey);

    // Each shift and mask pulls one 8-bit channel out of the packed ARGB int.
    int aFrom = (cFrom >> 24) & 0xFF;
    int rFrom = (cFrom >> 16) & 0xFF;
    int gFrom = (cFrom >> 8) & 0xFF;
    int bFrom = (cFrom >> 0) & 0xFF;

    int aTo = (cTo >> 24) & 0xFF;
    int rTo = (cTo >> 16) & 0xFF;
    int gTo = (cTo >> 8) & 0xFF;
    int bTo = (cTo >> 0) & 0xFF;

    // The delta is truncated toward zero. For example, a channel going from 0x20 to 0xA0 at offset
    // 0.5 gives 0x20 + (int)(0x80 * 0.5) = 0x60. An offset of 0 returns cFrom and an offset of 1
    // returns cTo.
    int a = aFrom + (int) ((aTo - aFrom) * offset);
    int r = rFrom + (int) ((rTo - rFrom) * offset);
    int g = gFrom + (int) ((gTo - gFrom) * offset);
    int b = bFrom + (int) ((bTo - bFrom) * offset);

    // A high alpha sets the sign bit, so the result is negative, which is normal for a packed
    // colour int.
    return (a << 24) | (r << 16) | (g << 8) | (b << 0);
  }

  /**
   * ArgbEvaluator interpolates the channels over 250 ms; closing swaps the endpoints so the colour
   * goes from grey back to blue.
   */
  private void animateBackgroundColor(boolean open) {
    int blue = ContextCompat.getColor(getContext(), R.color.fdna_blue);
    int grey = ContextCompat.getColor(getContext(), R.color.fdna_grey);

    int cFrom = blue;
    int cTo = grey;

    if (!open) {
      cFrom = grey;
      cTo = blue;
    }

    ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), cFrom, cTo);
    colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animator) {
        int color = (int) animator.getAnimatedValue();
        setAddButtonBackground(color);
      }
    });
    colorAnimation.setDuration(250);
    colorAnimation.setInterpolator(new android.support.v4.view.animation.FastOutSlowInInterpolator());
    colorAnimation.start();
  }

  /**
   * The background of addCaseButtonBg must be a GradientDrawable; any other drawable makes this
   * cast throw ClassCastException.
   */
  private void setAddButtonBackground(int color) {
    ((GradientDrawable)addCaseButtonBg.getBackground()).setColor(color);
  }
}

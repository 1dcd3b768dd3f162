/*
 * Binds DashboardFragment to its layout. The constructor assigns the three fields the fragment
 * animates and attaches debouncing click listeners to four views, each forwarding to the matching
 * fragment method. unbind nulls the fragment fields, detaches and drops the listener views, and
 * clears target, so binding and unbinding must alternate.
 */
package com.miterix.face2gene.fragments.clinic;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miterix.face2gene.R;

public class DashboardFragment_ViewBinding implements Unbinder {
  private DashboardFragment target;

  private View viewAddNewCaseCamera;
  private View viewAddNewCasePhotos;
  private View viewAddNewCaseFeatures;
  private View viewAddCaseMainLayout;

  public DashboardFragment_ViewBinding(final DashboardFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing id makes binding fail, and the typed lookup also fails
    // when the view is not of the requested class.
    target.addCaseBar = Utils.findRequiredViewAsType(source, R.id.add_case_bar, "field 'addCaseBar'", RelativeLayout.class);
    target.addCaseButton = Utils.findRequiredViewAsType(source, R.id.open_add_case_animate, "field 'addCaseButton'", ImageView.class);
    target.addCaseButtonBg = Utils.findRequiredView(source, R.id.open_add_case_sheet_bg, "field 'addCaseButtonBg'");
    // Only views that get a click listener are kept in fields here, because unbind must detach
    // their listeners later.
    view = Utils.findRequiredView(source, R.id.dashboard_add_new_case_camera, "method 'addCaseFromCamera'");
    viewAddNewCaseCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addCaseFromCamera();
      }
    });
    view = Utils.findRequiredView(source, R.id.dashboard_add_new_case_photos, "method 'addCaseFromGallery'");
    viewAddNewCasePhotos = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addCaseFromGallery();
      }
    });
    view = Utils.findRequiredView(source, R.id.dashboard_add_new_case_features, "method 'addCaseFromFeatures'");
    viewAddNewCaseFeatures = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addCaseFromFeatures();
      }
    });
    // The main layout tap goes straight to onOpenSheet, which toggles the sheet without launching
    // anything.
    view = Utils.findRequiredView(source, R.id.add_case_main_layout, "method 'onOpenSheet'");
    viewAddCaseMainLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenSheet();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The fragment's view fields are nulled so that it holds no views after unbinding.
    target.addCaseBar = null;
    target.addCaseButton = null;
    target.addCaseButtonBg = null;

    viewAddNewCaseCamera.setOnClickListener(null);
    viewAddNewCaseCamera = null;
    viewAddNewCasePhotos.setOnClickListener(null);
    viewAddNewCasePhotos = null;
    viewAddNewCaseFeatures.setOnClickListener(null);
    viewAddNewCaseFeatures = null;
    viewAddCaseMainLayout.setOnClickListener(null);
    viewAddCaseMainLayout = null;

    target = null;
  }
}

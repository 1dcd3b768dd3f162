/*
 * Connects the add-new-case dialog's three option views to its handler methods and later detaches
 * them. The constructor finds each required view by id in the inflated source, keeps a reference
 * to it, and installs a debouncing click listener that calls the matching method. Unbind clears
 * the listeners and references, and it may be called only once.
 */
package com.miterix.face2gene.dialogs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miterix.face2gene.R;

public class AddNewCaseDialogFragment_ViewBinding implements Unbinder {
  private AddNewCaseDialogFragment target;

  private View cameraView;

  private View browsePhotosView;

  private View featuresView;

  public AddNewCaseDialogFragment_ViewBinding(final AddNewCaseDialogFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the quoted description names the method that
    // needed the view.
    view = Utils.findRequiredView(source, R.id.new_case_camera, "method 'openNewCaseFromCamera'");
    cameraView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // first, so a quick double tap launches one flow.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openNewCaseFromCamera();
      }
    });
    view = Utils.findRequiredView(source, R.id.new_case_browse_photos, "method 'openNewCaseFromGallery'");
    browsePhotosView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openNewCaseFromGallery();
      }
    });
    view = Utils.findRequiredView(source, R.id.new_case_features, "method 'openNewCaseFromFeatures'");
    featuresView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openNewCaseFromFeatures();
      }
    });
  }

  @Override
  public void unbind() {
    AddNewCaseDialogFragment target = this.target;
    // A second unbind finds the target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    cameraView.setOnClickListener(null);
    cameraView = null;
    browsePhotosView.setOnClickListener(null);
    browsePhotosView = null;
    featuresView.setOnClickListener(null);
    featuresView = null;
  }
}

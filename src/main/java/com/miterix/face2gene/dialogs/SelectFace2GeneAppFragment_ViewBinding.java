/*
 * Assigns the app-selection dialog's two app icons to its fields and connects the clinic and
 * forums option views to their handlers; each lookup must find its view in the inflated source.
 * Click listeners are debounced. Unbind nulls the icon fields, removes both listeners and drops
 * the view references, and a second unbind throws.
 */
package com.miterix.face2gene.dialogs;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miterix.face2gene.R;

public class SelectFace2GeneAppFragment_ViewBinding implements Unbinder {
  private SelectFace2GeneAppFragment target;

  private View clinicView;

  private View forumsView;

  public SelectFace2GeneAppFragment_ViewBinding(final SelectFace2GeneAppFragment target,
      View source) {
    this.target = target;

    View view;
    // The icon views are only stored on the target; clicks are taken by the separate option ids
    // below.
    target.clinicImageView = Utils.findRequiredViewAsType(source, R.id.switch_app_clinic_image_view, "field 'clinicImageView'", ImageView.class);
    target.forumsImageView = Utils.findRequiredViewAsType(source, R.id.switch_app_forums_image_view, "field 'forumsImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.switch_app_clinic, "method 'onClinicSelected'");
    clinicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClinicSelected();
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_app_forums, "method 'onForumsSelected'");
    forumsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onForumsSelected();
      }
    });
  }

  @Override
  public void unbind() {
    SelectFace2GeneAppFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clinicImageView = null;
    target.forumsImageView = null;

    // Each listener is removed before its reference is nulled, so the views no longer call the old
    // target.
    clinicView.setOnClickListener(null);
    clinicView = null;
    forumsView.setOnClickListener(null);
    forumsView = null;
  }
}

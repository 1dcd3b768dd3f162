/*
 * Assigns FeatureDetailFragment's four public view fields by id from an inflated layout, using
 * ButterKnife's lookup helpers.
 */
package com.miterix.face2gene.fragments.clinic;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miterix.face2gene.R;

public class FeatureDetailFragment_ViewBinding implements Unbinder {
  private FeatureDetailFragment target;

  public FeatureDetailFragment_ViewBinding(FeatureDetailFragment target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing or, for the typed
    // lookups, if the view has another type.
    target.presentCheckBox = Utils.findRequiredViewAsType(source, R.id.feature_details_present, "field 'presentCheckBox'", CheckBox.class);
    target.absentCheckbox = Utils.findRequiredViewAsType(source, R.id.feature_details_absent, "field 'absentCheckbox'", CheckBox.class);
    target.featureImage = Utils.findRequiredViewAsType(source, R.id.feature_details_feature_image, "field 'featureImage'", ImageView.class);
    target.progressBar = Utils.findRequiredView(source, R.id.feature_details_progress_bar, "field 'progressBar'");
  }

  @Override
  public void unbind() {
    // Drops only this object's reference; the fragment's fields keep their views.
    target = null;
  }
}

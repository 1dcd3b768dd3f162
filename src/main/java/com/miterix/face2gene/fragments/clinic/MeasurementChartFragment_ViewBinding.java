/*
 * Assigns MeasurementChartFragment's chart image view by id from its inflated layout.
 */
package com.miterix.face2gene.fragments.clinic;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miterix.face2gene.R;
import com.miterix.face2gene.views.TouchImageView;

public class MeasurementChartFragment_ViewBinding implements Unbinder {
  private MeasurementChartFragment target;

  public MeasurementChartFragment_ViewBinding(MeasurementChartFragment target, View source) {
    this.target = target;

    // Fails with an error naming the field if the id is absent or the view is not a
    // TouchImageView.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.measurement_chart_image_view, "field 'imageView'", TouchImageView.class);
  }

  @Override
  public void unbind() {
    // Only this reference is cleared; imageView stays set on the fragment.
    target = null;
  }
}

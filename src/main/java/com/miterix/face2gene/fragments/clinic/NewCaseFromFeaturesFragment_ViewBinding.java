/*
 * Binds the search view, results list and progress overlay of the features search screen onto the
 * fragment's fields, and clears them again on unbind. The constructor looks up each view by id
 * under the given root and casts it to the field's type; unbind nulls the same fields.
 */
package com.miterix.face2gene.fragments.clinic;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miterix.face2gene.R;

public class NewCaseFromFeaturesFragment_ViewBinding implements Unbinder {
  private NewCaseFromFeaturesFragment target;

  /**
   * Each lookup fails immediately if the id is missing under source, so a layout without any of
   * these three views cannot be bound.
   */
  public NewCaseFromFeaturesFragment_ViewBinding(NewCaseFromFeaturesFragment target, View source) {
    this.target = target;

    target.featuresSearchView = Utils.findRequiredViewAsType(source, R.id.features_search_view, "field 'featuresSearchView'", SearchView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.search_features_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.search_features_progress_bar, "field 'progressBar'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    NewCaseFromFeaturesFragment target = this.target;
    // A second unbind throws, because target was already set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.featuresSearchView = null;
    target.recyclerView = null;
    target.progressBar = null;
  }
}

package com.miterix.face2gene.fragments.clinic;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miterix.face2gene.R;

/**
 * ButterKnife binder for RefineFeaturesFragment. It throws if the layout lacks the recycler view
 * id or if the view has another type.
 */
public class RefineFeaturesFragment_ViewBinding implements Unbinder {
  private RefineFeaturesFragment target;

  public RefineFeaturesFragment_ViewBinding(RefineFeaturesFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_refine_features_recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RefineFeaturesFragment target = this.target;
    // A second unbind call throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}

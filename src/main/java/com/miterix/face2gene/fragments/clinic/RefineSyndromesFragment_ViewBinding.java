/*
 * Links RefineSyndromesFragment's recyclerView to the fragment_case_refine_recycler_view view, and
 * sets the field back to null on unbind.
 */
package com.miterix.face2gene.fragments.clinic;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miterix.face2gene.R;

public class RefineSyndromesFragment_ViewBinding implements Unbinder {
  private RefineSyndromesFragment target;

  public RefineSyndromesFragment_ViewBinding(RefineSyndromesFragment target, View source) {
    this.target = target;

    // Throws when the view is absent or is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_case_refine_recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RefineSyndromesFragment target = this.target;
    // Unbinding twice throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}

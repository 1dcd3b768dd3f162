/*
 * Connects CaseOverviewFragment's two @BindView fields to the views found by id under a root view,
 * and releases them again. The constructor looks up the RecyclerView and the frontal ImageView,
 * each of which is required and type-checked. unbind nulls both fields and its own target, so a
 * second call throws IllegalStateException.
 */
package com.miterix.face2gene.fragments.clinic;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miterix.face2gene.R;

public class CaseOverviewFragment_ViewBinding implements Unbinder {
  private CaseOverviewFragment target;

  public CaseOverviewFragment_ViewBinding(CaseOverviewFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_case_overview_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.caseFrontalImageView = Utils.findRequiredViewAsType(source, R.id.case_photo, "field 'caseFrontalImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    CaseOverviewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.caseFrontalImageView = null;
  }
}

package com.miterix.face2gene.fragments.clinic;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miterix.face2gene.R;

/**
 * ButterKnife binder for RefineGenesFragment. It throws if fragment_gene_list_recycler_view is
 * missing or has another type.
 */
public class RefineGenesFragment_ViewBinding implements Unbinder {
  private RefineGenesFragment target;

  public RefineGenesFragment_ViewBinding(RefineGenesFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_gene_list_recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RefineGenesFragment target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}

/*
 * Binds and releases the two views of SharedCasesListFragment by resource id, writing them
 * straight into its public fields. unbind clears them and may run only once; a second call throws
 * IllegalStateException.
 */
package com.miterix.face2gene.fragments.forums;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miterix.face2gene.R;

public class SharedCasesListFragment_ViewBinding implements Unbinder {
  private SharedCasesListFragment target;

  public SharedCasesListFragment_ViewBinding(SharedCasesListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if either id is missing from the inflated layout or belongs to
    // a view of another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.shared_case_list_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.shared_case_list_swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    SharedCasesListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}

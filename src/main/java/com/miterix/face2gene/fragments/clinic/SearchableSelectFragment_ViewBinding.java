/*
 * Assigns SearchableSelectFragment's four bound view fields from an inflated dialog view and
 * clears them on unbind. Each lookup is required, so a layout missing any of the IDs makes the
 * constructor throw; the typed lookups also cast to RecyclerView, SearchView or TextView. unbind
 * may run only once: a second call finds target null and throws.
 */
package com.miterix.face2gene.fragments.clinic;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miterix.face2gene.R;

public class SearchableSelectFragment_ViewBinding implements Unbinder {
  private SearchableSelectFragment target;

  public SearchableSelectFragment_ViewBinding(SearchableSelectFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.searchable_select_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchable_select_search, "field 'searchView'", SearchView.class);
    target.titleBg = Utils.findRequiredView(source, R.id.searchable_select_title_bg, "field 'titleBg'");
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.searchable_select_title, "field 'titleTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchableSelectFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.searchView = null;
    target.titleBg = null;
    target.titleTextView = null;
  }
}

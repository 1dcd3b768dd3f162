/*
 * Connects refine_fab to the fragment. The constructor stores the view in refineFab and routes its
 * clicks through a debouncing listener to onRefineClicked; unbind undoes both.
 */
package com.miterix.face2gene.fragments.clinic;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miterix.face2gene.R;

public class CaseFragment_ViewBinding implements Unbinder {
  private CaseFragment target;

  private View refineFabView;

  public CaseFragment_ViewBinding(final CaseFragment target, View source) {
    this.target = target;

    View view;
    // Fails at once if the layout has no refine_fab view.
    view = Utils.findRequiredView(source, R.id.refine_fab, "field 'refineFab' and method 'onRefineClicked'");
    target.refineFab = view;
    this.refineFabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefineClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CaseFragment target = this.target;
    // Because the first unbind clears target, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refineFab = null;

    this.refineFabView.setOnClickListener(null);
    this.refineFabView = null;
  }
}

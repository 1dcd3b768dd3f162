/*
 * Wires the five external-link views of CaseSyndromeDetailsAboutFragment to its click handlers.
 * The constructor looks up each view by id and keeps a reference to it, then attaches a debouncing
 * listener that forwards the click to the fragment. unbind detaches every listener and drops every
 * reference, including the fragment.
 */
package com.miterix.face2gene.fragments.clinic;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miterix.face2gene.R;

public class CaseSyndromeDetailsAboutFragment_ViewBinding implements Unbinder {
  private CaseSyndromeDetailsAboutFragment target;

  private View viewExternalPossum;
  private View viewExternalOmim;
  private View viewExternalOrphanet;
  private View viewExternalGeneReview;
  private View viewExternalGtr;

  /**
   * The views are found inside source, the view inflated in onCreateView; every lookup is
   * required, so a layout without one of these ids fails while binding.
   */
  public CaseSyndromeDetailsAboutFragment_ViewBinding(final CaseSyndromeDetailsAboutFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.external_possum, "method 'clickedPossum'");
    viewExternalPossum = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickedPossum();
      }
    });
    view = Utils.findRequiredView(source, R.id.external_omim, "method 'clickedOmim'");
    viewExternalOmim = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickedOmim();
      }
    });
    view = Utils.findRequiredView(source, R.id.external_orphanet, "method 'clickedOrphanet'");
    viewExternalOrphanet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickedOrphanet();
      }
    });
    view = Utils.findRequiredView(source, R.id.external_gene_review, "method 'clickedGeneReview'");
    viewExternalGeneReview = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickedGeneReview();
      }
    });
    view = Utils.findRequiredView(source, R.id.external_gtr, "method 'clickedGTR'");
    viewExternalGtr = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickedGTR();
      }
    });
  }

  @Override
  public void unbind() {
    // target doubles as the bound flag: a second unbind throws instead of clearing the views
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    viewExternalPossum.setOnClickListener(null);
    viewExternalPossum = null;
    viewExternalOmim.setOnClickListener(null);
    viewExternalOmim = null;
    viewExternalOrphanet.setOnClickListener(null);
    viewExternalOrphanet = null;
    viewExternalGeneReview.setOnClickListener(null);
    viewExternalGeneReview = null;
    viewExternalGtr.setOnClickListener(null);
    viewExternalGtr = null;

    target = null;
  }
}

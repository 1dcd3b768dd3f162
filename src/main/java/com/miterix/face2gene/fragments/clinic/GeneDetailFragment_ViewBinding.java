/*
 * Assigns GeneDetailFragment's progress bar and selection checkbox by id from its inflated layout.
 */
package com.miterix.face2gene.fragments.clinic;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miterix.face2gene.R;

public class GeneDetailFragment_ViewBinding implements Unbinder {
  private GeneDetailFragment target;

  public GeneDetailFragment_ViewBinding(GeneDetailFragment target, View source) {
    this.target = target;

    // A missing id, or a view of the wrong type for the checkbox, raises an error naming the
    // field.
    target.progressBar = Utils.findRequiredView(source, R.id.gene_details_progress_bar, "field 'progressBar'");
    target.selectedCheckBox = Utils.findRequiredViewAsType(source, R.id.gene_details_selected, "field 'selectedCheckBox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    // Clears only this reference; the fragment's fields still hold the views.
    target = null;
  }
}

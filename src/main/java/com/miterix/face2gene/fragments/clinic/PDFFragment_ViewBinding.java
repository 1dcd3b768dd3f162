/*
 * Links PDFFragment's two view fields to the pdf_view and pdf_progress views of the inflated
 * layout, and clears them again on unbind.
 */
package com.miterix.face2gene.fragments.clinic;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miterix.face2gene.R;
import com.github.barteksc.pdfviewer.PDFView;

public class PDFFragment_ViewBinding implements Unbinder {
  private PDFFragment target;

  public PDFFragment_ViewBinding(PDFFragment target, View source) {
    this.target = target;

    // Throws when a view is missing or has another type, and names the field in the message.
    target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdf_view, "field 'pdfView'", PDFView.class);
    target.pdfProgress = Utils.findRequiredViewAsType(source, R.id.pdf_progress, "field 'pdfProgress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    PDFFragment target = this.target;
    // A second unbind fails instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pdfView = null;
    target.pdfProgress = null;
  }
}

/*
 * Connects ShareCaseToForumFragment to its inflated view. The constructor looks up the photo
 * RecyclerView and the two select buttons, failing if any is missing, and routes clicks through
 * debounced listeners to the fragment's handlers. unbind removes these links and may run only
 * once.
 */
package com.miterix.face2gene.fragments.forums;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miterix.face2gene.R;

public class ShareCaseToForumFragment_ViewBinding implements Unbinder {
  private ShareCaseToForumFragment target;

  private View selectCaseButton;

  private View selectForumButton;

  public ShareCaseToForumFragment_ViewBinding(final ShareCaseToForumFragment target,
      View source) {
    this.target = target;

    View view;
    target.photosRecyclerView = Utils.findRequiredViewAsType(source, R.id.share_case_to_forum_photos, "field 'photosRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.select_case_button, "method 'onSelectCaseClicked'");
    selectCaseButton = view;
    // DebouncingOnClickListener ignores rapid repeated taps, so one quick double tap cannot push
    // the picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectCaseClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.select_forum_button, "method 'onSelectForumClicked'");
    selectForumButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectForumClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ShareCaseToForumFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing listeners
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photosRecyclerView = null;

    // Removing the listeners stops the buttons from holding the fragment after unbinding.
    selectCaseButton.setOnClickListener(null);
    selectCaseButton = null;
    selectForumButton.setOnClickListener(null);
    selectForumButton = null;
  }
}

/*
 * Wires SharedCaseFragment's view fields and click handlers to its layout, and clears them again.
 * The constructor looks up each required view by id, assigns it to the matching fragment field and
 * attaches click listeners that call onScrollToCommentClicked and onPostCommentClicked. unbind
 * sets every field to null, detaches both listeners and may run only once per binding.
 */
package com.miterix.face2gene.fragments.forums;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miterix.face2gene.R;

public class SharedCaseFragment_ViewBinding implements Unbinder {
  private SharedCaseFragment target;

  /**
   * Kept so unbind can remove the listeners attached to these views.
   */
  private View scrollToCommentView;
  private View postCommentButton;

  public SharedCaseFragment_ViewBinding(final SharedCaseFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is missing or has
    // another type, so a layout without these views cannot bind.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.shared_case_container, "field 'scrollView'", NestedScrollView.class);
    target.postingUserImageView = Utils.findRequiredViewAsType(source, R.id.posting_user_photo, "field 'postingUserImageView'", ImageView.class);
    target.photosRecyclerView = Utils.findRequiredViewAsType(source, R.id.shared_case_photos, "field 'photosRecyclerView'", RecyclerView.class);
    target.commentsRecyclerView = Utils.findRequiredViewAsType(source, R.id.shared_case_comment_recycler_view, "field 'commentsRecyclerView'", RecyclerView.class);
    target.generalInfoRecyclerView = Utils.findRequiredViewAsType(source, R.id.general_info_recycler_view, "field 'generalInfoRecyclerView'", RecyclerView.class);
    target.measurementsRecyclerView = Utils.findRequiredViewAsType(source, R.id.measurements_info_recycler_view, "field 'measurementsRecyclerView'", RecyclerView.class);
    target.syndromesRecyclerView = Utils.findRequiredViewAsType(source, R.id.syndromes_info_recycler_view, "field 'syndromesRecyclerView'", RecyclerView.class);
    target.featuresRecyclerView = Utils.findRequiredViewAsType(source, R.id.features_info_recycler_view, "field 'featuresRecyclerView'", RecyclerView.class);
    target.genesRecyclerView = Utils.findRequiredViewAsType(source, R.id.genes_info_recycler_view, "field 'genesRecyclerView'", RecyclerView.class);
    target.postCommentEditText = Utils.findRequiredViewAsType(source, R.id.post_comment_edit_text, "field 'postCommentEditText'", EditText.class);
    View view;
    // This view backs both a field and a click method, so it is found once, cast to LinearLayout
    // and given a listener.
    view = Utils.findRequiredView(source, R.id.scroll_to_comment_layout, "field 'scrollToComment' and method 'onScrollToCommentClicked'");
    target.scrollToComment = Utils.castView(view, R.id.scroll_to_comment_layout, "field 'scrollToComment'", LinearLayout.class);
    scrollToCommentView = view;
    // The debouncing listener drops clicks that follow another too closely, so a quick double tap
    // calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onScrollToCommentClicked();
      }
    });
    target.postingUserDetailsLayout = Utils.findRequiredView(source, R.id.posting_user_details, "field 'postingUserDetailsLayout'");
    target.patientPhotosLayout = Utils.findRequiredView(source, R.id.patient_photos_layout, "field 'patientPhotosLayout'");
    // The post button is not stored on the fragment; only its listener is bound.
    view = Utils.findRequiredView(source, R.id.post_comment_button, "method 'onPostCommentClicked'");
    postCommentButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPostCommentClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SharedCaseFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.postingUserImageView = null;
    target.photosRecyclerView = null;
    target.commentsRecyclerView = null;
    target.generalInfoRecyclerView = null;
    target.measurementsRecyclerView = null;
    target.syndromesRecyclerView = null;
    target.featuresRecyclerView = null;
    target.genesRecyclerView = null;
    target.postCommentEditText = null;
    target.scrollToComment = null;
    target.postingUserDetailsLayout = null;
    target.patientPhotosLayout = null;

    // Removing the listeners stops these views from calling back into the fragment after
    // unbinding.
    scrollToCommentView.setOnClickListener(null);
    scrollToCommentView = null;
    postCommentButton.setOnClickListener(null);
    postCommentButton = null;
  }
}

/*
 * Binds the pager, capture overlay, tint, trash icon and bottom bar onto the fragment's fields. It
 * also routes trash-icon clicks to deleteNotification. The constructor looks up each view by id
 * under the given root. unbind nulls the fields and detaches the click listener it installed.
 */
package com.miterix.face2gene.fragments.clinic;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miterix.face2gene.R;

public class NotificationPagerFragment_ViewBinding implements Unbinder {
  private NotificationPagerFragment target;

  /**
   * Kept separately so unbind can remove the click listener even after the fragment's own field is
   * cleared.
   */
  private View notificationDeleteView;

  public NotificationPagerFragment_ViewBinding(final NotificationPagerFragment target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.notifications_pager, "field 'viewPager'", ViewPager.class);
    target.pagerCaptureImageView = Utils.findRequiredViewAsType(source, R.id.pager_capture_for_animation, "field 'pagerCaptureImageView'", ImageView.class);
    target.pagerTint = Utils.findRequiredViewAsType(source, R.id.pager_tint, "field 'pagerTint'", ImageView.class);
    // One view serves both as the trashIconView field and as the click source for
    // deleteNotification.
    notificationDeleteView = Utils.findRequiredView(source, R.id.notification_delete, "field 'trashIconView' and method 'deleteNotification'");
    target.trashIconView = notificationDeleteView;
    ((View) notificationDeleteView).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleteNotification();
      }
    });
    target.notificationBottomBar = Utils.findRequiredView(source, R.id.notification_bottom_bar, "field 'notificationBottomBar'");
  }

  @Override
  public void unbind() {
    NotificationPagerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.pagerCaptureImageView = null;
    target.pagerTint = null;
    target.trashIconView = null;
    target.notificationBottomBar = null;

    // Removing the listener stops the trash icon from calling back into a fragment whose views are
    // gone.
    notificationDeleteView.setOnClickListener(null);
    notificationDeleteView = null;
  }
}

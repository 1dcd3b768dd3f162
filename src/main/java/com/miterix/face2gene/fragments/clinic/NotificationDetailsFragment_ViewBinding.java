/*
 * Binds the notification content text view onto the fragment's field by id, and clears it on
 * unbind.
 */
package com.miterix.face2gene.fragments.clinic;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miterix.face2gene.R;

public class NotificationDetailsFragment_ViewBinding implements Unbinder {
  private NotificationDetailsFragment target;

  public NotificationDetailsFragment_ViewBinding(NotificationDetailsFragment target, View source) {
    this.target = target;

    target.contentTextView = Utils.findRequiredViewAsType(source, R.id.notification_details_content, "field 'contentTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    NotificationDetailsFragment target = this.target;
    // A second unbind throws, because target was already set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentTextView = null;
  }
}

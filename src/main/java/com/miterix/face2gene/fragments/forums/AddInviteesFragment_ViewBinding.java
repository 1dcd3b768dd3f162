/*
 * Assigns AddInviteesFragment's recipientEditTextView from the email_auto_complete view under the
 * given root, and clears that field again on unbind.
 */
package com.miterix.face2gene.fragments.forums;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.ex.chips.RecipientEditTextView;
import com.miterix.face2gene.R;

public class AddInviteesFragment_ViewBinding implements Unbinder {
  private AddInviteesFragment target;

  @UiThread
  public AddInviteesFragment_ViewBinding(AddInviteesFragment target, View source) {
    this.target = target;

    target.recipientEditTextView = Utils.findRequiredViewAsType(source, R.id.email_auto_complete, "field 'recipientEditTextView'", RecipientEditTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddInviteesFragment target = this.target;
    // The target is nulled after the first call, so a second unbind throws instead of clearing the
    // field again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recipientEditTextView = null;
  }
}

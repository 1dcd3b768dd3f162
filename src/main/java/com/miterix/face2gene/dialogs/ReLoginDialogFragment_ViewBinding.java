/*
 * Connects the re-login dialog's sign-in view to its handler and removes that connection later.
 * The constructor requires the view to exist and installs a debouncing listener that calls
 * signInWithPassword. Unbind clears the listener and the stored view, and throws if the binding
 * was already cleared.
 */
package com.miterix.face2gene.dialogs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miterix.face2gene.R;

public class ReLoginDialogFragment_ViewBinding implements Unbinder {
  private ReLoginDialogFragment target;

  private View signInView;

  public ReLoginDialogFragment_ViewBinding(final ReLoginDialogFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.re_login_button_sign_in, "method 'signInWithPassword'");
    signInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.signInWithPassword();
      }
    });
  }

  @Override
  public void unbind() {
    ReLoginDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    signInView.setOnClickListener(null);
    signInView = null;
  }
}

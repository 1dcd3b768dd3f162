/*
 * Assigns ForumListFragment's recyclerView and swipeRefreshLayout from the views with the matching
 * ids under source, and nulls both on unbind. ButterKnife's findRequiredViewAsType throws if a
 * view is missing or has the wrong type, so a layout without either id fails at bind time.
 */
package com.miterix.face2gene.fragments.forums;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miterix.face2gene.R;

public class ForumListFragment_ViewBinding implements Unbinder {
  private ForumListFragment target;

  @UiThread
  public ForumListFragment_ViewBinding(ForumListFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.forum_list_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.forum_list_swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForumListFragment target = this.target;
    // The target is nulled after the first call, so unbinding twice throws rather than clearing
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}

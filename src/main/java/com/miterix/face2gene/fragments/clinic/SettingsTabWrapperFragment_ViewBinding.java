/*
 * Looks up the settings pager and tab strip in the inflated view, casts each to its type and
 * stores them in SettingsTabWrapperFragment's fields; a missing ID makes the constructor throw.
 * unbind nulls both fields and throws if it is called a second time.
 */
package com.miterix.face2gene.fragments.clinic;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miterix.face2gene.R;

public class SettingsTabWrapperFragment_ViewBinding implements Unbinder {
  private SettingsTabWrapperFragment target;

  public SettingsTabWrapperFragment_ViewBinding(SettingsTabWrapperFragment target,
      View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.settings_details_view_pager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.settings_details_tabs, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    SettingsTabWrapperFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabLayout = null;
  }
}

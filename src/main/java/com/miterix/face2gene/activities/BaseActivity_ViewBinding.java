/*
 * Connects the annotated view fields of a BaseActivity to the views in a layout. The constructor
 * looks up each id in the source view and assigns the result, and the ButterKnife Utils lookups
 * throw when a required view is missing or has the wrong type. unbind sets every field back to
 * null and may run only once.
 */
package com.miterix.face2gene.activities;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miterix.face2gene.R;

public class BaseActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind, which uses null here to detect a repeated call.
     */
    private BaseActivity target;

    public BaseActivity_ViewBinding(BaseActivity target, View source) {
        this.target = target;

        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.main_fragment_app_bar, "field 'appBarLayout'", AppBarLayout.class);
        target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
        target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.main_activity_coordinator, "field 'coordinatorLayout'", CoordinatorLayout.class);
        target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
        // progressBar is a plain View, so it is looked up without a type check.
        target.progressBar = Utils.findRequiredView(source, R.id.main_progress_bar, "field 'progressBar'");
        target.emptyTextView = Utils.findRequiredViewAsType(source, R.id.empty_text_view, "field 'emptyTextView'", TextView.class);
        target.notificationBarTextView = Utils.findRequiredViewAsType(source, R.id.notification_bar_view, "field 'notificationBarTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        BaseActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so any second unbind hits the
        // exception above.
        this.target = null;

        target.tabLayout = null;
        target.toolbar = null;
        target.appBarLayout = null;
        target.mDrawerLayout = null;
        target.coordinatorLayout = null;
        target.navigationView = null;
        target.progressBar = null;
        target.emptyTextView = null;
        target.notificationBarTextView = null;
    }
}

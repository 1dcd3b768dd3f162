package android.viewbinding;

import android.view.View;

/**
 * Stand-in for the view-binding runtime interface, which no registry serves: data binding's
 * ViewDataBinding implements it.
 */
public interface ViewBinding {
    View getRoot();
}

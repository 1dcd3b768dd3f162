/*
 * Pager that turns off swipe handling by overriding both touch hooks, so only code changes the
 * page.
 */
package com.miterix.face2gene.tabs;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose pages change only through its tabs (setCurrentItem): swipes are not taken, so
 * touches go to the page's own views.
 */
public class TabPagerWithoutSwipes extends ViewPager {

    public TabPagerWithoutSwipes(Context context) {
        super(context);
    }

    public TabPagerWithoutSwipes(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepting means child views receive every gesture, including horizontal drags
        // the stock pager would claim.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches that reach the pager itself are also left unhandled, so it never starts a drag.
        return false;
    }
}

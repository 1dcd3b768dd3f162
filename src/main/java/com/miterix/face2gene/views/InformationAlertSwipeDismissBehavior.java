/*
 * CoordinatorLayout behavior that lets its child be dragged horizontally and dismissed, reporting
 * drag states and the dismissal to a SwipeDismissBehavior.OnDismissListener. Touches that start
 * inside the child go to a lazily created ViewDragHelper. Its callback restricts the drag to the
 * allowed direction, fades the child with distance, and on release slides the child either a full
 * width away or back to where the drag began. When the slide needs animation frames,
 * SettleRunnable keeps the helper settling and notifies the listener only after the view comes to
 * rest. Subclasses can veto a swipe by overriding canSwipeDismiss.
 */
package com.miterix.face2gene.views;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.SwipeDismissBehavior;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class InformationAlertSwipeDismissBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    /**
     * Created on the first touch sequence that starts inside the child and then reused. It stays
     * null until that happens, so onTouchEvent ignores earlier events.
     */
    ViewDragHelper dragHelper;

    private boolean sensitivityEnabled;
    private float sensitivity = 0;

    private boolean touchStartedInside;

    SwipeDismissBehavior.OnDismissListener dismissListener;

    /**
     * One of the SWIPE_DIRECTION_ constants. Any other value blocks velocity-based dismissal in
     * shouldDismiss and gets the both-sides range when clamping.
     */
    int swipeDirection = SWIPE_DIRECTION_ANY;

    /**
     * Fractions of the child's width: the drag distance needed to dismiss without fling velocity,
     * and the distances where fading begins and where the view becomes fully transparent.
     */
    float dragDismissThreshold = 0.5f;
    float alphaStartDistance = 0f;
    float alphaEndDistance = 0.5f;

    private final ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {
        // Left edge at capture time; every position range, threshold and alpha band is measured
        // from it.
        private int initialLeft;

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return canSwipeDismiss(child);
        }

        @Override
        public void onViewCaptured(View child, int activePointerId) {
            // Capture the View's initial left, so that we can
            // reset the position later
            initialLeft = child.getLeft();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (dismissListener != null) {
                dismissListener.onDragStateChanged(state);
            }
        }

        @Override
        public void onViewReleased(View child, float xvel, float yvel) {
            int childWidth = child.getWidth();
            boolean dismiss = false;
            int targetLeft;
            if (shouldDismiss(child, xvel)) {
                // The dismiss target is a full width past the start, on whichever side the view
                // currently sits; with initialLeft 0 and width 400, a release at -150 gives -400.
                targetLeft = child.getLeft() < initialLeft ? initialLeft - childWidth : initialLeft + childWidth;
                dismiss = true;
            } else {
                // Else, reset back to the initial left
                targetLeft = initialLeft;
            }
            // settleCapturedViewAt returns true while the view still has to move, so the frame
            // loop and the dismissal pass to SettleRunnable. A false result means the view is
            // already in place, so a dismiss is reported at once.
            if (dragHelper.settleCapturedViewAt(targetLeft, child.getTop())) {
                ViewCompat.postOnAnimation(child, new SettleRunnable(child, dismiss));
            } else if (dismiss) {
                if (dismissListener != null) {
                    // Restores full opacity, undoing the fade from onViewPositionChanged, before
                    // the listener receives the view.
                    child.setAlpha(1f);
                    dismissListener.onDismiss(child);
                }
            }
        }

        private boolean shouldDismiss(View child, float xvel) {
            // Any nonzero horizontal velocity decides by direction alone, even after a short drag;
            // a release with no velocity falls back to distance.
            if (xvel != 0.0f) {
                final boolean isRtl = ViewCompat.getLayoutDirection(child) == ViewCompat.LAYOUT_DIRECTION_RTL;
                if (swipeDirection == SWIPE_DIRECTION_ANY) {
                    // We have a xvelocity so return true as the velocity has priority
                    return true;
                } else if (swipeDirection == SWIPE_DIRECTION_START_TO_END) {
                    // We only allow dismiss if the swipe is forwards (LTR/RTL)
                    return (isRtl) ? xvel < 0f : xvel > 0f;
                } else if (swipeDirection == SWIPE_DIRECTION_END_TO_START) {
                    // We only allow dismiss if the swipe is backwards (LTR/RTL)
                    return (isRtl) ? xvel > 0f : xvel < 0f;
                } else {
                    return false;
                }
            } else {
                // Direction isn't checked here because clampViewPositionHorizontal already keeps
                // the view on the allowed side. With width 400 and threshold 0.5 the view must
                // have moved at least 200 pixels either way, so -150 returns it to the start and
                // 220 dismisses it.
                final int distance = child.getLeft() - initialLeft;
                final int thresholdDistance = Math.round(child.getWidth() * dragDismissThreshold);
                return Math.abs(distance) >= thresholdDistance;
            }
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A nonzero range lets the helper treat horizontal movement past the touch slop as a
            // drag.
            return child.getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            final boolean isRtl = ViewCompat.getLayoutDirection(child) == ViewCompat.LAYOUT_DIRECTION_RTL;
            int min, max;

            // For a disallowed direction the range stops at initialLeft, so the view can't move
            // past its start that way; in LTR start-to-end with initialLeft 0 and width 400, left
            // may range from 0 to 400.
            if (swipeDirection == SWIPE_DIRECTION_START_TO_END) {
                if (isRtl) {
                    min = initialLeft - child.getWidth();
                    max = initialLeft;
                } else {
                    min = initialLeft;
                    max = initialLeft + child.getWidth();
                }
            } else if (swipeDirection == SWIPE_DIRECTION_END_TO_START) {
                if (isRtl) {
                    min = initialLeft;
                    max = initialLeft + child.getWidth();
                } else {
                    min = initialLeft - child.getWidth();
                    max = initialLeft;
                }
            } else {
                min = initialLeft - child.getWidth();
                max = initialLeft + child.getWidth();
            }

            return clampInt(min, left, max);
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Returning the current top keeps the drag purely horizontal.
            return child.getTop();
        }

        @Override
        public void onViewPositionChanged(View child, int left, int top, int dx, int dy) {
            // The view is opaque between startAlphaDistance and startAlphaDistanceRight,
            // transparent at or beyond the end edges, and its alpha falls linearly in between.
            // With the defaults 0 and 0.5, initialLeft 0 and width 400, left 100 gives fraction(0,
            // 200, 100) = 0.5 and so alpha 0.5, while left 250 gives alpha 0.
            final float startAlphaDistance = initialLeft - child.getWidth() * alphaStartDistance;
            final float endAlphaDistance = initialLeft - child.getWidth() * alphaEndDistance;
            final float startAlphaDistanceRight = initialLeft + child.getWidth() * alphaStartDistance;
            final float endAlphaDistanceRight = initialLeft + child.getWidth() * alphaEndDistance;

            if (left >= startAlphaDistance && left <= startAlphaDistanceRight) {
                child.setAlpha(1);
            } else if (left <= endAlphaDistance || left >= endAlphaDistanceRight) {
                child.setAlpha(0);
            } else if (left < startAlphaDistance) {
                final float distance = fraction(startAlphaDistance, endAlphaDistance, left);
                child.setAlpha(clampFloat(0, 1 - distance, 1));
            } else {
                final float distance = fraction(startAlphaDistanceRight, endAlphaDistanceRight, left);
                child.setAlpha(clampFloat(0, 1 - distance, 1));
            }
        }
    };

    /**
     * Set a listener to be notified of dismiss events.
     *
     * @param listener The listener to notify when a view is dismissed.
     */
    public void setDismissListener(SwipeDismissBehavior.OnDismissListener listener) {
        dismissListener = listener;
    }

    /**
     * Swipe from the start edge towards the end edge.
     */
    public static final int SWIPE_DIRECTION_START_TO_END = 0;

    /**
     * Swipe from the end edge towards the start edge.
     */
    public static final int SWIPE_DIRECTION_END_TO_START = 1;

    /**
     * Swipe in either direction.
     */
    public static final int SWIPE_DIRECTION_ANY = 2;

    /**
     * Set the swipe direction.
     */
    public void setSwipeDirection(int direction) {
        swipeDirection = direction;
    }

    /**
     * Set the distance from the layout's start from where alpha starts changing.
     */
    public void setStartAlphaSwipeDistance(float fraction) {
        // Clamped to 0..1 as a fraction of the child's width, measured from initialLeft on both
        // sides.
        alphaStartDistance = clampFloat(0, fraction, 1);
    }

    /**
     * Set the distance from where alpha gets completely changed.
     */
    public void setEndAlphaSwipeDistance(float fraction) {
        alphaEndDistance = clampFloat(0, fraction, 1);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        // The value is taken before the switch, so UP and CANCEL still reach the helper when the
        // gesture began inside, and the flag is cleared only afterwards. A DOWN outside the child
        // intercepts nothing.
        boolean dispatchEventToHelper = touchStartedInside;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchStartedInside = parent.isPointInChildBounds(child, (int) event.getX(), (int) event.getY());
                dispatchEventToHelper = touchStartedInside;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchStartedInside = false;
                break;
            default:
                break;
        }

        if (dispatchEventToHelper) {
            createDragHelper(parent);
            return dragHelper.shouldInterceptTouchEvent(event);
        }

        return false;
    }


    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        if (dragHelper != null) {
            // Once a helper exists, every event routed here is passed to it and consumed.
            dragHelper.processTouchEvent(event);
            return true;
        }
        return false;
    }

    private void createDragHelper(ViewGroup parent) {
        if (dragHelper == null) {
            // Built only once; the sensitivity overload is used only when sensitivityEnabled is
            // set.
            dragHelper = (sensitivityEnabled)
                    ? ViewDragHelper.create(parent, sensitivity, dragCallback)
                    : ViewDragHelper.create(parent, dragCallback);
        }
    }

    static float clampFloat(float min, float value, float max) {
        return Math.min(Math.max(value, min), max);
    }

    static int clampInt(int min, int value, int max) {
        return Math.min(Math.max(value, min), max);
    }

    /**
     * Gives 0 when value equals min and 1 when it equals max; the result can fall outside 0..1, so
     * callers clamp the alpha.
     */
    static float fraction(float min, float max, float value) {
        return (value - min) / (max - min);
    }

    /**
     * The view can be swiped if this returns true.
     * By default this returns true.
     * If some other view touch gesture should become higher priority than swipe, then return false.
     */
    public boolean canSwipeDismiss(View view) {
        return true;
    }

    /**
     * A {@link Runnable} which continues settling the given view, reposting itself with
     * {@link ViewCompat#postOnAnimation(View, Runnable)}.
     */
    private class SettleRunnable implements Runnable {
        private final View view;
        private final boolean dismiss;

        SettleRunnable(View view, boolean dismiss) {
            this.view = view;
            this.dismiss = dismiss;
        }

        @Override
        public void run() {
            // continueSettling(true) moves the view one step and reports whether more frames are
            // needed. The runnable reposts itself until then and reports the dismissal once, on
            // the final frame.
            if (dragHelper != null && dragHelper.continueSettling(true)) {
                // If the view can be settled, post the runnable to continue
                ViewCompat.postOnAnimation(view, this);
            } else if (dismiss && dismissListener != null) {
                view.setAlpha(1f);
                dismissListener.onDismiss(view);
            }
        }
    }
}

/*
 * Drives a banner TextView that slides down from one view-height above its rest position while
 * fading in, stays, and then slides back up while fading out. showNotification builds both
 * animator sets and starts them together, and the slide-out's 10000 ms start delay is what keeps
 * the banner on screen. Tapping the banner cancels both animations, hides it and calls onEditCase.
 * When the view sits in a CoordinatorLayout, a swipe also dismisses it. The view's alpha works as
 * the shown flag: the hide methods set alpha 0 and GONE, and the natural slide-out ends at alpha 0
 * but stays VISIBLE.
 */
package com.miterix.face2gene.image;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.SwipeDismissBehavior;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.R;
import com.miterix.face2gene.listeners.ConfirmListener;
import com.miterix.face2gene.views.InformationAlertSwipeDismissBehavior;

public class InformationAlert {
    /**
     * May be null (see hasView) and can be swapped. Every method except hasView uses it without a
     * null check.
     */
    private TextView notificationView;

    public InformationAlert(TextView notificationView) {
        this.notificationView = notificationView;
    }

    public boolean hasView() {
        return notificationView != null;
    }

    public void setNotificationView(TextView textView) {
        this.notificationView = textView;
    }

    /**
     * The underline starts after the inserted string; see TextSpans.createUnderlinedNotification.
     */
    public void showProvidedNotification(final ConfirmListener editCaseHandler) {
        SpannableString notification = TextSpans.createUnderlinedNotification(
            Face2GeneApplication.getAppResources().getString(
                R.string.analysis_provided_notification_string));
        showNotification(notification, editCaseHandler);
    }

    public void showNotification(SpannableString notification, final ConfirmListener editCaseHandler) {
        // Non-zero alpha means a banner is already showing or animating, so a second call is
        // ignored rather than restarted.
        if (notificationView.getAlpha() > 0) {
            return;
        }
        // Height from the last layout. If the view has never been laid out it is 0, and the banner
        // only fades with no slide.
        int listItemHeight = notificationView.getHeight();
        notificationView.setVisibility(View.VISIBLE);
        notificationView.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(
            Face2GeneApplication.getAppContext(), R.color.blue));

        final AnimatorSet slideInAnim = createSlideInAnimation(listItemHeight);
        // Starts at 10000 ms and ends at 10800 ms. The 800 ms slide-in has finished long before.
        final AnimatorSet slideOutAnim = createSlideOutAnimation(listItemHeight, 10000);
        // Attached before the animations start, so a swipe works while the banner is on screen.
        attachSwipeBehavior(slideOutAnim);
        bindClickListener(editCaseHandler, notification, slideOutAnim, slideInAnim);


        slideInAnim.start();
        slideOutAnim.start();
    }

    private AnimatorSet createSlideInAnimation(int listItemHeight) {
        final AnimatorSet animatorSet = new AnimatorSet();
        final ObjectAnimator slideInY = ObjectAnimator.ofFloat(notificationView, "translationY", -listItemHeight, 0);
        final ObjectAnimator fadeIn = ObjectAnimator.ofFloat(notificationView, "alpha", 0f, 1f);
        animatorSet.setDuration(800L);
        animatorSet.playTogether(fadeIn, slideInY);
        return animatorSet;
    }

    /**
     * startDelay is 10000 ms for a shown banner and 0 for hideNotification's immediate slide-out.
     */
    private AnimatorSet createSlideOutAnimation(int listItemHeight, int startDelay) {
        final AnimatorSet animatorSet = new AnimatorSet();
        final ObjectAnimator slideOutY = ObjectAnimator.ofFloat(notificationView, "translationY", 0, -listItemHeight);
        final ObjectAnimator fadeOut = ObjectAnimator.ofFloat(notificationView, "alpha", 1f, 0f);
        animatorSet.setDuration(800L);
        animatorSet.setStartDelay(startDelay);
        animatorSet.playTogether(fadeOut, slideOutY);
        return animatorSet;
    }

    private void bindClickListener(final ConfirmListener editCaseHandler,
                                   final SpannableString notification,
                                   final AnimatorSet slideOutAnim,
                                   final AnimatorSet slideInAnim) {
        notificationView.setText(notification);
        notificationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps act only while the banner is visible, so a faded-out but still VISIBLE view
                // ignores clicks.
                if (notificationView.getAlpha() > 0) {
                    if (slideInAnim != null) {
                        slideInAnim.cancel();
                        // hideView also cancels the pending slide-out, so it cannot replay the
                        // fade on a hidden view.
                        hideView(v, slideOutAnim);
                    }
                    final CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) notificationView
                        .getLayoutParams();
                    // Removing the behavior lets the next showNotification install a fresh one,
                    // because attachSwipeBehavior skips views that already have a behavior.
                    lp.setBehavior(null);

                    if (editCaseHandler != null) {
                        editCaseHandler.onEditCase();
                    }
                }
            }
        });
    }

    private void hideView(View v, AnimatorSet slideOutAnim) {
        v.setVisibility(View.GONE);
        v.setAlpha(0);
        if (slideOutAnim != null) {
            slideOutAnim.cancel();
        }
    }

    /**
     * Hides at once when animation is off or the view is not VISIBLE. Otherwise it slides out
     * immediately and sets GONE after the same 800 ms the animation lasts.
     */
    public void hideNotification(boolean animate) {
        int listItemHeight = notificationView.getHeight();
        if (!animate || notificationView.getVisibility() != View.VISIBLE) {
            notificationView.setAlpha(0);
            notificationView.setVisibility(View.GONE);
        } else {
            final AnimatorSet animator = createSlideOutAnimation(listItemHeight, 0);
            animator.start();
            // The no-argument Handler binds to the calling thread's Looper, so this must run on a
            // thread that has one, normally the main thread.
            Handler mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    notificationView.setAlpha(0);
                    notificationView.setVisibility(View.GONE);
                }
            }, 800L);
        }
    }

    /**
     * Does nothing unless the view is attached inside a CoordinatorLayout and has no behavior yet,
     * so repeated shows do not stack behaviors.
     */
    private void attachSwipeBehavior(final AnimatorSet slideOutAnim) {
        if (notificationView.getParent() == null) return;

        final ViewGroup.LayoutParams lp = notificationView.getLayoutParams();
        if (!(lp instanceof CoordinatorLayout.LayoutParams)) return;

        final CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) lp;
        if (params.getBehavior() != null) return;

        InformationAlertSwipeDismissBehavior swipeBehavior = new
            InformationAlertSwipeDismissBehavior();
        swipeBehavior.setSwipeDirection(SwipeDismissBehavior.SWIPE_DIRECTION_ANY);
        // The view starts fading once dragged 10% of its width and is fully transparent at 60%.
        swipeBehavior.setStartAlphaSwipeDistance(0.1f);
        swipeBehavior.setEndAlphaSwipeDistance(0.6f);
        swipeBehavior.setDismissListener(new SwipeDismissBehavior.OnDismissListener() {
            @Override
            public void onDismiss(View view) {
                // Clearing the behavior after dismissal lets the next show attach a new one.
                hideView(view, slideOutAnim);
                params.setBehavior(null);
            }

            @Override
            public void onDragStateChanged(int state) {
            }
        });

        params.setBehavior(swipeBehavior);
    }
}

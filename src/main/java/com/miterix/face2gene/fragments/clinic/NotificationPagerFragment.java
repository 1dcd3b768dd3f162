/*
 * Pages through notifications in a ViewPager and deletes the current one with a shrink-and-fly
 * animation toward the trash icon. The list comes either from the arguments with a start position,
 * or from a single API fetch by id. Deleting from a multi-item list captures the visible page as a
 * bitmap in an overlay ImageView. Five animators then resize, rotate and translate that overlay.
 * The list is updated when the animation starts, and the overlay is reset when it ends. The next
 * and previous menu items step the pager and are shown only when there is more than one
 * notification.
 */
package com.miterix.face2gene.fragments.clinic;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.miterix.face2gene.R;
import com.miterix.face2gene.adapters2.NotificationPagerAdapter;
import com.miterix.face2gene.fragments.BaseFragment;
import com.miterix.face2gene.manager.NotificationManager;
import com.miterix.face2gene.models.Notification;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationPagerFragment extends BaseFragment {
  /**
   * Arguments hold either the list together with its position, or only a notification id;
   * readArguments decides between them by the presence of the list key.
   */
  private static final String ARG_NOTIFICATIONS    = "arg_notifications";
  private static final String ARG_ADAPTER_POSITION = "arg_adapter_position";
  private static final String ARG_NOTIFICATION_ID  = "arg_notification_id";

  @BindView(R.id.notifications_pager)
  public ViewPager        viewPager;
  @BindView(R.id.pager_capture_for_animation)
  public ImageView        pagerCaptureImageView;
  @BindView(R.id.pager_tint)
  public ImageView        pagerTint;
  @BindView(R.id.notification_delete)
  public View             trashIconView;
  @BindView(R.id.notification_bottom_bar)
  public View             notificationBottomBar;
  public  NotificationPagerAdapter pagerAdapter;
  private ArrayList<Notification>  notifications;
  private MenuItem                 nextMenuItem;
  private MenuItem                 previousMenuItem;
  /**
   * Original overlay size, filled in once by cacheCaptureSize. Zero means not yet recorded, and
   * resetCaptureView restores the overlay to these values.
   */
  private int                      captureWidth;
  private int                      captureHeight;
  /**
   * -1 means the list arrived in the arguments; any other value is an id still to be fetched by
   * loadNotificationById.
   */
  private int pendingNotificationId = -1;
  /**
   * Start page for setupViewPager. It stays 0 on the by-id path because readArguments never sets
   * it there.
   */
  private int initialPosition;

  @Override
  public void onStart() {
    super.onStart();
    notifyListener(getString(R.string.nav_title_notifications));
  }

  public static NotificationPagerFragment newInstance(
      ArrayList<Notification> notifications, int position) {
    NotificationPagerFragment fragment = new NotificationPagerFragment();
    Bundle                    args     = new Bundle();
    args.putSerializable(ARG_NOTIFICATIONS, notifications);
    args.putInt(ARG_ADAPTER_POSITION, position);
    fragment.setArguments(args);
    return fragment;
  }

  public static NotificationPagerFragment newInstanceById(int notificationId) {
    NotificationPagerFragment fragment = new NotificationPagerFragment();

    Bundle args = new Bundle();
    args.putInt(ARG_NOTIFICATION_ID, notificationId);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.menu_notification, menu);
    nextMenuItem = menu.findItem(R.id.notification_next);
    previousMenuItem = menu.findItem(R.id.notification_previous);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.notification_next:
        showNext(true);
        break;
      case R.id.notification_previous:
        showPrevious(true);
        break;
    }
    // The super call runs for every item, including the two handled here.
    return super.onOptionsItemSelected(item);
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_notification, container, false);
    ButterKnife.bind(this, view);
    readArguments();
    // Only the list path builds the pager at once; the by-id path builds it from the network
    // callback.
    if (pendingNotificationId == -1) {
      updateAdapterAndMenu();
    } else {
      loadNotificationById();
    }

    return view;
  }

  private void readArguments() {
    if (getArguments().containsKey(ARG_NOTIFICATIONS)) {
      notifications =
          (ArrayList<Notification>) getArguments().getSerializable(ARG_NOTIFICATIONS);
      initialPosition = getArguments().getInt(ARG_ADAPTER_POSITION, 0);
    } else {
      // getInt yields 0 when the key is absent.
      pendingNotificationId = getArguments().getInt(ARG_NOTIFICATION_ID);
    }
  }

  private void loadNotificationById() {
    // On success the fetched notification becomes a one-item list, so the navigation menu items
    // stay hidden. On an unsuccessful or empty response, or on failure, progress is hidden and
    // onCancel is called.
    api.getNotification(pendingNotificationId).enqueue(new Callback<Notification>() {
      @Override
      public void onResponse(
          Call<Notification> call, Response<Notification> response) {
        if (response.isSuccessful() && response.body() != null) {
          notifications = new ArrayList<>();
          notifications.add(response.body());
          updateAdapterAndMenu();
        } else {
          listener.hideProgress();
          onCancel();
        }
      }

      @Override
      public void onFailure(Call<Notification> call, Throwable t) {
        // The failure path first checks that the fragment is still active and has a listener
        // before touching either.
        if (isActive() && listener != null) {
          listener.hideProgress();
          onCancel();
        }
      }
    });
  }

  private void showNext(boolean enableTransitionAnimation) {
    int currentItem = viewPager.getCurrentItem();
    // Bounds-checked, so at the last page nothing happens; showPrevious does the same at page 0.
    if (currentItem < notifications.size() - 1) {
      viewPager.setCurrentItem(currentItem + 1, enableTransitionAnimation);
    }
  }

  private void showPrevious(boolean enableTransitionAnimation) {
    int currentItem = viewPager.getCurrentItem();
    if (currentItem > 0) {
      viewPager.setCurrentItem(currentItem - 1, enableTransitionAnimation);
    }
  }

  private void updateAdapterAndMenu() {
    setupViewPager();
    boolean isVisibleMenu =
        notifications != null && !notifications.isEmpty() && notifications.size() != 1;
    // The menu items are null when this runs from onCreateView before onCreateOptionsMenu has
    // inflated the menu.
    if (nextMenuItem != null) {
      nextMenuItem.setVisible(isVisibleMenu);
    }
    if (previousMenuItem != null) {
      previousMenuItem.setVisible(isVisibleMenu);
    }
  }

  private void setupViewPager() {
    // The adapter is created once and then reused, so later calls only reattach it to the pager.
    if (pagerAdapter == null) {
      pagerAdapter = new NotificationPagerAdapter(getChildFragmentManager(), notifications);
    }
    viewPager.setAdapter(pagerAdapter);
    // Keeps up to two pages on each side alive, so neighbouring page views stay available.
    viewPager.setOffscreenPageLimit(2);
    viewPager.setCurrentItem(initialPosition, false);
  }

  private void markRead(int notificationId) {
    // Forwards the id to NotificationManager.deleteNotification.
    NotificationManager.deleteNotification(notificationId);
  }

  @OnClick(R.id.notification_delete)
  public void deleteNotification() {
    // With a single notification there is nothing to animate toward. The pager is emptied and
    // closed, and the item is removed directly. Otherwise the animated path runs.
    int itemPosition = viewPager.getCurrentItem();
    if (notifications.size() == 1) {
      viewPager.setAdapter(null);
      onCancel();
      removeNotification(itemPosition);
    } else {
      prepareDeleteAnimation(itemPosition);
      runDeleteAnimation(itemPosition);
    }
  }

  private void prepareDeleteAnimation(int itemPosition) {
    captureItemBitmap(itemPosition);
    pagerCaptureImageView.setVisibility(View.VISIBLE);
    pagerTint.setVisibility(View.VISIBLE);
  }

  private void captureItemBitmap(int itemPosition) {
    // Relies on NotificationDetailsFragment tagging its root view with the message id. If no view
    // is found, the overlay keeps whatever bitmap it already had.
    Object currentItemId = notifications.get(itemPosition).getMsgId();
    View currentView = viewPager.findViewWithTag(currentItemId);

    if (currentView != null) {
      currentView.setDrawingCacheEnabled(true);
      Bitmap cache = Bitmap.createBitmap(currentView.getDrawingCache());
      currentView.setDrawingCacheEnabled(false);
      pagerCaptureImageView.setImageBitmap(cache);
    }
  }

  private void runDeleteAnimation(int itemPosition) {
    // All five animators run together for 600 ms, while the tint fades separately over 500 ms. The
    // listener is attached before start, so its onAnimationStart sees the start of this run.
    AnimatorSet set = new AnimatorSet();
    ValueAnimator     widthAnimator = createWidthAnimator();
    ValueAnimator     heightAnimator = createHeightAnimator();
    ValueAnimator     rotationAnimator = createRotationAnimator();
    ObjectAnimator translationXAnimator = createTranslationXAnimator();
    ObjectAnimator translationYAnimator = createTranslationYAnimator();
    set.setDuration(600);
    set.playTogether(rotationAnimator, widthAnimator, heightAnimator, translationXAnimator, translationYAnimator);
    set.addListener(createDeleteListener(itemPosition));
    pagerTint.animate().alpha(0).setDuration(500).start();
    set.start();
  }

  private ValueAnimator createRotationAnimator() {
    ValueAnimator rotationAnimator;
    rotationAnimator = ValueAnimator.ofInt(0, 40);
    rotationAnimator.addUpdateListener(new android.animation.ValueAnimator.AnimatorUpdateListener() {
          @Override
          public void onAnimationUpdate(android.animation.ValueAnimator animation) {
            // The value is negated, so the overlay turns from 0 to -40 degrees.
            int val = -(int) animation.getAnimatedValue();
            pagerCaptureImageView.setRotation(val);
          }
        });
    rotationAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
    return rotationAnimator;
  }

  private ValueAnimator createWidthAnimator() {
    float width = trashIconView.getWidth();
    // Shrinks the overlay from its measured width to the trash icon's width; createHeightAnimator
    // does the same for height. Each step writes the value back through the layout params.
    ValueAnimator widthAnimator =
        ValueAnimator.ofInt(pagerCaptureImageView.getMeasuredWidth(), (int) width);
    widthAnimator.addUpdateListener(new android.animation.ValueAnimator.AnimatorUpdateListener() {
          @Override
          public void onAnimationUpdate(android.animation.ValueAnimator animation) {
            Integer value = (Integer) animation.getAnimatedValue();
            ViewGroup.LayoutParams layoutParams = pagerCaptureImageView.getLayoutParams();
            layoutParams.width = value;
            pagerCaptureImageView.setLayoutParams(layoutParams);
          }
        });
    widthAnimator.setInterpolator(new DecelerateInterpolator());
    return widthAnimator;
  }

  private ValueAnimator createHeightAnimator() {
    float height = trashIconView.getHeight();
    ValueAnimator heightAnimator =
        ValueAnimator.ofInt(pagerCaptureImageView.getMeasuredHeight(), (int) height);
    heightAnimator.addUpdateListener(new android.animation.ValueAnimator.AnimatorUpdateListener() {
          @Override
          public void onAnimationUpdate(android.animation.ValueAnimator animation) {
            Integer value = (Integer) animation.getAnimatedValue();
            ViewGroup.LayoutParams layoutParams = pagerCaptureImageView.getLayoutParams();
            layoutParams.height = value;
            pagerCaptureImageView.setLayoutParams(layoutParams);
          }
        });
    heightAnimator.setInterpolator(new DecelerateInterpolator());
    return heightAnimator;
  }

  private ObjectAnimator createTranslationXAnimator() {
    float translationEndX = trashIconView.getX();
    ObjectAnimator translationXAnimator =
        ObjectAnimator.ofFloat(pagerCaptureImageView, "translationX", 0, translationEndX + translationEndX / 2);
    translationXAnimator.setInterpolator(new DecelerateInterpolator());
    return translationXAnimator;
  }

  private ObjectAnimator createTranslationYAnimator() {
    float translationEndY = notificationBottomBar.getY();
    // Ends at 1.5 times the bottom bar's y. For example, a bar at y = 1000 gives translationY
    // 1500.
    ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(pagerCaptureImageView, "translationY", 0, translationEndY + translationEndY / 2);
    translationYAnimator.setInterpolator(new DecelerateInterpolator());
    return translationYAnimator;
  }

  private Animator.AnimatorListener createDeleteListener(final int itemPosition) {
    // Runs before the animation starts, so the recorded size is the overlay's untouched size from
    // the first deletion.
    cacheCaptureSize();
    return new Animator.AnimatorListener() {
        @Override
        public void onAnimationEnd(Animator animation) {
          resetCaptureView();
        }

        @Override
        public void onAnimationStart(Animator animation) {
          // The list is shortened and the pager moved as soon as the animation starts, so the next
          // page shows behind the flying bitmap.
          advanceAfterDelete(itemPosition);
        }

        @Override
        public void onAnimationCancel(Animator animation) {}

        @Override
        public void onAnimationRepeat(Animator animation) {}
      };
  }

  private void cacheCaptureSize() {
    if (captureWidth == 0) {
      captureWidth = pagerCaptureImageView.getWidth();
    }
    if (captureHeight == 0) {
      captureHeight = pagerCaptureImageView.getHeight();
    }
  }

  private void resetCaptureView() {
    // Clears the bitmap, hides the overlay and tint, and restores the cached size, position and
    // full tint alpha, ready for the next deletion.
    pagerCaptureImageView.setImageBitmap(null);
    pagerCaptureImageView.setVisibility(View.INVISIBLE);
    pagerTint.setVisibility(View.INVISIBLE);
    ViewGroup.LayoutParams param = pagerCaptureImageView.getLayoutParams();
    param.width = captureWidth;
    param.height = captureHeight;
    pagerCaptureImageView.setLayoutParams(param);
    pagerCaptureImageView.setX(0);
    pagerCaptureImageView.setY(0);
    pagerCaptureImageView.setRotation(40);

    pagerTint.setAlpha(0.8f);
  }

  private void advanceAfterDelete(int itemPosition) {
    // Deleting the last page first steps back, because no later page can slide in. For example,
    // with 3 items at position 2, the pager moves to 1 and index 2 is removed. Otherwise removal
    // shifts the next item into the current position.
    if (itemPosition == notifications.size() - 1) {
      showPrevious(true);
      removeAndRefresh(itemPosition);
    } else {
      removeAndRefresh(itemPosition);
    }
  }

  private void removeNotification(int itemPosition) {
    // The id is read before remove, because the index is no longer valid for this item afterwards.
    markRead(notifications.get(itemPosition).getNotificationId());
    notifications.remove(itemPosition);
  }

  private void removeAndRefresh(int itemPosition) {
    removeNotification(itemPosition);
    // The adapter is told the list changed so the pager re-reads its pages.
    pagerAdapter.notifyDataSetChanged();
  }
}

/*
 * Lists notifications with pull-to-refresh, opens the pager at a tapped item, and supports
 * multi-select deletion. A long press enters selection mode and shows the delete menu item. Taps
 * then toggle items in and out of selectedNotifications, and deselecting the last one leaves
 * selection mode. The adapter's static selectionMode and clearPending flags carry that state to
 * the list. Loading goes through NotificationManager with a callback that refreshes the list and
 * resets the selection.
 */
package com.miterix.face2gene.fragments.clinic;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.R;
import com.miterix.face2gene.adapters2.NotificationListAdapter;
import com.miterix.face2gene.fragments.BaseFragment;
import com.miterix.face2gene.manager.NotificationManager;
import com.miterix.face2gene.models.Notification;

import java.util.ArrayList;
import java.util.List;

public class NotificationsFragment extends BaseFragment implements NotificationListAdapter.NotificationListListener {
  @BindView(R.id.notifications_recycler_view)
  public RecyclerView          recyclerView;
  @BindView(R.id.notifications_swipe_refresh)
  public SwipeRefreshLayout    swipeRefreshLayout;
  private MenuItem                   deleteMenuItem;
  private ArrayList<Notification>    notifications;
  /**
   * Holds the same objects that are in notifications and marked selected. Empty means the list is
   * not in selection mode.
   */
  private ArrayList<Notification>    selectedNotifications = new ArrayList<>();
  private NotificationListAdapter    listAdapter;

  @Override
  public void onStart() {
    super.onStart();
    notifyListener(getString(R.string.nav_title_notifications));
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_notifications, container, false);
    ButterKnife.bind(this, view);
    onViewCleared();
    setupSwipeRefresh();
    notifyListener(getString(R.string.nav_title_notifications));
    logEvent("Notifications");
    setupRecyclerView();
    // A load is started only when hasSession is false. Otherwise the current adapter, possibly
    // still null, is attached and the empty state is shown.
    if (!hasSession()) {
      loadNotifications(false);
    } else {
      recyclerView.setAdapter(listAdapter);
      showEmptyState();
    }
    return view;
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.menu_delete_notification, menu);
    deleteMenuItem = menu.findItem(R.id.menu_delete_notification);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.menu_delete_notification) {
      deleteSelected();
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onNotificationClicked(int position) {
    Notification notification = notifications.get(position);
    // With nothing selected, a tap opens the pager. Once a selection exists, taps only toggle
    // items.
    if (hasNoSelection()) {
      // selectionMode and clearPending are static on the adapter, so every adapter instance sees
      // them.
      NotificationListAdapter.selectionMode = false;
      openPager(position);
    } else {
      toggleSelection(notification);
      if (notification.isSelected()) {
        selectedNotifications.add(notification);
      } else {
        selectedNotifications.remove(notification);
        // Deselecting the last item leaves selection mode and hides the delete menu.
        if (selectedNotifications.size() == 0) {
          hideDeleteMenu();
          NotificationListAdapter.clearPending = true;
        }
      }
    }
  }

  @Override
  public void onNotificationLongClicked(int position) {
    Notification notification = notifications.get(position);
    toggleSelection(notification);
    // The menu is shown only when nothing was selected yet, so the first long press is what enters
    // selection mode.
    if (selectedNotifications.size() == 0) {
      showDeleteMenu();
    }
    if (notification.isSelected()) {
      selectedNotifications.add(notification);
    } else {
      selectedNotifications.remove(notification);
      if (selectedNotifications.size() == 0) {
        hideDeleteMenu();
        NotificationListAdapter.clearPending = true;
      }
    }
  }

  private void setupRecyclerView() {
    recyclerView.setHasFixedSize(true);
    LinearLayoutManager manager = new LinearLayoutManager(getActivity());
    recyclerView.setLayoutManager(manager);
    // Item change animations are turned off.
    recyclerView.setItemAnimator(null);
  }

  private void setupSwipeRefresh() {
    swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
          @Override
          public void onRefresh() {
            loadNotifications(true);
          }
        });
  }

  private void loadNotifications(final boolean fromSwipe) {
    // A swipe already shows its own spinner, so the full progress indicator is used only for the
    // initial load.
    if (!fromSwipe) {
      showProgress();
    }
    NotificationManager.loadNotifications(new NotificationsLoadCallback() {
      @Override
      public void onLoaded(ArrayList<Notification> loadedNotifications) {
        hideProgress();
        notifications = loadedNotifications;
        // Any earlier selection is dropped, because it refers to objects from the replaced list.
        clearSelection();
        // A swipe with an existing adapter replaces its data directly, even with an empty result,
        // so the empty state is not shown on that path.
        if (fromSwipe && listAdapter != null) {
          listAdapter.setNotifications(loadedNotifications);
        } else {
          showNotifications(loadedNotifications);
        }
      }

      @Override
      public void onLoadFailed() {
        hideProgress();
        showLoadError();
      }
    });
  }

  private void clearSelection() {
    hideDeleteMenu();
    selectedNotifications.clear();
  }

  private void showNotifications(List<Notification> notifications) {
    if (notifications.size() > 0) {
      if (listAdapter == null) {
        createAdapter(notifications);
      } else {
        listAdapter.setNotifications(notifications);
      }
    } else {
      showEmptyState();
    }
  }

  private void showLoadError() {
    if (listener != null) {
      listener.hideProgress();
    }
  }

  @Override
  public void hideProgress() {
    // The isActive guard covers callbacks that arrive after the fragment is gone. The override
    // also stops the swipe spinner, which covers both load paths.
    if (isActive()) {
      swipeRefreshLayout.setRefreshing(false);
      super.hideProgress();
    }
  }

  private void createAdapter(List<Notification> notifications) {
    listAdapter = new NotificationListAdapter(notifications, this);
    recyclerView.setAdapter(listAdapter);
  }

  private void showEmptyState() {
    String emptyStateText =
        Face2GeneApplication.getInstance().getString(R.string.notification_list_empty);
    submitList(notifications, emptyStateText);
  }

  private void showDeleteMenu() {
    // deleteMenuItem must already exist, so onCreateOptionsMenu has to have run before any
    // selection gesture; hideDeleteMenu has the same requirement.
    if (!deleteMenuItem.isVisible()) {
      deleteMenuItem.setVisible(true);
    }
    NotificationListAdapter.selectionMode = true;
  }

  private void hideDeleteMenu() {
    deleteMenuItem.setVisible(false);
    NotificationListAdapter.selectionMode = false;
  }

  private void toggleSelection(Notification notification) {
    notification.setSelected(!notification.isSelected());
  }

  private boolean hasNoSelection() {
    return selectedNotifications.size() == 0;
  }

  private void openPager(int position) {
    // The pager receives this fragment's own list object and the tapped position.
    listener.showFragment(
        NotificationPagerFragment.newInstance(notifications, position),true , "NotificationPagerFra");
  }

  private void deleteSelected() {
    // Removes each selected item locally and refreshes the list, then sends all ids in one batch
    // to NotificationManager.
    ArrayList<Integer> ids = new ArrayList<>();
    for (Notification notification : selectedNotifications) {
      ids.add(notification.getNotificationId());
      notifications.remove(notification);
    }
    listAdapter.notifyDataSetChanged();
    selectedNotifications.clear();
    hideDeleteMenu();
    NotificationManager.deleteNotifications(ids);
  }

  /**
   * Implemented by loadNotifications; NotificationManager reports either the loaded list or a
   * failure through it.
   */
  public interface NotificationsLoadCallback {
    void onLoadFailed();

    void onLoaded(ArrayList<Notification> loadedNotifications);
  }
}

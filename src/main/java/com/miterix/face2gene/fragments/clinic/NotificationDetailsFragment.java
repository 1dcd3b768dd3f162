/*
 * Shows one notification's content and marks it read once its page is the one the user sees. A
 * notification travels in the argument bundle, and is turned into a view model for data binding
 * and link handling. The read check runs both after the view is built and whenever the visibility
 * hint changes. The root view is tagged with the message id so the enclosing pager can find this
 * page's view.
 */
package com.miterix.face2gene.fragments.clinic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miterix.face2gene.R;
import com.miterix.face2gene.databinding.NotificationDetailsBinding;
import com.miterix.face2gene.fragments.BaseFragment;
import com.miterix.face2gene.manager.NotificationManager;
import com.miterix.face2gene.models.Notification;
import com.miterix.face2gene.viewmodel.NotificationViewModel;

public class NotificationDetailsFragment extends BaseFragment {

  /**
   * Bundle key under which newInstance stores the serialized notification and setupViews reads it
   * back.
   */
  private static final String ARG_NOTIFICATION = "arg_notification";

  @BindView(R.id.notification_details_content)
  TextView contentTextView;
  private Notification notification;
  private NotificationViewModel presenter;

  public static NotificationDetailsFragment newInstance(Notification notification) {
    NotificationDetailsFragment fragment = new NotificationDetailsFragment();
    Bundle args = new Bundle();
    args.putSerializable(ARG_NOTIFICATION, notification);
    fragment.setArguments(args);

    return fragment;
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_notification_details, container, false);
    ButterKnife.bind(this, view);
    // setupViews must run before refreshReadStatus, since it assigns both notification and
    // presenter, which the read check depends on.
    setupViews(view);
    refreshReadStatus();
    // The pager fragment finds this page again with findViewWithTag using this same message id
    // when it captures a bitmap for the delete animation.
    view.setTag(notification.getMsgId());
    return view;
  }

  /**
   * This can be called before onCreateView has run; notification is still null then, so
   * refreshReadStatus returns without doing anything.
   */
  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    refreshReadStatus();
  }

  /**
   * Deliberately empty and without a super call, so this page adds no menu items of its own.
   */
  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
  }

  public Notification getNotification() {
    return notification;
  }

  private void setupViews(View view) {
    notification = (Notification) getArguments().getSerializable(ARG_NOTIFICATION);
    NotificationDetailsBinding binding = NotificationDetailsBinding.bind(view);
    presenter = new NotificationViewModel(notification);
    binding.setModel(presenter);
    presenter.linkify(contentTextView);
  }

  /**
   * Requires the page to be visible and the notification loaded. Only an unread notification is
   * sent to NotificationManager and flipped in the view model, so repeated visibility changes do
   * not mark it again.
   */
  private void refreshReadStatus() {
    if (!getUserVisibleHint() || notification == null) {
      return;
    }

    if (notification.isUnRead()) {
      NotificationManager.markAsRead(notification, listener);
      presenter.markRead();
    }
  }
}

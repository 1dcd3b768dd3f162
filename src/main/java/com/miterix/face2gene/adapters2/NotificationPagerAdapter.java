/*
 * Pages through notifications, one NotificationDetailsFragment per entry, taking the page count
 * and titles from the list given to the constructor. The list is kept by reference. After the
 * caller changes it and calls notifyDataSetChanged, getItemPosition keeps the pages whose
 * notification is still in the list and drops the rest.
 */
package com.miterix.face2gene.adapters2;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.miterix.face2gene.fragments.clinic.NotificationDetailsFragment;
import com.miterix.face2gene.models.Notification;

import java.util.List;

public class NotificationPagerAdapter extends FragmentStatePagerAdapter {

    private final List<Notification> notifications;

    public NotificationPagerAdapter(FragmentManager fm, List<Notification> notifications) {
        super(fm);
        this.notifications = notifications;
    }


    @Override
    public int getCount() {
        return notifications != null ? notifications.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        return NotificationDetailsFragment.newInstance(notifications.get(position));
    }

    // -1 keeps the page in place, -2 drops it
    @Override
    @SuppressWarnings("SuspiciousMethodCalls")
    public int getItemPosition(Object object) {
        Notification notification = ((NotificationDetailsFragment) object).getNotification();
        // Matching uses the Notification's equals through List.contains, and a null list drops
        // every page.
        if(notifications != null && notifications.contains(notification)) {
            return -1;
        }
        return -2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The page title is the notification's message subject.
        return notifications.get(position).getMessageSubject();
    }
}

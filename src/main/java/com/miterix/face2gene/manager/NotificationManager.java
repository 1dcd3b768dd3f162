/*
 * Static helpers for the user's notifications: loading the list, marking one as read, deleting one
 * or several, and tracking the unread count. Loading reports through a NotificationsLoadCallback.
 * Marking as read lowers the local count at once and sends the request without looking at its
 * result. Deletions share a callback style that shows a general failure toast. The unread count
 * lives in an AtomicInteger that UserManager seeds from the logged-in user's data.
 */
package com.miterix.face2gene.manager;

import android.widget.Toast;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.R;
import com.miterix.face2gene.api.API;
import com.miterix.face2gene.fragments.clinic.NotificationsFragment;
import com.miterix.face2gene.listeners.MainScreenView;
import com.miterix.face2gene.models.Notification;
import com.miterix.face2gene.models.NotificationsResponse;
import com.miterix.face2gene.models.request_models.DeleteNotificationsRequest;
import com.miterix.face2gene.models.request_models.MarkNotificationReadRequest;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationManager {

    /**
     * Shared across the app; UserManager.setCurrentUser sets it, and markAsRead lowers it.
     */
    private static AtomicInteger mUnreadCount = new AtomicInteger();
    private static API api = Face2GeneApplication.getApiService();

    public static void loadNotifications(final NotificationsFragment.NotificationsLoadCallback callback) {
        Call<NotificationsResponse> ntClient = api.getUserNotifications();
        ntClient.enqueue(new Callback<NotificationsResponse>() {
            @Override
            public void onResponse(Call<NotificationsResponse> call, Response<NotificationsResponse> response) {
                // Non-2xx answers, empty bodies and transport failures all end in onLoadFailed, so
                // the callback cannot tell them apart.
                if (response.isSuccessful() && response.body() != null) {
                    if (callback != null) {
                        callback.onLoaded(response.body().getNotifications());
                    }
                } else if (callback != null) {
                    callback.onLoadFailed();
                }
            }

            @Override
            public void onFailure(Call<NotificationsResponse> call, Throwable t) {
                if (callback != null) {
                    callback.onLoadFailed();
                }
            }
        });
    }

    public static void markAsRead(Notification notification, MainScreenView mainScreenView) {
        // The count drops before the request is sent and is not restored if the server call fails,
        // since both callbacks are empty.
        decrementUnreadCount();
        api.markNotificationAsRead(new MarkNotificationReadRequest(notification))
                .enqueue(new Callback<NotificationsResponse>() {
                    @Override
                    public void onResponse(Call<NotificationsResponse> call, Response<NotificationsResponse> response) {
                    }

                    @Override
                    public void onFailure(Call<NotificationsResponse> call, Throwable t) {
                    }
                });
        // Runs right after the request is enqueued, without waiting for its result.
        if(mainScreenView != null){
            mainScreenView.showEmptyState();
        }
    }

    /**
     * Each call gets its own toast callback; a failure shows the general failure message and
     * changes nothing locally.
     */
    public static void deleteNotifications(ArrayList<Integer> notifications) {
        api.deleteNotifications(new DeleteNotificationsRequest(notifications)).enqueue(toastErrorCallback());
    }

    public static void deleteNotification(int id) {
        api.deleteNotification(id).enqueue(toastErrorCallback());
    }

    public static int getUnreadCount() {
        return mUnreadCount.get();
    }

    public static void setUnreadCount(int unreadCount) {
        mUnreadCount.set(unreadCount);
    }

    public static void incrementUnreadCount() {
        mUnreadCount.incrementAndGet();
    }

    public static void decrementUnreadCount() {
        // With a count of 0, nothing is decremented.
        if (mUnreadCount.get() > 0) {
            mUnreadCount.decrementAndGet();
        }
    }

    /**
     * Shows the general failure toast on a non-2xx answer or a transport failure, and does nothing
     * on success.
     */
    private static Callback<ResponseBody> toastErrorCallback() {
        return new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (!response.isSuccessful()) {
                    Toast.makeText(Face2GeneApplication.getAppContext(), R.string.general_failure_snack_bar_message, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(Face2GeneApplication.getAppContext(), R.string.general_failure_snack_bar_message, Toast.LENGTH_LONG).show();
            }
        };
    }
}

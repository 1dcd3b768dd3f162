/*
 * Singleton that keeps the signed-in user and applies the side effects tied to that user.
 * setCurrentUser saves the user's app configuration, updates the analytics dimensions and seeds
 * NotificationManager's unread count. logout clears the user and resets CaseRepository.
 */
package com.miterix.face2gene.manager;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.crashlytics.android.Crashlytics;
import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.analytics.AnalyticsUtils;
import com.miterix.face2gene.config.ConfigStore;
import com.miterix.face2gene.models.User;

public class UserManager {
    private User currentUser;
    private static final UserManager INSTANCE = new UserManager();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public static User getCurrentUser() {
        return INSTANCE.getLoggedInUser();
    }

    public void setCurrentUser(User loggedInUser) {
        currentUser = loggedInUser;
        if(currentUser != null){
            applyUserConfig(currentUser);
            if(currentUser.getNotificationCount() != null){
                NotificationManager.setUnreadCount(currentUser.getNotificationCount().getUnreadNotifications());
            }
        }
    }

    /**
     * Replaces any current user with a blank one flagged as registering, without applying
     * configuration or an unread count.
     */
    public User createRegisteringUser() {
        currentUser = new User();
        currentUser.setRegisteringUser(true);
        return currentUser;
    }

    public User getLoggedInUser() {
        // With no user, a local broadcast with this action is sent so that registered receivers
        // can react, and null is still returned.
        if (currentUser == null) {
            LocalBroadcastManager.getInstance(Face2GeneApplication.getAppContext()).sendBroadcast(new Intent("HTTP 401: Login Forbidden"));
        }
        return currentUser;
    }

    /**
     * Returns the id as text, or null with no user; in that case the lookup sends the broadcast
     * from getLoggedInUser.
     */
    public static String getCurrentUserId() {
        return UserManager.getCurrentUser() != null ? Integer.toString(UserManager.getCurrentUser().getUserId()) : null;
    }

    public static void applyUserConfig(User currentUser) {
        // A missing configuration is only logged, and the null value is still passed to
        // ConfigStore.
        if(currentUser.getAppConfiguration() == null){
            Crashlytics.logException(new Exception("User didn't get app configuration. User Id:"+currentUser.getUserId()));
        }
        ConfigStore.saveAppConfiguration(currentUser.getAppConfiguration());
        AnalyticsUtils.setTrackerDimensions();
    }

    public void logout() {
        // Once the user is cleared, later getLoggedInUser calls send the broadcast until a user is
        // set again.
        currentUser = null;

        CaseRepository.getInstance().reset();
    }
}

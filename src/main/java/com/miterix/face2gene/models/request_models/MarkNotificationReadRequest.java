/*
 * Request body marking notifications read, built from one notification whose id becomes a
 * one-element list.
 */
package com.miterix.face2gene.models.request_models;

import com.miterix.face2gene.models.Notification;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MarkNotificationReadRequest {

    @SerializedName("notification_ids")
    private List<Integer> notificationIds;

    public MarkNotificationReadRequest(Notification notification) {
        this.notificationIds = new ArrayList<>();
        // notification must not be null; the id goes into a list because the key takes a list of
        // ids.
        this.notificationIds.add(notification.getNotificationId());
    }
}

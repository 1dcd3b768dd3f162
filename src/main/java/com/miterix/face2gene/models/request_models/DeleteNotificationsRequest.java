/*
 * Request body carrying the ids of notifications to delete under the notifications key; the given
 * list is stored as is.
 */
package com.miterix.face2gene.models.request_models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeleteNotificationsRequest {

    @SerializedName("notifications")
    List<Integer> notificationIds;

    public DeleteNotificationsRequest(List<Integer> ids) {
        this.notificationIds = ids;
    }
}

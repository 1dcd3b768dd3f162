/*
 * Holds notification counters from JSON: a total plus read and unread counts, each 0 when absent
 * and returned exactly as received.
 */
package com.miterix.face2gene.models;

import com.google.gson.annotations.SerializedName;

public class NotificationData {
    @SerializedName(value = "total")
    private int total;
    @SerializedName(value = "read_notifications")
    private int readNotifications;
    @SerializedName(value = "unread_notifications")
    private int unreadNotifications;

    public int getTotal() {
        return total;
    }

    public int getReadNotifications() {
        return readNotifications;
    }

    public int getUnreadNotifications() {
        return unreadNotifications;
    }
}

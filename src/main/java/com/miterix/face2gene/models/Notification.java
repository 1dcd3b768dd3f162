/*
 * Models one in-app notification, with its type, read status and embedded Message, read by Gson.
 * The getMessage helpers flatten the nested message into strings, mostly returning "" when a part
 * is missing, and getMessageDate formats the server timestamp through the shared DateFormatter.
 * Identity is by notificationId, while isSelected and setRead change only this local instance.
 */
package com.miterix.face2gene.models;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.image.DateFormatter;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Notification implements Serializable {
    private static final long serialVersionUID = -1206328981502442269L;
    @SerializedName(value = "notification_id")
    private Integer notificationId;
    @SerializedName(value = "msg_id")
    private String msgId;
    @SerializedName(value = "type")
    private NotificationType type;
    @SerializedName(value = "status")
    private Status status;
    @SerializedName(value = "created_at")
    private String created;
    @SerializedName(value = "updated_at")
    private String updatedAt;
    @SerializedName(value = "deleted_at")
    private String deletedAt;
    @SerializedName(value = "message")
    private Message message;

    /**
     * Compares only notificationId with Integer.equals, so copies parsed separately are still
     * equal; hashCode uses the same id.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof Notification)) {
            return false;
        } else {
            Notification notification = (Notification) o;
            return notificationId.equals(notification.notificationId);
        }
    }

    public int hashCode() {
        return notificationId.hashCode();
    }

    public Integer getNotificationId() {
        return notificationId;
    }

    public String getMsgId() {
        return msgId;
    }

    public NotificationType getType() {
        return type;
    }

    public Status getStatus() {
        return status;
    }

    public String getCreated() {
        return created;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public Message getMessage() {
        return message;
    }


    /**
     * Returns the enum constant's name, e.g. CASE_ASSIGNED gives "CASE_ASSIGNED", or "" when no
     * type is set.
     */
    public String getMessageType() {
        if (type != null) {
            return type.toString();
        }
        return "";
    }

    public String getMessageSubject() {
        if (message != null && message.getSubject() != null) {
            return message.getSubject();
        }
        return "";
    }

    public String getMessageContent() {
        if (message != null && message.getContent() != null) {
            return message.getContent();
        }
        return "";
    }

    public String getMessageSummary() {
        if (message != null && message.getSummarizedContent() != null) {
            return message.getSummarizedContent();
        }
        return "";
    }

    /**
     * Formats created in the server date-with-time mode; the exact layout comes from
     * DateFormatter, and a missing timestamp gives "".
     */
    public String getMessageDate() {
        if (created != null) {
            return Face2GeneApplication.getAppComponent().getDateFormatter().formatDeviceDate(created, DateFormatter.DateMode.SERVER_DATE_WITH_TIME);
        }
        return "";
    }

    /**
     * Returns the message's additional info as it is, which may itself be null; only a missing
     * message yields "".
     */
    public String getCorrespondingLink() {
        if (message != null) {
            return message.getAdditionalInfo();
        } else {
            return "";
        }
    }

    public boolean isUnRead() {
        return status == Status.UNREAD;
    }

    /**
     * UI selection state with no JSON key; starts false.
     */
    private boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * Marks this instance read in memory only; nothing here reaches the server.
     */
    public void setRead() {
        status = Status.READ;
    }


    public enum Status {
        READ, UNREAD
    }

    public enum NotificationType {
        PRIVATE_UPDATED, UNKNOWN_UPDATED, PRIVATE_SHARED, SYSTEM, NEW_CASE, CASE_ASSIGNED, UNKNOWN_SHARED, FDNA_MSG
    }

}

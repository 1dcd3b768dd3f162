/*
 * Holds the body of a notification message as plain strings read by Gson: subject, full and
 * summarized content, source type, sender id, creation time and an additional info string. Every
 * getter returns the raw field, so any of them may be null when the JSON omits it. Notification
 * adds "" fallbacks only for subject, content and summary.
 */
package com.miterix.face2gene.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Message implements Serializable {

    private static final long serialVersionUID = 6889765305863829145L;
    @SerializedName(value = "subject")
    private String subject;
    @SerializedName(value = "content")
    private String content;
    @SerializedName(value = "source_type")
    private String sourceType;
    @SerializedName(value = "from_user_id")
    private String fromUserId;
    @SerializedName(value = "created")
    private String created;
    @SerializedName(value = "summarized_content")
    private String summarizedContent;
    @SerializedName(value = "additional_info")
    private String additionalInfo;

    public String getSubject() {
        return subject;
    }

    public String getContent() {
        return content;
    }

    public String getSummarizedContent() {
        return summarizedContent;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public String getCreated() {
        return created;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }
}

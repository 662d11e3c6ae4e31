/*
 * Holds one group chat message as Gson reads it: a string id, the text, the sender's id and name,
 * and the creation time. It is not a RealmObject.
 */
package com.zalviren.carbon.model.entity;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class GroupChatMessage {

    private String id;
    private String body;
    @SerializedName("user_id")
    private long userId;
    @SerializedName("user_name")
    private String userName;
    @SerializedName("created_at")
    private long createdAt;

    public String getId() {
        return id;
    }

    public String getBody() {
        return body;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    /** Same message with the same text and sender. */
    public boolean isSameContent(GroupChatMessage other) {
        // Compares the text and sender name only, ignoring id, userId and time. Objects.equals
        // lets null match null, so two messages with a null body and the same name count as the
        // same.
        return Objects.equals(body, other.body) && Objects.equals(userName, other.userName);
    }
}

/*
 * Stored by Realm with the id as its primary key and filled by Gson, a post belongs to a
 * component, and its comment count is the only value with a setter. Equality and hash use the id
 * alone, so two loads of the same post compare equal.
 */
package com.zalviren.carbon.model.entity;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A wall post: its author, caption, picture and the count of its comments.
 */
public class Post extends RealmObject {

    @PrimaryKey
    private long id;
    @SerializedName("component_id")
    private long componentId;
    @SerializedName("user_id")
    private long userId;
    @SerializedName("user_name")
    private String userName;
    @SerializedName("user_picture_url")
    private String userPictureUrl;
    private String body;
    @SerializedName("picture_url")
    private String pictureUrl;
    @SerializedName("created_at")
    private long createdAt;
    @SerializedName("comment_count")
    private int commentCount;

    public long getId() {
        return id;
    }

    public long getComponentId() {
        return componentId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPictureUrl() {
        return userPictureUrl;
    }

    public String getBody() {
        return body;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public int getCommentCount() {
        return commentCount;
    }

    /**
     * Lets the shown count change on the device; on a Realm-managed post the call must run inside
     * a write transaction, or Realm throws.
     */
    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    /**
     * Compares ids only, so two posts with id 12 are equal even if their bodies differ.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof Post && ((Post) o).id == id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }
}

/*
 * Holds one comment on a post, with its author's id, name and picture and its creation time, as
 * Gson reads it and Realm stores it. Two comments count as equal when their ids match, whatever
 * their other fields hold.
 */
package com.zalviren.carbon.model.entity;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Comment extends RealmObject {

    @PrimaryKey
    private long id;
    @SerializedName("post_id")
    private long postId;
    @SerializedName("created_at")
    private long createdAt;
    @SerializedName("user_id")
    private long userId;
    @SerializedName("user_name")
    private String userName;
    @SerializedName("user_picture_url")
    private String userPictureUrl;
    private String body;

    public Comment() {
    }

    /**
     * Only the id is set; all other fields stay null or zero, which is still enough for equals and
     * hashCode.
     */
    public Comment(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public long getPostId() {
        return postId;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public long getUserId() {
        return userId;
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

    @Override
    public boolean equals(Object o) {
        return o instanceof Comment && ((Comment) o).id == id;
    }

    /**
     * Long.hashCode folds the two 32-bit halves of the id together, so id 5 gives 5. Like equals,
     * it uses only the id.
     */
    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }
}

package com.zalviren.carbon.model.entity.realtime;

import com.google.gson.annotations.SerializedName;

/**
 * A realtime notice that a comment was created; createdAt in the unit of Comment.createdAt.
 */
public class CommentCreatedAtRealtime {

    private long id;
    @SerializedName("post_id")
    private long postId;
    @SerializedName("created_at")
    private long createdAt;

    public long getId() {
        return id;
    }

    public long getPostId() {
        return postId;
    }

    public long getCreatedAt() {
        return createdAt;
    }
}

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

    public Comment() {
    }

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

    @Override
    public boolean equals(Object o) {
        return o instanceof Comment && ((Comment) o).id == id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }
}

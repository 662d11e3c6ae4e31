/*
 * Plain Gson-mapped question that is not stored in Realm; the JSON keys user_name and created_at
 * fill userName and createdAt, and the class offers getters only.
 */
package com.zalviren.carbon.model.entity;

import com.google.gson.annotations.SerializedName;

public class Question {

    private long id;
    private String body;
    private boolean anonymous;
    @SerializedName("user_name")
    private String userName;
    @SerializedName("created_at")
    private long createdAt;

    public long getId() {
        return id;
    }

    public String getBody() {
        return body;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public String getUserName() {
        return userName;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    @Override
    public boolean equals(Object o) {
        // Identity is the id alone, matching hashCode, so a refreshed copy of a question counts as
        // the same entry in sets and in equals-based list lookups.
        return o instanceof Question && ((Question) o).id == id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }
}

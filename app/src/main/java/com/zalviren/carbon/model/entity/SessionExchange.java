package com.zalviren.carbon.model.entity;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class SessionExchange extends RealmObject {

    @SerializedName("is_attending")
    private boolean isAttending;
    private String note;

    public boolean isAttending() {
        return isAttending;
    }

    public String getNote() {
        return note;
    }
}

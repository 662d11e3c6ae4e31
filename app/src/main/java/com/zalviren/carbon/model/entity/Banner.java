package com.zalviren.carbon.model.entity;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Banner extends RealmObject {

    @PrimaryKey
    private long id;
    @SerializedName("event_id")
    private long eventId;

    public long getId() {
        return id;
    }

    public long getEventId() {
        return eventId;
    }
}

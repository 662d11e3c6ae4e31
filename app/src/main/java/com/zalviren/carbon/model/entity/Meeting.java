/*
 * Holds only a meeting's id, which is the Realm primary key, and its start time as Gson reads it
 * from start_time.
 */
package com.zalviren.carbon.model.entity;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * startTime is in epoch seconds.
 */
public class Meeting extends RealmObject {

    @PrimaryKey
    private long id;
    @SerializedName("start_time")
    private long startTime;

    public long getId() {
        return id;
    }

    public long getStartTime() {
        return startTime;
    }
}

/*
 * Holds one banner of an event as Gson reads it and Realm stores it: a picture URL, a URL and an
 * order value. The id is the Realm primary key, so there is one row per id.
 */
package com.zalviren.carbon.model.entity;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Banner extends RealmObject {

    @PrimaryKey
    private long id;
    @SerializedName("event_id")
    private long eventId;
    @SerializedName("order_value")
    private int orderValue;
    @SerializedName("picture_url")
    private String pictureUrl;
    private String url;

    public long getId() {
        return id;
    }

    public long getEventId() {
        return eventId;
    }

    public int getOrderValue() {
        return orderValue;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getUrl() {
        return url;
    }
}

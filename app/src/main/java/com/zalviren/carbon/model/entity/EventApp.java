/*
 * Holds an event's app cover picture URL and description, nested in Event through event_app, with
 * no primary key of its own.
 */
package com.zalviren.carbon.model.entity;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class EventApp extends RealmObject {

    @SerializedName("cover_url")
    private String coverUrl;
    // HTML
    private String description;

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getDescription() {
        return description;
    }
}

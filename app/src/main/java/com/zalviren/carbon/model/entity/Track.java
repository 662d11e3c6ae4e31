/*
 * Realm-stored track of an event that also serves as an entry of a filter popup; name and eventId
 * can also be set locally.
 */
package com.zalviren.carbon.model.entity;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

public class Track extends RealmObject implements FilterPopupItem {

    @PrimaryKey
    private long id;
    private String name;
    @SerializedName("event_id")
    private long eventId;
    /**
     * Kept out of Realm, so every track read from Realm starts selected (false); the filter choice
     * lives only on the instances the popup holds.
     */
    @Ignore
    private boolean notSelected;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getEventId() {
        return eventId;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public boolean isNotSelected() {
        return notSelected;
    }

    public void setNotSelected(boolean notSelected) {
        this.notSelected = notSelected;
    }
}

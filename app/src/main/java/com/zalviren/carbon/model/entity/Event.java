/*
 * Holds one event as Gson reads it and Realm stores it. It keeps the name, home layout, nested
 * location and app objects, picture and pass type, plus flags and version numbers kept with the
 * event. Only inside and successfullyLoaded have setters, so they are the fields changed on the
 * device; the rest arrive with the event. Two events are equal when their ids are equal.
 */
package com.zalviren.carbon.model.entity;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Event extends RealmObject {

    @PrimaryKey
    private long id;
    private String name;
    @SerializedName("home_layout")
    private String homeLayout;
    @SerializedName("event_location")
    private EventLocation eventLocation;
    @SerializedName("event_app")
    private EventApp eventApp;
    @SerializedName("picture_url")
    private String pictureUrl;
    @SerializedName("pass_type")
    private String passType;
    // the event the user is in; local only
    private boolean inside;
    /**
     * Read from successfully_loaded, but it can also be changed through its setter. On a managed
     * object, that setter must run in a Realm write transaction.
     */
    @SerializedName("successfully_loaded")
    private boolean successfullyLoaded;
    // the content's versions as last loaded: a newer "version" is a group update, a newer "hard_refresh" a reload
    private long version;
    // whether the user attends it, as the overview reads it
    private boolean attending;
    @SerializedName("hard_refresh")
    private long hardRefresh;

    public Event() {
    }

    /**
     * Sets only the id; every other field keeps its default (null, false or zero), which is enough
     * for equals and hashCode.
     */
    public Event(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHomeLayout() {
        return homeLayout;
    }

    public EventLocation getEventLocation() {
        return eventLocation;
    }

    public EventApp getEventApp() {
        return eventApp;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getPassType() {
        return passType;
    }

    public boolean getInside() {
        return inside;
    }

    public void setInside(boolean inside) {
        this.inside = inside;
    }

    public boolean isSuccessfullyLoaded() {
        return successfullyLoaded;
    }

    public void setSuccessfullyLoaded(boolean successfullyLoaded) {
        this.successfullyLoaded = successfullyLoaded;
    }

    public boolean isAttending() {
        return attending;
    }

    public long getVersion() {
        return version;
    }

    public long getHardRefresh() {
        return hardRefresh;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Event && ((Event) o).id == id;
    }

    /**
     * Hashes the id alone to match equals, so two events with id 7 give the same hash whatever
     * their names.
     */
    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }
}

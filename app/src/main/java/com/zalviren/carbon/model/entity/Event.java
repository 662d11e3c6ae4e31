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
    @SerializedName("successfully_loaded")
    private boolean successfullyLoaded;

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

    @Override
    public boolean equals(Object o) {
        return o instanceof Event && ((Event) o).id == id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }
}

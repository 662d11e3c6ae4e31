/*
 * Holds one component of an event as Gson reads it and Realm stores it: its type code, name, two
 * rating flags, nested settings and a URL.
 */
package com.zalviren.carbon.model.entity;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * typeId 3 is the attendee component, 6 a custom list.
 */
public class Component extends RealmObject {

    @PrimaryKey
    private long id;
    @SerializedName("event_id")
    private long eventId;
    @SerializedName("type_id")
    private int typeId;
    private String name;
    /**
     * ratingsEnabled and showAverageRating come as two separate server flags; neither one sets the
     * other in this class.
     */
    @SerializedName("ratings_enabled")
    private boolean ratingsEnabled;
    @SerializedName("show_average_rating")
    private boolean showAverageRating;
    /**
     * A nested Realm object that Gson leaves null when the JSON has no settings key, so check it
     * before calling isHidden.
     */
    private ComponentSettings settings;
    /** The page of a game component (type 12). */
    private String url;

    public long getId() {
        return id;
    }

    public long getEventId() {
        return eventId;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getName() {
        return name;
    }

    public boolean isRatingsEnabled() {
        return ratingsEnabled;
    }

    public boolean isShowAverageRating() {
        return showAverageRating;
    }

    public ComponentSettings getSettings() {
        return settings;
    }

    public String getUrl() {
        return url;
    }
}

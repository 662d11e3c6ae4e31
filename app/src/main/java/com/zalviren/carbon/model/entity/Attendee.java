/*
 * Holds one attendee of an event as Gson reads it and Realm stores it: a status string, the
 * attendee's profile, and flags about my link to them. Three of those flags (friend, pending,
 * sourceMyself) can be refreshed from a Connection through updateInteraction. The profile's own
 * connection is reached through getConnection. The class serves both attendee lists and the global
 * search.
 */
package com.zalviren.carbon.model.entity;

import com.google.gson.annotations.SerializedName;
import com.zalviren.carbon.model.base.GlobalSearchItem;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Attendee extends RealmObject implements AttendeeItem, GlobalSearchItem {

    // event-attendee id
    @PrimaryKey
    private long id;
    @SerializedName("component_id")
    private long componentId;
    private String status;
    private Profile profile;
    private boolean friend;
    private boolean active;
    private boolean pending;
    @SerializedName("source_myself")
    private boolean sourceMyself;

    public long getId() {
        return id;
    }

    public long getComponentId() {
        return componentId;
    }

    public String getStatus() {
        return status;
    }

    public Profile getProfile() {
        return profile;
    }

    public boolean isFriend() {
        return friend;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isPending() {
        return pending;
    }

    public boolean isSourceMyself() {
        return sourceMyself;
    }

    /**
     * True only for the exact status "banned". A null status or any other text counts as not
     * banned, the same rule MiniAttendee uses.
     */
    @Override
    public boolean isBanned() {
        return "banned".equals(status);
    }

    /**
     * Returns null when the profile is null, so callers need not check the profile first.
     */
    public Connection getConnection() {
        return profile != null ? profile.getConnection() : null;
    }

    /**
     * My interaction with this attendee as the stored connection tells it (null: none).
     */
    public void updateInteraction(Connection connection) {
        // A null connection sets all three flags to false; otherwise each flag is copied from the
        // matching flag of the connection.
        friend = connection != null && connection.isFriend();
        pending = connection != null && connection.isPending();
        sourceMyself = connection != null && connection.isSourceMyself();
    }

    @Override
    public int getSearchItemType() {
        return 3;
    }
}

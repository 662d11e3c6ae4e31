/*
 * Holds my connection to another person as Gson reads it and Realm stores it. It keeps friend,
 * pending and source flags, bookmark, meeting and note markers, the time of connecting, and a
 * linked Profile and User. Attendee.updateInteraction copies the friend, pending and sourceMyself
 * flags from it. Profile in turn holds a Connection of its own.
 */
package com.zalviren.carbon.model.entity;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Connection extends RealmObject {

    @PrimaryKey
    private long id;
    private boolean friend;
    private boolean pending;
    @SerializedName("source_myself")
    private boolean sourceMyself;
    private boolean bookmarked;
    @SerializedName("has_meeting")
    private boolean hasMeeting;
    @SerializedName("has_note")
    private boolean hasNote;
    // epoch seconds
    @SerializedName("connected_at")
    private long connectedAt;
    private Profile profile;
    private User user;

    public long getId() {
        return id;
    }

    public boolean isFriend() {
        return friend;
    }

    public boolean isPending() {
        return pending;
    }

    public boolean isSourceMyself() {
        return sourceMyself;
    }

    public boolean isBookmarked() {
        return bookmarked;
    }

    public boolean hasMeeting() {
        return hasMeeting;
    }

    public boolean hasNote() {
        return hasNote;
    }

    public long getConnectedAt() {
        return connectedAt;
    }

    public Profile getProfile() {
        return profile;
    }

    public User getUser() {
        return user;
    }
}

/*
 * Plain call participant that is not stored in Realm. The three-argument constructor adds the
 * external id and whether this is the local user, and muted and tileId change during the call
 * through their setters.
 */
package com.zalviren.carbon.model.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A participant of a video call, by its Chime attendee id.
 */
public class VideoChatParticipant {

    @SerializedName("attendee_id")
    private String attendeeId;

    public VideoChatParticipant(String attendeeId) {
        this.attendeeId = attendeeId;
    }

    public String getAttendeeId() {
        return attendeeId;
    }

    /** The Chime external user id: "userId#name". */
    private String externalUserId;
    private boolean local;
    private boolean muted;
    private Integer tileId;

    public VideoChatParticipant(String attendeeId, String externalUserId, boolean local) {
        this(attendeeId);
        this.externalUserId = externalUserId;
        this.local = local;
    }

    public String getName() {
        // Name is the text after the first '#': "7#Guest" gives "Guest". With no '#', indexOf
        // returns -1 and the whole external id is returned; with no external id, the attendee id
        // is returned.
        return externalUserId == null ? attendeeId : externalUserId.substring(externalUserId.indexOf('#') + 1);
    }

    public boolean isLocal() {
        return local;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public Integer getTileId() {
        return tileId;
    }

    public void setTileId(Integer tileId) {
        this.tileId = tileId;
    }
}

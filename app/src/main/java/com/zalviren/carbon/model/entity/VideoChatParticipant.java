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
}

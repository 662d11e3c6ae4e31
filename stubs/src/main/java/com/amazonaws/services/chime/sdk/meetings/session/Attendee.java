// Stand-in for the Amazon Chime SDK (not served here; its media service can't be had): the attendee part of the join data.
package com.amazonaws.services.chime.sdk.meetings.session;

// Field names as in Chime's JSON, so Gson reads the join answer into it.
public class Attendee {

    private final String AttendeeId;
    private final String ExternalUserId;
    private final String JoinToken;

    public Attendee(String attendeeId, String externalUserId, String joinToken) {
        AttendeeId = attendeeId;
        ExternalUserId = externalUserId;
        JoinToken = joinToken;
    }

    public String getAttendeeId() {
        return AttendeeId;
    }

    public String getExternalUserId() {
        return ExternalUserId;
    }

    public String getJoinToken() {
        return JoinToken;
    }
}

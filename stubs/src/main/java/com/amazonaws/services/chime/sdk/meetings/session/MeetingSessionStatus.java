// Stand-in for the Amazon Chime SDK (not served here; its media service can't be had): the status the observers are told.
package com.amazonaws.services.chime.sdk.meetings.session;

public class MeetingSessionStatus {

    private final MeetingSessionStatusCode statusCode;

    public MeetingSessionStatus(MeetingSessionStatusCode statusCode) {
        this.statusCode = statusCode;
    }

    public MeetingSessionStatusCode getStatusCode() {
        return statusCode;
    }
}

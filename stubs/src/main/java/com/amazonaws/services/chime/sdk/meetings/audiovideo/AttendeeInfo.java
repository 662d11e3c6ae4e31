// Stand-in for the Amazon Chime SDK (not served here; its media service can't be had): one attendee of a meeting.
package com.amazonaws.services.chime.sdk.meetings.audiovideo;

import java.util.Objects;

public class AttendeeInfo {

    private final String attendeeId;
    private final String externalUserId;

    public AttendeeInfo(String attendeeId, String externalUserId) {
        this.attendeeId = attendeeId;
        this.externalUserId = externalUserId;
    }

    public String getAttendeeId() {
        return attendeeId;
    }

    public String getExternalUserId() {
        return externalUserId;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AttendeeInfo && attendeeId.equals(((AttendeeInfo) o).attendeeId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(attendeeId);
    }
}

// Stand-in for the Amazon Chime SDK (not served here; its media service can't be had): the join data's attendee answer.
package com.amazonaws.services.chime.sdk.meetings.session;

public class CreateAttendeeResponse {

    private final Attendee Attendee;

    public CreateAttendeeResponse(Attendee attendee) {
        Attendee = attendee;
    }

    public Attendee getAttendee() {
        return Attendee;
    }
}

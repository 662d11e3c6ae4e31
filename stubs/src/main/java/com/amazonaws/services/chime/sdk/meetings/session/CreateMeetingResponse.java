// Stand-in for the Amazon Chime SDK (not served here; its media service can't be had): the join data's meeting answer.
package com.amazonaws.services.chime.sdk.meetings.session;

public class CreateMeetingResponse {

    private final Meeting Meeting;

    public CreateMeetingResponse(Meeting meeting) {
        Meeting = meeting;
    }

    public Meeting getMeeting() {
        return Meeting;
    }
}

// Stand-in for the Amazon Chime SDK (not served here; its media service can't be had): the meeting and the local attendee a session joins, from the join data.
package com.amazonaws.services.chime.sdk.meetings.session;

public class MeetingSessionConfiguration {

    private final String meetingId;
    private final String externalMeetingId;
    private final MeetingSessionCredentials credentials;

    public MeetingSessionConfiguration(CreateMeetingResponse createMeetingResponse,
                                       CreateAttendeeResponse createAttendeeResponse) {
        Meeting meeting = createMeetingResponse.getMeeting();
        Attendee attendee = createAttendeeResponse.getAttendee();
        meetingId = meeting.getMeetingId();
        externalMeetingId = meeting.getExternalMeetingId();
        credentials = new MeetingSessionCredentials(attendee.getAttendeeId(), attendee.getExternalUserId(),
                attendee.getJoinToken());
    }

    public String getMeetingId() {
        return meetingId;
    }

    public String getExternalMeetingId() {
        return externalMeetingId;
    }

    public MeetingSessionCredentials getCredentials() {
        return credentials;
    }
}

// Stand-in for the Amazon Chime SDK (not served here; its media service can't be had): the meeting part of the join data.
package com.amazonaws.services.chime.sdk.meetings.session;

public class Meeting {

    private final String ExternalMeetingId;
    private final MediaPlacement MediaPlacement;
    private final String MediaRegion;
    private final String MeetingId;

    public Meeting(String externalMeetingId, MediaPlacement mediaPlacement, String mediaRegion, String meetingId) {
        ExternalMeetingId = externalMeetingId;
        MediaPlacement = mediaPlacement;
        MediaRegion = mediaRegion;
        MeetingId = meetingId;
    }

    public String getExternalMeetingId() {
        return ExternalMeetingId;
    }

    public MediaPlacement getMediaPlacement() {
        return MediaPlacement;
    }

    public String getMediaRegion() {
        return MediaRegion;
    }

    public String getMeetingId() {
        return MeetingId;
    }
}

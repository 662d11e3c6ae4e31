// Stand-in for the Amazon Chime SDK (not served here; its media service can't be had): why a session's audio or video started or stopped.
package com.amazonaws.services.chime.sdk.meetings.session;

public enum MeetingSessionStatusCode {
    OK,
    Left
}

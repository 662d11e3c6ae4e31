// Stand-in for the Amazon Chime SDK (not served here; its media service can't be had): told when the session's audio and video start and stop.
package com.amazonaws.services.chime.sdk.meetings.audiovideo;

import com.amazonaws.services.chime.sdk.meetings.session.MeetingSessionStatus;

public interface AudioVideoObserver {

    void onAudioSessionStarted(boolean reconnecting);

    void onAudioSessionStopped(MeetingSessionStatus sessionStatus);

    void onVideoSessionStarted(MeetingSessionStatus sessionStatus);

    void onVideoSessionStopped(MeetingSessionStatus sessionStatus);
}

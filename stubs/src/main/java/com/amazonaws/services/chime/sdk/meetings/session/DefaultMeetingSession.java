// Stand-in for the Amazon Chime SDK (not served here; its media service can't be had): a session of one attendee in one meeting.
package com.amazonaws.services.chime.sdk.meetings.session;

import android.content.Context;

import com.amazonaws.services.chime.sdk.meetings.audiovideo.AudioVideoFacade;
import com.amazonaws.services.chime.sdk.meetings.audiovideo.DefaultAudioVideoFacade;
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.EglCoreFactory;
import com.amazonaws.services.chime.sdk.meetings.utils.logger.Logger;

public class DefaultMeetingSession {

    private final MeetingSessionConfiguration configuration;
    private final Logger logger;
    private final AudioVideoFacade audioVideo;

    /**
     * The SDK uses context and eglCoreFactory to set up audio, camera and rendering, but this stub
     * ignores both.
     */
    public DefaultMeetingSession(MeetingSessionConfiguration configuration, Logger logger, Context context,
                                 EglCoreFactory eglCoreFactory) {
        this.configuration = configuration;
        this.logger = logger;
        audioVideo = new DefaultAudioVideoFacade(configuration, logger);
    }

    public MeetingSessionConfiguration getConfiguration() {
        return configuration;
    }

    public Logger getLogger() {
        return logger;
    }

    public AudioVideoFacade getAudioVideo() {
        return audioVideo;
    }
}

// Stand-in for the Amazon Chime SDK (not served here; its media service can't be had): the meeting is kept in this
// process. start() "connects" at once: the observers hear that audio and video started and which attendees are
// present (the local one its join data names, and those of the other sessions started in the same meeting); the
// others hear of it. Mute and local video are told to every session in the meeting. Observers are called on the
// caller's thread.
package com.amazonaws.services.chime.sdk.meetings.audiovideo;

import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoRenderView;
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoTileObserver;
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoTileState;
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.DefaultVideoRenderView;
import com.amazonaws.services.chime.sdk.meetings.realtime.RealtimeObserver;
import com.amazonaws.services.chime.sdk.meetings.session.MeetingSessionConfiguration;
import com.amazonaws.services.chime.sdk.meetings.session.MeetingSessionStatus;
import com.amazonaws.services.chime.sdk.meetings.session.MeetingSessionStatusCode;
import com.amazonaws.services.chime.sdk.meetings.utils.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Unlike the SDK, nothing here touches a network, microphone or camera. Sessions of one meeting id
 * reach each other only through the static MEETINGS list in this process, so sessions in different
 * processes never see each other, and tiles carry no video frames.
 */
public class DefaultAudioVideoFacade implements AudioVideoFacade {

    private static final String TAG = "DefaultAudioVideoFacade";
    private static final Map<String, List<DefaultAudioVideoFacade>> MEETINGS = new HashMap<>();
    private static int lastTileId;

    private final String meetingId;
    private final AttendeeInfo self;
    private final Logger logger;
    private final List<AudioVideoObserver> audioVideoObservers = new CopyOnWriteArrayList<>();
    private final List<RealtimeObserver> realtimeObservers = new CopyOnWriteArrayList<>();
    private final List<VideoTileObserver> videoTileObservers = new CopyOnWriteArrayList<>();
    private final Map<Integer, VideoTileState> tiles = new HashMap<>();
    private final Map<Integer, VideoRenderView> boundViews = new HashMap<>();
    private VideoTileState localTile;
    private boolean started;
    private boolean muted;
    private boolean frontCamera = true;

    public DefaultAudioVideoFacade(MeetingSessionConfiguration configuration, Logger logger) {
        meetingId = configuration.getMeetingId();
        self = new AttendeeInfo(configuration.getCredentials().getAttendeeId(),
                configuration.getCredentials().getExternalUserId());
        this.logger = logger;
    }

    @Override
    public void start() {
        List<DefaultAudioVideoFacade> others;
        synchronized (MEETINGS) {
            if (started) {
                return;
            }
            started = true;
            List<DefaultAudioVideoFacade> sessions = MEETINGS.computeIfAbsent(meetingId, id -> new ArrayList<>());
            others = new ArrayList<>(sessions);
            sessions.add(this);
        }
        logger.info(TAG, "start: " + self.getAttendeeId() + " joined meeting " + meetingId);
        for (AudioVideoObserver observer : audioVideoObservers) {
            observer.onAudioSessionStarted(false);
            observer.onVideoSessionStarted(new MeetingSessionStatus(MeetingSessionStatusCode.OK));
        }
        List<AttendeeInfo> present = new ArrayList<>();
        present.add(self);
        for (DefaultAudioVideoFacade other : others) {
            present.add(other.self);
            other.tellJoined(new AttendeeInfo[]{self});
        }
        tellJoined(present.toArray(new AttendeeInfo[0]));
        for (DefaultAudioVideoFacade other : others) {
            if (other.muted) {
                for (RealtimeObserver observer : realtimeObservers) {
                    observer.onAttendeesMuted(new AttendeeInfo[]{other.self});
                }
            }
            if (other.localTile != null) {
                addTile(new VideoTileState(other.localTile.getTileId(), other.self.getAttendeeId(), false));
            }
        }
    }

    @Override
    public void stop() {
        if (!started) {
            return;
        }
        stopLocalVideo();
        for (DefaultAudioVideoFacade session : sessions()) {
            if (session != this) {
                for (RealtimeObserver observer : session.realtimeObservers) {
                    observer.onAttendeesLeft(new AttendeeInfo[]{self});
                }
            }
        }
        synchronized (MEETINGS) {
            started = false;
            MEETINGS.get(meetingId).remove(this);
        }
        for (Integer tileId : new ArrayList<>(tiles.keySet())) {
            removeTile(tileId);
        }
        logger.info(TAG, "stop: " + self.getAttendeeId() + " left meeting " + meetingId);
        for (AudioVideoObserver observer : audioVideoObservers) {
            observer.onAudioSessionStopped(new MeetingSessionStatus(MeetingSessionStatusCode.Left));
            observer.onVideoSessionStopped(new MeetingSessionStatus(MeetingSessionStatusCode.Left));
        }
    }

    @Override
    public void addAudioVideoObserver(AudioVideoObserver observer) {
        audioVideoObservers.add(observer);
    }

    @Override
    public void addRealtimeObserver(RealtimeObserver observer) {
        realtimeObservers.add(observer);
    }

    @Override
    public void addVideoTileObserver(VideoTileObserver observer) {
        videoTileObservers.add(observer);
    }

    @Override
    public boolean realtimeLocalMute() {
        return setMuted(true);
    }

    @Override
    public boolean realtimeLocalUnmute() {
        return setMuted(false);
    }

    @Override
    public void startLocalVideo() {
        if (!started || localTile != null) {
            return;
        }
        synchronized (MEETINGS) {
            localTile = new VideoTileState(++lastTileId, self.getAttendeeId(), true);
        }
        for (DefaultAudioVideoFacade session : sessions()) {
            session.addTile(session == this ? localTile
                    : new VideoTileState(localTile.getTileId(), self.getAttendeeId(), false));
        }
    }

    @Override
    public void stopLocalVideo() {
        if (localTile == null) {
            return;
        }
        for (DefaultAudioVideoFacade session : sessions()) {
            session.removeTile(localTile.getTileId());
        }
        localTile = null;
    }

    @Override
    public void bindVideoView(VideoRenderView videoView, int tileId) {
        unbindVideoView(tileId);
        boundViews.put(tileId, videoView);
        // The SDK renders the tile's video frames into the bound view. This stub only marks a
        // DefaultVideoRenderView through showTile and shows nothing in any other kind of view.
        if (videoView instanceof DefaultVideoRenderView) {
            ((DefaultVideoRenderView) videoView).showTile(tiles.get(tileId));
        }
    }

    @Override
    public void unbindVideoView(int tileId) {
        VideoRenderView videoView = boundViews.remove(tileId);
        if (videoView instanceof DefaultVideoRenderView) {
            ((DefaultVideoRenderView) videoView).showTile(null);
        }
    }

    @Override
    public void switchCamera() {
        // The SDK switches the capture device between the front and back cameras. Here, since no
        // camera is open, only this flag flips and a log line is written.
        frontCamera = !frontCamera;
        logger.info(TAG, "switchCamera: " + (frontCamera ? "front" : "back"));
    }

    private boolean setMuted(boolean mute) {
        if (!started) {
            return false;
        }
        muted = mute;
        for (DefaultAudioVideoFacade session : sessions()) {
            for (RealtimeObserver observer : session.realtimeObservers) {
                if (mute) {
                    observer.onAttendeesMuted(new AttendeeInfo[]{self});
                } else {
                    observer.onAttendeesUnmuted(new AttendeeInfo[]{self});
                }
            }
        }
        return true;
    }

    private List<DefaultAudioVideoFacade> sessions() {
        synchronized (MEETINGS) {
            return new ArrayList<>(MEETINGS.getOrDefault(meetingId, new ArrayList<>()));
        }
    }

    private void tellJoined(AttendeeInfo[] attendees) {
        for (RealtimeObserver observer : realtimeObservers) {
            observer.onAttendeesJoined(attendees);
        }
    }

    private void addTile(VideoTileState tileState) {
        tiles.put(tileState.getTileId(), tileState);
        for (VideoTileObserver observer : videoTileObservers) {
            observer.onVideoTileAdded(tileState);
        }
    }

    private void removeTile(int tileId) {
        VideoTileState tileState = tiles.remove(tileId);
        if (tileState != null) {
            unbindVideoView(tileId);
            for (VideoTileObserver observer : videoTileObservers) {
                observer.onVideoTileRemoved(tileState);
            }
        }
    }
}

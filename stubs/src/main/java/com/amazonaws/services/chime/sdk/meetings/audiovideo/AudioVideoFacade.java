// Stand-in for the Amazon Chime SDK (not served here; its media service can't be had): a session's audio, video, attendees and tiles.
package com.amazonaws.services.chime.sdk.meetings.audiovideo;

import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoRenderView;
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoTileObserver;
import com.amazonaws.services.chime.sdk.meetings.realtime.RealtimeObserver;

public interface AudioVideoFacade {

    void start();

    void stop();

    void addAudioVideoObserver(AudioVideoObserver observer);

    void addRealtimeObserver(RealtimeObserver observer);

    void addVideoTileObserver(VideoTileObserver observer);

    boolean realtimeLocalMute();

    boolean realtimeLocalUnmute();

    void startLocalVideo();

    void stopLocalVideo();

    void bindVideoView(VideoRenderView videoView, int tileId);

    void unbindVideoView(int tileId);

    void switchCamera();
}

// Stand-in for the Amazon Chime SDK (not served here; its media service can't be had): told when video tiles come and go.
package com.amazonaws.services.chime.sdk.meetings.audiovideo.video;

public interface VideoTileObserver {

    void onVideoTileAdded(VideoTileState tileState);

    void onVideoTileRemoved(VideoTileState tileState);
}

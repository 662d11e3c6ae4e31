// Stand-in for the Amazon Chime SDK (not served here; its media service can't be had): one attendee's video tile.
package com.amazonaws.services.chime.sdk.meetings.audiovideo.video;

public class VideoTileState {

    private final int tileId;
    private final String attendeeId;
    private final boolean isLocalTile;

    public VideoTileState(int tileId, String attendeeId, boolean isLocalTile) {
        this.tileId = tileId;
        this.attendeeId = attendeeId;
        this.isLocalTile = isLocalTile;
    }

    public int getTileId() {
        return tileId;
    }

    public String getAttendeeId() {
        return attendeeId;
    }

    public boolean isLocalTile() {
        return isLocalTile;
    }
}

// Stand-in for the Amazon Chime SDK (not served here; its media service can't be had): a view a video tile is bound to.
package com.amazonaws.services.chime.sdk.meetings.audiovideo.video;

public interface VideoRenderView {
}

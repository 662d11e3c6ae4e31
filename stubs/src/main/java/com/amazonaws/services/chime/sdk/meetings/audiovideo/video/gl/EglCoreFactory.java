// Stand-in for the Amazon Chime SDK (not served here; its media service can't be had): makes the GL contexts render views share (none are needed here).
package com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl;

public interface EglCoreFactory {
}

// Stand-in for the Amazon Chime SDK (not served here; its media service can't be had): the factory a session and its render views share.
package com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl;

public class DefaultEglCoreFactory implements EglCoreFactory {
}

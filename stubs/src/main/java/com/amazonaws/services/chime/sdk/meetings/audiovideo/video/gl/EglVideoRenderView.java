// Stand-in for the Amazon Chime SDK (not served here; its media service can't be had): a render view set up with the session's factory.
package com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl;

import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoRenderView;

public interface EglVideoRenderView extends VideoRenderView {

    void init(EglCoreFactory eglCoreFactory);

    void release();
}

// Stand-in for the Amazon Chime SDK (not served here; its media service can't be had): a plain View that shows, as a dark fill and its content description, which attendee's tile is bound to it.
package com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoTileState;

public class DefaultVideoRenderView extends View implements EglVideoRenderView {

    private EglCoreFactory eglCoreFactory;

    public DefaultVideoRenderView(Context context) {
        this(context, null);
    }

    public DefaultVideoRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(EglCoreFactory eglCoreFactory) {
        this.eglCoreFactory = eglCoreFactory;
    }

    @Override
    public void release() {
        eglCoreFactory = null;
        showTile(null);
    }

    /** Stand-in only: called by the session when a tile is bound (or unbound, with null). */
    public void showTile(VideoTileState tileState) {
        setBackgroundColor(tileState == null ? Color.TRANSPARENT : Color.DKGRAY);
        setContentDescription(tileState == null ? null : tileState.getAttendeeId());
    }
}

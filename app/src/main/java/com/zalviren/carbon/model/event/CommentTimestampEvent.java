/*
 * Immutable message wrapping one realtime notice of a new comment's id, post id and creation time.
 */
package com.zalviren.carbon.model.event;

import com.zalviren.carbon.model.entity.realtime.CommentCreatedAtRealtime;

public class CommentTimestampEvent {

    private final CommentCreatedAtRealtime object;

    public CommentTimestampEvent(CommentCreatedAtRealtime object) {
        this.object = object;
    }

    public CommentCreatedAtRealtime getObject() {
        return object;
    }
}

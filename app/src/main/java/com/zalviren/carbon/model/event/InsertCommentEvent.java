/*
 * Immutable message carrying one comment to insert; unlike UpdateCommentEvent it has no removed
 * flag.
 */
package com.zalviren.carbon.model.event;

import com.zalviren.carbon.model.entity.Comment;

public class InsertCommentEvent {

    private final Comment object;

    public InsertCommentEvent(Comment object) {
        this.object = object;
    }

    public Comment getObject() {
        return object;
    }
}

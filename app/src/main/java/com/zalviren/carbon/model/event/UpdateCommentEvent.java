/*
 * Typed UpdateObjectEvent for a comment; getComment returns the same object as getObject under a
 * clearer name.
 */
package com.zalviren.carbon.model.event;

import com.zalviren.carbon.model.entity.Comment;

public class UpdateCommentEvent extends UpdateObjectEvent<Comment> {

    public UpdateCommentEvent(Comment comment) {
        super(comment);
    }

    public UpdateCommentEvent(Comment comment, boolean removed) {
        super(comment, removed);
    }

    public Comment getComment() {
        return getObject();
    }
}
